/*
 * Handles account creation and social login for the sign-up screen, turning each successful
 * outcome into a saved local User that is handed to the view. Email sign-up chains reactive Parse
 * calls: a cloud function, a session switch, a password save and a login. Facebook and Twitter
 * logins use Parse's social utilities. New social users are filled in from the provider and saved
 * remotely. Returning social users pass through checkLoginSuccessExistingUser, which blocks
 * suspended or deleted accounts. The injected view is the only shared state and supplies the
 * loading indicator, context, activity and the success callback.
 */
package com.ixnonex.messenger.auth.signup;

import android.os.Bundle;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.twitter.Twitter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

class SignupPresenter implements SignupContract.UserActionsListener {

  /**
   * Resolved from the runtime class, so log lines carry the concrete class's simple name.
   */
  private final String TAG = getClass().getSimpleName();

  /**
   * Every flow reports back through this view: it shows and hides the loading indicator, gives the
   * context for strings and toasts, and receives onSignupSuccess.
   */
  private final SignupContract.View mView;

  SignupPresenter(SignupContract.View view) {
    mView = view;
  }

  @Override public void onCreate(Bundle savedInstanceState) {

  }

  /**
   * The email doubles as username, and the password is kept out of the cloud-function parameters.
   */
  @Override public void onCreateAccountClicked(final String email,
                                               final String fName,
                                               final String lName,
                                               final String password) {

    Map<String, String> params = new HashMap<>();
    params.put("username", email);
    params.put("email", email);
    params.put("firstName", fName);
    params.put("lastName", lName);
    mView.showLoading();

    // Each step runs only after the previous one emits. The cloud function returns the created
    // user, become adopts its session token, save stores the password, and logIn with the new
    // credentials yields the user given to the subscriber. The work runs on the io scheduler and
    // results arrive on the main thread; any failure jumps to the error handler.
    ParseObservable.callFunction("signUpUser", params)
        .flatMap(response -> {
          // Become user session first
          return ParseObservable.become(((ParseUser) response).getSessionToken());
        })
        .flatMap(parseUser -> {
          // Set password with actual user
          // The password is never sent to the cloud function, so it is set here on the user whose
          // session is now active.
          parseUser.setPassword(password);
          return ParseObservable.save(parseUser);
        })
        .flatMap(o -> {
          // Login user with the new password
          return ParseObservable.logIn(email, password);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(parseUser -> {

          // SUCCESSFULLY COMPLETED!

          // Now we can safely save ParseUser to local
          User localUser = UserMapper.transform((ParseAiryUser) parseUser);
          // Persisted locally before the view is notified, so the view receives a stored record.
          localUser.save();

          mView.hideLoading();
          mView.onSignupSuccess(localUser);
        }, throwable -> {
          mView.hideLoading();

          // Fallback text, replaced when the error message is a JSON object with a "message" key.
          // For example, {"code":141,"message":"Email taken"} toasts "Email taken". Non-JSON text,
          // or a missing key, raises JSONException and the fallback stays.
          String errorMessage = mView.getContext().getString(R.string.error_signup_failed_unknown);
          try {
            JSONObject errorJo = new JSONObject(throwable.getMessage());
            errorMessage = errorJo.getString("message");
          } catch (JSONException e) {
            e.printStackTrace();
          }

          Toaster.toast(mView.getActivity(), errorMessage, Toaster.LENGTH_LONG);
        });
  }

  @Override public void onFacebookLoginClicked() {
    Log.d(TAG, "onFacebookLoginClicked");
    mView.showLoading();
    final List<String> permissions = Arrays.asList("public_profile", "email", "user_birthday");

    ParseFacebookUtils.logInWithReadPermissionsInBackground(mView.getActivity(), permissions,
        new LogInCallback() {
          @Override public void done(final ParseUser user, ParseException err) {
            Log.d(TAG, "facebookLoginCallbackV4 result: " + user + " " + err);
            // A null user always hides the loading indicator, but a toast appears only when an
            // error object is present.
            if (user == null) {
              mView.hideLoading();
              if (err != null) {
                Toaster.toast(mView.getContext(), R.string.error_facebook_login_failed,
                    Toaster.LENGTH_LONG);
                Log.d(TAG, "Facebook login failed: " + err.toString());
              }
            } else if (user.isNew()) {
              Log.d(TAG, "facebookLoginCallbackV4 user is new");

              // For a new account, the Graph "me" request supplies the profile name. Its callback
              // runs after executeAsync, so done returns before the profile is saved.
              GraphRequest meRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                  (jsonObject, response) -> {
                    ParseAiryUser airyUser = (ParseAiryUser) user;
                    airyUser.setUserType(1);
                    String firstName = jsonObject.optString("name");
                    String lastName = "";
                    // Only the first and last space-separated words are kept: "Ada Byron King"
                    // gives first "Ada", last "King". A single word leaves the last name empty.
                    if (firstName.contains(" ")) {
                      String[] nameComponents = firstName.split(" ");
                      firstName = nameComponents[0];
                      lastName = nameComponents[nameComponents.length - 1];
                    }
                    airyUser.setFirstName(firstName);
                    airyUser.setLastName(lastName);

                    airyUser.saveInBackground(new SaveCallback() {
                      @Override public void done(ParseException e) {
                        if (e != null) {
                          Log.d(TAG, "AiryUser saveInBackground failed at FB login: " + e.toString());
                          mView.hideLoading();
                        }
                        // The local record is written and success reported whether or not the
                        // remote save passed an exception.
                        User localUser = UserMapper.transform(airyUser);
                        localUser.save();
                        mView.onSignupSuccess(localUser);
                      }
                    });
                  });
              meRequest.executeAsync();
            } else {
              // Returning users skip profile filling and go through the suspension and deletion
              // checks.
              ParseAiryUser airyUser = (ParseAiryUser) user;
              checkLoginSuccessExistingUser(airyUser);
            }
          }
        });
  }

  @Override public void onTwitterLoginClicked() {
    mView.showLoading();
    ParseTwitterUtils.logIn(mView.getActivity(), new LogInCallback() {
      @Override public void done(ParseUser user, ParseException err) {
        if (user == null) {
          mView.hideLoading();
          if (err != null) {
            Toaster.toast(mView.getContext(), R.string.error_twitter_login_failed, Toaster.LENGTH_LONG);
            Log.d(TAG, "Twitter login failed: " + err.toString());
          }
        } else if (user.isNew()) {
          ParseAiryUser airyUser = (ParseAiryUser) user;
          airyUser.setUserType(1);
          // The screen name becomes the first name, with no last name set. The save and success
          // callback happen only when the Twitter object exists and the screen name is non-empty.
          Twitter twitterUser = ParseTwitterUtils.getTwitter();
          if (twitterUser != null) {
            String name = twitterUser.getScreenName();
            if (!name.isEmpty()) {
              airyUser.setFirstName(name);

              airyUser.saveInBackground(new SaveCallback() {
                @Override public void done(ParseException e) {
                  if (e != null) {
                    Log.d(TAG, "Twitter new user parse save failed: " + e.toString());
                    mView.hideLoading();
                  }
                  User localUser = UserMapper.transform(airyUser);
                  localUser.save();
                  mView.onSignupSuccess(localUser);
                }
              });
            }
          }
        } else {
          ParseAiryUser airyUser = (ParseAiryUser) user;
          checkLoginSuccessExistingUser(airyUser);
        }
      }
    });
  }

  /**
   * Suspension is checked before deletion. Either one hides loading, logs out and shows a dialog
   * instead of reporting success. Otherwise the user is mapped, saved locally and passed to the
   * view.
   */
  private void checkLoginSuccessExistingUser(ParseAiryUser user) {

    Log.d(TAG, "checkLoginSuccessExistingUser: " + user);

    if (user.getIsSuspended()) {
      mView.hideLoading();
      // Clears Parse's current user so the blocked account's session does not stay active on the
      // device.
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
      User localUser = UserMapper.transform(user);
      localUser.save();
      mView.onSignupSuccess(localUser);
    }
  }
}
