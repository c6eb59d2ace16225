/*
 * Defines the two sides of the profile screen: View, implemented by the activity to display state,
 * and UserActionsListener, implemented by the presenter to hold the profile user and handle item
 * actions. The activity calls onCreate first, and the other methods after it.
 */
package com.ixnonex.messenger.profile;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger.profile.adapter.ProfileAdapter;
import com.ixnonex.messenger.profile.adapter.ProfileAdapterItem;

import java.util.ArrayList;

public interface ProfileContract {

    interface View {
        Context getContext();

        void showLoading();

        void hideLoading();

        void populateRecycler(User user);

        ProfileAdapter getAdapter();
    }

    interface UserActionsListener {
        void onCreate(Bundle savedInstanceState, Bundle extras);

        User getProfileUser();

        /**
         * Returns raw ProfileAdapterItem entries; the activity's click handler expects them to
         * carry string-keyed maps.
         */
        ArrayList<ProfileAdapterItem> getAdapterItems(User user);

        void onContactsItemClicked();

        void onBlockItemClicked();

        boolean isClaimMode();
    }
}
