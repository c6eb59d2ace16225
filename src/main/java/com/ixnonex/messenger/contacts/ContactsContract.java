package com.ixnonex.messenger.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger.contacts.adapter.ContactsAdapter;
import com.ixnonex.messenger.contacts.adapter.FilterAdapterItem;

import java.util.ArrayList;

/**
 * Interface containing the View methods and interacting with the UserActionsListener
 */
interface ContactsContract {

    /**
     * View interface, creating an MVP architecture
     */
    interface View {

        void showLoading();

        void hideLoading();

        /**
         * Displays the zero state for the given kind of filter. If null, no filter is present so
         * this should show the zero state for no contacts at all
         *
         * @param filterTag Tag used to filter contacts
         */
        void showZeroState(@Nullable Tag filterTag);

        void hideZeroState();

        Context getContext();

        ContactsAdapter getAdapter();

    }

    /**
     * A listener handling user interaction with the view acting as a base for the UserActionsListener class
     */
    interface UserActionsListener {

        /**
         * Called by the fragment upon view creation. Allows the
         * presenter to display any relevant information.
         */
        void onCreateView(Bundle savedInstanceState);

        /**
         * The fragment calls this on every resume, including the first one.
         */
        void queryContacts();

        /**
         * The fragment calls this on every pause; the next resume queries the contacts again.
         */
        void onPause();

        void filterPopulateContacts(FilterAdapterItem filterAdapterItem);

        ArrayList<FilterAdapterItem> getFilterAdapterItems();

        /**
         * The fragment passes the returned bundle to super.onSaveInstanceState, so it should be
         * outState or carry its entries.
         */
        Bundle getSaveState(Bundle outState);


    }

}
