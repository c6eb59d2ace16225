/*
 * Helpers that create real user accounts on the Parse backend the app is configured for, then
 * return with no one logged in. Optional extra fields are written afterwards through a separate
 * REST call made with the master key, so a test can set up account states that sign-up itself
 * cannot produce.
 */
package com.ixnonex.messenger.auth;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.parse.ParseUser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;

/** Accounts on the backend as the app's sign-up makes them (username = email), not logged in. */
public class Accounts {
    /**
     * Every account made here gets this password, so tests can log in with it.
     */
    public static final String PASSWORD = "password1";

    /** A new account; fieldsJson (may be null) is then set with the master key, e.g. {"isSuspended":true}. */
    public static ParseAiryUser create(int userType, String fieldsJson) throws Exception {
        ParseAiryUser user = new ParseAiryUser();
        // nanoTime makes each username unique, so repeated runs against the same backend do not
        // collide.
        user.setUsername("onboard" + System.nanoTime() + "@example.com");
        user.setEmail(user.getUsername());
        user.setPassword(PASSWORD);
        user.setUserType(userType);
        user.setFirstName("Ona");
        user.signUp();
        // Logging out leaves the test with no current user, so the screen under test has to log in
        // by itself.
        ParseUser.logOut();
        // This has to come after signUp, because the object id only exists once the server has
        // saved the user.
        if (fieldsJson != null) setWithMasterKey(user.getObjectId(), fieldsJson);
        return user;
    }

    public static void setWithMasterKey(String userId, String fieldsJson) throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.parse_server_url);
        // Uses the Parse REST endpoint users/{id}. The configured server URL must end with a slash
        // for this concatenation to work.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "users/" + userId).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Parse-Application-Id", RuntimeEnvironment.getApplication().getString(R.string.parse_app_id));
        // The master key header lets this request change fields such as userType or isSuspended,
        // which a user cannot set on their own account.
        connection.setRequestProperty("X-Parse-Master-Key", "messenger-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(fieldsJson.getBytes("UTF-8"));
        }
        // Reading the response code sends the request; any answer other than 200 fails the test.
        assertEquals(200, connection.getResponseCode());
    }
}
