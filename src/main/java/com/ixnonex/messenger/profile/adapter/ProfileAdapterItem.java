package com.ixnonex.messenger.profile.adapter;

/**
 * One profile row. viewType picks the holder (0 option, 1 header, 2 footer, 3 action) and id the
 * action taken on click (1 phone, 2 address, 3 website, 4 contacts, 5 claim, 6 block, 7 tags,
 * 999 none). The header's object is the user id; the other rows carry a map.
 */
public class ProfileAdapterItem<T> {

    private T object;
    private int viewType;
    private int id;

    public ProfileAdapterItem(T object, int viewType, int id) {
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

    public int getId() {
        return id;
    }
}
