package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

import java.util.HashSet;

/**
 * The result the Facebook login screen (FacebookActivity) hands back to the activity that started
 * it; Facebook's service can't be had, so tests hand it in through the activity result instead.
 */
public class FacebookLoginResults {

    public static Intent success(AccessToken token) {
        return intent(LoginClient.Result.createTokenResult(request(token.getApplicationId()), token));
    }

    public static Intent error(String applicationId, String message) {
        return intent(LoginClient.Result.createErrorResult(request(applicationId), message, null));
    }

    private static LoginClient.Request request(String applicationId) {
        return new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, new HashSet<>(),
                DefaultAudience.FRIENDS, applicationId, "auth-id");
    }

    private static Intent intent(LoginClient.Result result) {
        return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
    }
}
