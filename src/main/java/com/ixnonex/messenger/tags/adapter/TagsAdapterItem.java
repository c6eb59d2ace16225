package com.ixnonex.messenger.tags.adapter;

/**
 * One tag manager row: a tag (view type 0, a Tag) or a divider (view type 1, a HashMap holding
 * the title under DividerItemViewHolder.KEY_TITLE).
 */
public class TagsAdapterItem<T> {

    private T object;
    private int viewType;

    public TagsAdapterItem(T object, int viewType) {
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
