package com.ixnonex.messenger.search.adapter;

/**
 * One search row: a result (view type 0: ParseAiryUser, AutocompletePrediction or Place) or a
 * section divider (view type 1: a map holding "section_title"). A prediction's row is given its
 * Place once the place is fetched, so the object can be replaced.
 */
public class SearchAdapterItem<T> {

    private T object;
    private int viewType;

    public SearchAdapterItem(T object, int viewType) {
        this.object = object;
        this.viewType = viewType;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public int getViewType() {
        return viewType;
    }
}
