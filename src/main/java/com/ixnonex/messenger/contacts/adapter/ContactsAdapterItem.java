/*
 * Wraps one row of the contacts list: a payload (a User for contacts, a header string for
 * dividers), a view type, a header flag and the adapter position of the section's header.
 * ContactsAdapter decides the row kind from the isHeader flag rather than from viewType, so both
 * must agree when an item is built.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class ContactsAdapterItem<T> {

    static final int CONTACT = 0;
    static final int SECTION_DIVIDER = 1;

    @IntDef({CONTACT, SECTION_DIVIDER})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }

    // The item object that corresponds to the view type.
    private T object;
    // The view type object here helps us populate a different view type for a specific subclass type.
    private int viewType;

    private boolean isHeader;

    private int sectionFirstPosition;

    ContactsAdapterItem(T object, @ViewType int viewType, boolean isHeader, int sectionFirstPosition) {
        this.object = object;
        this.viewType = viewType;
        this.isHeader = isHeader;
        this.sectionFirstPosition = sectionFirstPosition;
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

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }

    boolean getIsHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
