package com.parse;

import android.content.Context;

import com.parse.twitter.AsyncCallback;
import com.parse.twitter.Twitter;

/**
 * Twitter's OAuth service can't be had: the account a user would authorize is handed to
 * ParseTwitterUtils where its Twitter OAuth flow reports success.
 */
public class TwitterLogins {

    public static void handIn(String userId, String screenName) {
        Twitter original = ParseTwitterUtils.controller.getTwitter();
        ParseTwitterUtils.controller = new TwitterController(
                new Twitter(original.getConsumerKey(), original.getConsumerSecret()) {
                    @Override public void authorize(Context context, AsyncCallback callback) {
                        setUserId(userId);
                        setScreenName(screenName);
                        setAuthToken("token-" + userId);
                        setAuthTokenSecret("secret-" + userId);
                        callback.onSuccess(this);
                    }
                });
    }

    public static void reset() {
        ParseTwitterUtils.controller = null;
    }
}
