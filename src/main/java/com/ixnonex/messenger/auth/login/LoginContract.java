/*
 * Defines the two sides of the login screen. View is what the presenter calls to show loading,
 * field errors and success, and UserActionsListener is what the screen calls when the user acts.
 */
package com.ixnonex.messenger.auth.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixnonex.messenger._database.model.User;

interface LoginContract {

    interface View {

        Context getContext();

        Activity getActivity();

        void onLoginSuccess(User user);

        /**
         * When shouldFocus is true, the view also moves input focus to the email field.
         */
        void displayEmailError(String error, boolean shouldFocus);

        void displayPasswordError(String error, boolean shouldFocus);

        void showLoading();

        void hideLoading();
    }

    interface UserActionsListener {

        void onCreate(Bundle savedState);

        void onFacebookLoginClicked();

        void onTwitterLoginClicked();

        void onLoginClicked(String email, String password);

    }

}
