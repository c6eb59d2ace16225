/*
 * Defines the two-way signup contract: the presenter drives the View through loading, context and
 * success callbacks, and the screen forwards onCreate state and account, Facebook and Twitter
 * actions through UserActionsListener.
 */
package com.ixnonex.messenger.auth.signup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixnonex.messenger._database.model.User;

interface SignupContract {

    interface View {

        void showLoading();

        void hideLoading();

        Context getContext();

        Activity getActivity();

        void onSignupSuccess(User user);
    }

    interface UserActionsListener {

        void onCreateAccountClicked(String email, String fName, String lName, String password);

        void onFacebookLoginClicked();

        void onTwitterLoginClicked();

        void onCreate(Bundle savedInstanceState);
    }
}
