package rx.parse;

import android.app.Application;
import android.content.Context;

import com.ixnonex.messenger.R;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** ParseObservable against the backend that stubs/parse-server/start.sh runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseObservableTest {

    private static boolean initialized;

    /** As the app does at start: the server, app id and client key come from the settings. */
    static void initParse() {
        if (initialized) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_app_id))
                .clientKey(context.getString(R.string.parse_client_key))
                .server(context.getString(R.string.parse_server_url))
                .build());
        initialized = true;
    }

    static ParseException error(rx.Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (RuntimeException e) {
            return (ParseException) e.getCause();
        }
        fail("no error");
        return null;
    }

    @Before public void setUp() {
        initParse();
    }

    @Test public void cloudFunctionAnswersAndFailsWithItsMessage() throws Exception {
        Object answer = ParseObservable.callFunction("emailIsAvailable",
                Collections.singletonMap("email", "free-" + System.nanoTime() + "@example.com")).toBlocking().single();
        assertEquals(1, answer);

        ParseException missing = error(ParseObservable.callFunction("emailIsAvailable", new HashMap<String, String>()));
        assertEquals(ParseException.SCRIPT_ERROR, missing.getCode());
        assertTrue(new JSONObject(missing.getMessage()).getString("message").contains("email"));
    }

    @Test public void queriesFindCountAndFirst() {
        ParseQuery<ParseUser> support = ParseUser.getQuery().whereEqualTo("objectId", "Ef03JRFePb");
        assertEquals("Ef03JRFePb", ParseObservable.first(support).toBlocking().single().getObjectId());
        assertEquals(Integer.valueOf(1), ParseObservable.count(ParseUser.getQuery().whereEqualTo("objectId", "Ef03JRFePb")).toBlocking().single());
        assertEquals(0, ParseObservable.find(ParseUser.getQuery().whereEqualTo("objectId", "none")).toList().toBlocking().single().size());
        assertEquals(ParseException.OBJECT_NOT_FOUND,
                error(ParseObservable.first(ParseUser.getQuery().whereEqualTo("objectId", "none"))).getCode());
    }

    @Test public void logInWithWrongPasswordFails() {
        assertEquals(ParseException.OBJECT_NOT_FOUND, error(ParseObservable.logIn("support", "wrong")).getCode());
    }
}
