package com.ixnonex.messenger.claim_interstitial.adapter;

/**
 * One interstitial row: a step (view type 0, a map read by ItemStepViewHolder) or the divider
 * between steps (view type 1, no object). The id names the row; every row uses 999 (none).
 */
public class ClaimIntAdapterItem<T> {

    private T object;
    private int viewType;
    private int id;

    public ClaimIntAdapterItem(T object, int viewType, int id) {
        this.object = object;
        this.viewType = viewType;
        this.id = id;
    }

    public T getObject() {
        return object;
    }

    public int getViewType() {
        return viewType;
    }
}
