/*
 * Pairs the settings screen with its presenter: View is what the presenter may ask of the screen,
 * such as showing loading, opening the image picker or rebuilding rows, and UserActionsListener is
 * what the screen forwards from user input. getAdapterItems builds the row list from a user, at
 * creation and whenever rows are rebuilt.
 */
package com.ixnonex.messenger.settings;

import android.app.Activity;
import android.content.Context;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger.settings.adapter.SettingsAdapter;
import com.ixnonex.messenger.settings.adapter.SettingsAdapterItem;

import java.io.File;
import java.util.ArrayList;

interface SettingsContract {

    interface View {

        Context getContext();

        Activity getActivity();

        SettingsAdapter getAdapter();

        void showLoading();

        void hideLoading();

        void openAvatarPickerIntent();

        void onRefresh();

        void reAddSettingsItemsRefresh();

    }

    interface UserActionsListener {

        void onUsernameClicked();

        void onUserAvatarClicked();

        void onAccountNameClicked();

        /**
         * Takes the row id so one method serves both email rows.
         */
        void onEmailClicked(int id);

        void onPhoneNumberClicked();

        void onLogoutClicked();

        void uploadNewAvatar(File file);

        void onSearchableToggled(boolean isChecked);

        void onProfHeadlineClicked();

        void onCompanyNameClicked();

        void onWebsiteLinkClicked();

        void onStreetAddressClicked();

        ArrayList<SettingsAdapterItem> getAdapterItems(User user);

    }

}
