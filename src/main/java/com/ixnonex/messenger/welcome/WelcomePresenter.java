/*
 * Resets the app to a blank state for the welcome screen by deleting every row from seven local
 * database tables and clearing the stored preferences.
 */
package com.ixnonex.messenger.welcome;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.ChannelPreferences;
import com.ixnonex.messenger._database.model.MessageDraft;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.github.pwittchen.prefser.library.Prefser;
import com.google.common.base.Preconditions;
import com.raizlabs.android.dbflow.sql.language.Delete;

class WelcomePresenter implements WelcomeContract.UserActionsListener {

    private final String TAG = getClass().getSimpleName();

    private final WelcomeContract.View mView;
    private final Prefser prefser;

    WelcomePresenter(@NonNull WelcomeContract.View welcomeView) {
        // A null view fails here with a NullPointerException rather than later. The constructor
        // needs the view's context right away to build the preferences store.
        mView = Preconditions.checkNotNull(welcomeView, "welcomeView cannot be null!");
        prefser = new Prefser(mView.getContext());
    }

    /**
     * Deletes all local data, including the User, and clears the preferences
     */
    @Override
    public void clearAppData() {
        Delete.tables(
            User.class,
            UserMetadata.class,
            MessageDraft.class,
            ChannelPreferences.class,
            AccountEnvironment.class,
            SavedReply.class,
            Tag.class
        );
        // Clearing the preferences as well as the tables leaves no saved user or settings behind
        // for the next login or sign-up.
        prefser.clear();
    }


}
