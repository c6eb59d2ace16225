/*
 * Logs a user in through Facebook, Twitter or email and password against Parse, driving the login
 * view through loading, error and success states. Each path calls showLoading before its
 * asynchronous Parse call and answers in a callback. A first-time social user gets user type 1 and
 * a name saved to Parse. A returning user passes through checkLoginSuccessExistingUser, which
 * either rejects and logs out with a dialog or saves a local User copy and calls onLoginSuccess.
 * The presenter holds the view for its lifetime and reads the view's context at construction, so
 * the view must already supply one.
 */
package com.ixnonex.messenger.auth.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.github.pwittchen.prefser.library.Prefser;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.twitter.Twitter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the login screen
 */

class LoginPresenter implements LoginContract.UserActionsListener {

    /**
     * Resolved from the runtime class, so a subclass would log under its own name; used only as
     * the Log.d tag.
     */
    private final String TAG = this.getClass().getSimpleName();

    private final LoginContract.View mView;
    private Prefser prefser;

    LoginPresenter(LoginContract.View mView) {
        this.mView = mView;
        // Prefser is built from the view's context here, so getContext must already return a
        // usable context when the presenter is constructed.
        this.prefser = new Prefser(mView.getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFacebookLoginClicked() {
        Log.d(TAG, "onFacebookLoginClicked");
        mView.showLoading();
        // Only the Graph "name" field is read later in this class; the email and birthday
        // permissions are requested but not used here.
        List<String> permissions = Arrays.asList("public_profile", "email", "user_birthday");
        ParseFacebookUtils.logInWithReadPermissionsInBackground(mView.getActivity(), permissions,
                (user, err) -> {
                    Log.d(TAG, "facebookLoginCallbackV4 result: " + user + " " + err);
                    // A null user with a null error falls through after hiding the loader with no
                    // toast, so the login attempt simply ends silently.
                    if (user == null) {
                        // login unsuccessful
                        mView.hideLoading();
                        if (err != null) {
                            // fail
                            Toaster.toast(mView.getContext(),
                                    R.string.error_facebook_login_failed, Toaster.LENGTH_LONG);
                            Log.d(TAG, "Facebook login failed: " + err.toString());
                        }
                    } else if (user.isNew()) {
                        // isNew marks the first login that created the Parse account, so the
                        // profile is filled once from the Graph "me" request and not on later
                        // logins.
                        Log.d(TAG, "facebookLoginCallbackV4 user is new");
                        // the new user requires some information to be saved
                        GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                (JSONObject me, GraphResponse response) -> {
                                    // The cast only succeeds if Parse hands back ParseAiryUser
                                    // instances; any other ParseUser type throws
                                    // ClassCastException inside this callback.
                                    ParseAiryUser airyUser = (ParseAiryUser) user;
                                    // Type 1 is the only value checkLoginSuccessExistingUser
                                    // accepts, so later logins of this account pass its first
                                    // check.
                                    airyUser.setUserType(1);
                                    String nameFull = me.optString("name");
                                    String last_name = "";
                                    String first_name = nameFull;
                                    // The first and last space-separated words are kept and middle
                                    // words dropped: "Ana Maria Lopez" gives "Ana" and "Lopez",
                                    // while "Cher" gives first "Cher" and last "". A missing name
                                    // makes optString return "", leaving both fields empty.
                                    if (nameFull.contains(" ")) {
                                        // it contains a space
                                        String[] nameSplit = nameFull.split(" ");
                                        first_name = nameSplit[0];
                                        last_name = nameSplit[nameSplit.length - 1];
                                    }
                                    airyUser.setFirstName(first_name);
                                    airyUser.setLastName(last_name);
                                    // The local save and onLoginSuccess run after the save attempt
                                    // whether or not e2 is set; a failure only adds a log line and
                                    // a hideLoading call.
                                    airyUser.saveInBackground(e2 -> {
                                        if (e2 != null) {
                                            Log.d(TAG, "AiryUser saveInBackground failed " +
                                                    "at FB login: " + e2.toString());
                                            mView.hideLoading();
                                        }
                                        // UserMapper copies the Parse user into the local model,
                                        // and that record is what the view receives.
                                        User user_local = UserMapper.transform(airyUser);
                                        user_local.save();
                                        mView.onLoginSuccess(user_local);
                                    });
                                }).executeAsync();
                    } else {
                        // membership already exists
                        ParseAiryUser airyUser = (ParseAiryUser) user;
                        checkLoginSuccessExistingUser(airyUser);
                    }
                });
    }

    @Override
    public void onTwitterLoginClicked() {
        mView.showLoading();
        ParseTwitterUtils.logIn(mView.getActivity(), (user, err) -> {
            if (user == null) {
                mView.hideLoading();
                if (err != null) {
                    Toaster.toast(mView.getContext(), R.string.error_twitter_login_failed,
                            Toaster.LENGTH_LONG);
                    Log.d(TAG, "Twitter login failed: " + err.toString());
                }
            } else if (user.isNew()) {
                ParseAiryUser airyUser = (ParseAiryUser) user;
                airyUser.setUserType(1);
                // Only the Twitter screen name is stored, as the first name. When getTwitter
                // returns null or the screen name is empty, no save happens and nothing else in
                // this callback touches the view.
                Twitter twitterUser = ParseTwitterUtils.getTwitter();
                if (twitterUser != null) {
                    if (!twitterUser.getScreenName().isEmpty()) {
                        airyUser.setFirstName(twitterUser.getScreenName());
                        airyUser.saveInBackground(e2 -> {
                            if (e2 != null) {
                                Log.d(TAG, "Twitter new user parse save failed: " + e2.toString());
                                mView.hideLoading();
                            }
                            User user_local = UserMapper.transform(airyUser);
                            user_local.save();
                            mView.onLoginSuccess(user_local);
                        });
                    }
                }
            } else {
                ParseAiryUser airyUser = (ParseAiryUser) user;
                checkLoginSuccessExistingUser(airyUser);
            }
        });
    }

    @Override
    public void onLoginClicked(String email, String password) {
        // Only one toast is shown per click: an empty email is reported first, and the password is
        // checked only when an email is present.
        if (email.length() == 0) {
            Toaster.toast(mView.getContext(), R.string.error_no_email, Toaster.LENGTH_LONG);
        } else if (password.length() == 0) {
            Toaster.toast(mView.getContext(), R.string.error_please_enter_password,
                    Toaster.LENGTH_LONG);
        } else {
            mView.showLoading();
            // A successful email login goes straight to the account checks, since this path has no
            // new-user branch.
            ParseUser.logInInBackground(email, password,
                    (user, err) -> {
                        if (user != null) {
                            ParseAiryUser airyUser = (ParseAiryUser) user;
                            checkLoginSuccessExistingUser(airyUser);
                        } else {
                            mView.hideLoading();
                            if (err != null) {
                                Log.d(TAG, "Email login failed: " + err.toString());
                                // Parse returns OBJECT_NOT_FOUND for an unknown user or a wrong
                                // password. All other codes share one generic message.
                                if (err.getCode() == ParseException.OBJECT_NOT_FOUND) {
                                    // wrong credentials
                                    Toaster.toast(mView.getContext(),
                                            R.string.error_login_invalid_credentials,
                                            Toaster.LENGTH_LONG);
                                } else {
                                    Toaster.toast(mView.getContext(),
                                            R.string.error_login_failed_unknown,
                                            Toaster.LENGTH_LONG);
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Checker function for email address pattern
     *
     * @param target email address pattern to be checked.
     * @return true if the pattern is valid, false if not
     */
    private boolean isValidEmail(CharSequence target) {
        // isEmpty returns true for null as well as "", so the pattern matcher only ever sees
        // non-empty input.
        return !TextUtils.isEmpty(target) &&
                android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Function to verify if the user login is successful meaning that the user is able
     * to proceed.
     * @param user the logged in Parse user to check
     */
    private void checkLoginSuccessExistingUser(ParseAiryUser user) {
        // The checks run in a fixed order: user type, then suspended, then deleted. Each rejection
        // hides the loader, ends the Parse session and explains why in a dialog.
        if (user.getUserType().intValue() != 1) {
            mView.hideLoading();
            // Logging out clears Parse's cached current user, so a rejected account is not left
            // signed in for the rest of the app.
            ParseUser.logOut();
            // The dialog is built on the view's activity, so it needs an activity that is still
            // attached when this callback fires.
            new MaterialDialog.Builder(mView.getActivity())
                    .content(R.string.error_account_not_consumer_login)
                    .positiveText(R.string.ok)
                    .show();
        } else {
            Log.d(TAG, "checkLoginSuccessExistingUser: " + user);
            //if user status is suspended
            if (user.getIsSuspended()) {
                mView.hideLoading();
                ParseUser.logOut();
                new MaterialDialog.Builder(mView.getActivity())
                        .content(R.string.error_account_suspended)
                        .positiveText(R.string.ok)
                        .show();
            } else if (user.getIsDeleted()) {
                mView.hideLoading();
                ParseUser.logOut();
                new MaterialDialog.Builder(mView.getActivity())
                        .content(R.string.error_account_deleted)
                        .positiveText(R.string.ok)
                        .show();
            } else {
                // Only accounts that pass every check are written to the local database and handed
                // to the view; the loader is not hidden here.
                User user_local = UserMapper.transform(user);
                user_local.save();
                mView.onLoginSuccess(user_local);
            }
        }


    }
}
