/*
 * Runs the social log-in and sign-up flows end to end against the backend, with the screens built
 * by Robolectric. Twitter's answer is handed in ahead of time. For Facebook, the test catches the
 * FacebookActivity launch and returns a prepared result intent. Each test waits for the
 * HomeActivity launch, then reads the user back from the server to check the stored fields.
 */
package com.ixnonex.messenger.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginResults;
import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.auth.login.LoginActivity;
import com.ixnonex.messenger.auth.signup.SignupActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.parse.ParseUser;
import com.parse.TwitterLogins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import facebook.graph.GraphStandIn;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook and Twitter log-in: the SDKs are real, the result their login screens give is handed in;
 * Graph answers from its stand-in (the JVM's own TLS talks to it, so Robolectric's Conscrypt is off).
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocialLoginTest extends AppTest {

    /**
     * Clears the Twitter account handed in, so the next test does not see it.
     */
    @After public void dropTwitterAccount() {
        TwitterLogins.reset();
    }

    @Test public void twitterSignUpCreatesAPersonalUserNamedAfterTheScreenName() throws Exception {
        // This is the id and screen name the Twitter login will report. The screen name is
        // expected to become the first name.
        TwitterLogins.handIn("tw" + System.nanoTime(), "ona_tweets");
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();

        activity.findViewById(R.id.btn_twitter_login).performClick();

        // await polls until the asynchronous log-in has started the next activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user is fetched from the server rather than read from the cached current user, so
        // the fields checked are the ones that were saved.
        ParseAiryUser me = (ParseAiryUser) ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId());
        assertEquals(1, me.getUserType().intValue());
        assertEquals("ona_tweets", me.getFirstName());
        // The app records the logged-in user's id in preferences under current_user_id.
        assertEquals(me.getObjectId(), new Prefser(activity).get("current_user_id", String.class, null));
    }

    @Test public void facebookLogInOfAKnownAccountOpensHomeAndAFailedOneToasts() throws Exception {
        String appId = RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id);
        String facebookId = "fb" + System.nanoTime();
        // The token expires 3600000 ms (one hour) after creation, and each run gets its own
        // Facebook id.
        AccessToken token = new AccessToken("token-" + facebookId, appId, facebookId, Arrays.asList("public_profile", "email"),
                null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date());
        // Creates the Parse user linked to this Facebook id before the screen is used, so the
        // later log-in finds an existing account.
        ParseUser.logInWithInBackground("facebook", authData(token)).waitForCompletion();
        ParseAiryUser known = (ParseAiryUser) ParseUser.getCurrentUser();
        // Type 1 is the type the login screen accepts; LoginTest shows type 2 being refused.
        known.setUserType(1);
        known.save();
        // Logging out here means the activity has to perform the Facebook log-in itself.
        ParseUser.logOut();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.btn_facebook_login).performClick();
        // A failed first attempt should only toast, with no activity started and nothing left
        // queued.
        facebookAnswers(activity, FacebookLoginResults.error(appId, "The user denied the app."));
        await(() -> activity.getString(R.string.error_facebook_login_failed).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_facebook_login).performClick();
        // The same button is used again, this time with a successful result for the same token,
        // and this must log in the account created above.
        facebookAnswers(activity, FacebookLoginResults.success(token));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(known.getObjectId(), ParseUser.getCurrentUser().getObjectId());
    }

    @Test public void facebookSignUpOfANewAccountTakesTheNameFromGraph() throws Exception {
        String appId = RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id);
        String facebookId = "fb" + System.nanoTime();
        AccessToken token = new AccessToken("token-" + facebookId, appId, facebookId, Arrays.asList("public_profile", "email"),
                null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date());
        GraphStandIn graph = GraphStandIn.start();
        try {
            graph.addUser(token.getToken(), facebookId, "Ana Maria Lopez");
            SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();

            activity.findViewById(R.id.btn_facebook_login).performClick();
            facebookAnswers(activity, FacebookLoginResults.success(token));

            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            ParseAiryUser me = (ParseAiryUser) ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId());
            assertEquals(1, me.getUserType().intValue());
            // A three-word Graph name gives its first word as the first name and its last word as
            // the last name; the middle word is kept in neither.
            assertEquals("Ana", me.getFirstName());
            assertEquals("Lopez", me.getLastName());
        } finally {
            graph.stop();
        }
    }

    /**
     * Takes the intent the click launched, checks it targets FacebookActivity, and delivers the
     * result to the activity as RESULT_OK. Clearing the queue first means later peeks see only
     * what the log-in starts.
     */
    private static void facebookAnswers(Activity activity, Intent result) {
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK, result);
    }

    /**
     * Builds the Facebook authData map for Parse. The expiration is formatted as a UTC ISO-8601
     * timestamp with milliseconds in the US locale, so it does not depend on the machine's zone or
     * locale.
     */
    private static Map<String, String> authData(AccessToken token) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> authData = new HashMap<>();
        authData.put("id", token.getUserId());
        authData.put("access_token", token.getToken());
        authData.put("expiration_date", format.format(token.getExpires()));
        return authData;
    }
}
