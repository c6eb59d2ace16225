package com.ixnonex.messenger.contacts.adapter;

/**
 * One entry of the contacts filter spinner. View types: 0 all contacts and 2 manage tags (no
 * object), 1 a tag (the Tag to filter by).
 */
public class FilterAdapterItem<T> {

    private T object;
    private int viewType;

    public FilterAdapterItem(T object, int viewType) {
        this.object = object;
        this.viewType = viewType;
    }

    public T getObject() {
        return object;
    }

    public int getViewType() {
        return viewType;
    }
}
