/*
 * Turns a spinner selection on the contacts screen into an action: the tag-manager entry opens
 * TagManagerActivity, and any other entry filters the contacts through the presenter. The first
 * callback after the listener is attached only sets the fragment's spinnerSetupClickFlag, so the
 * spinner's initial selection does not trigger a filter.
 */
package com.ixnonex.messenger.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.ixnonex.messenger.contacts.adapter.FilterAdapterItem;
import com.ixnonex.messenger.tags.TagManagerActivity;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ContactsFragment fragment;

    SpinnerItemSelectedListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.spinnerSetupClickFlag) {
            FilterAdapterItem mItem = (FilterAdapterItem) fragment.spinnerFilter.getAdapter().getItem(position);
            // view type 2 is the "manage tags" entry
            if (mItem.getViewType() == 2) {
                // Moves the spinner back to its first entry so the manage-tags row does not remain
                // shown as the selection.
                fragment.spinnerFilter.setSelection(0);
                fragment.startActivity(TagManagerActivity.activityIntent(fragment.getActivity()));
            } else {
                fragment.mActionsListener.filterPopulateContacts(mItem);
            }
        } else {
            // the first selection is fired by the spinner setup itself
            fragment.spinnerSetupClickFlag = true;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
