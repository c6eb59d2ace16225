package com.ixnonex.messenger.quickreplies.manager.adapter;

/**
 * One row of the quick reply manager; view type 0 holds a SavedReply.
 */
public class QReplyManagerAdapterItem<T> {

    private T object;
    private int viewType;

    public QReplyManagerAdapterItem(T object, int viewType) {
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
