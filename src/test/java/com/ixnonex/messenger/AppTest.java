package com.ixnonex.messenger;

import android.os.Looper;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.parse.ParseException;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as the manifest starts it (its application, against the
 * backend that stubs/parse-server/start.sh runs).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String SUPPORT_USER_ID = "Ef03JRFePb";

    @Before public void hostSetup() {
        // Android's handlers end the process on an uncaught exception (Mixpanel's calls System.exit when
        // no handler was set before it); here, as the JVM does by itself, it is printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // No Google Play services on this host: Facebook's app events must find the ad-id service unbindable.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After public void resetParse() {
        try {
            // Runs what the test left posted (e.g. ButterKnife's re-enabling of clicks) before the next test.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ParseTestSupport.reset();
        }
    }

    /** Lets the main looper run until the condition holds (background work and its callbacks). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Runs the observable to its end, letting the main looper deliver what is observed on it. */
    protected static <T> TestSubscriber<T> run(Observable<T> observable) throws Exception {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        await(() -> subscriber.getCompletions() > 0 || !subscriber.getOnErrorEvents().isEmpty());
        return subscriber;
    }

    protected static <T> List<T> values(Observable<T> observable) throws Exception {
        TestSubscriber<T> subscriber = run(observable);
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents();
    }

    /** A new personal user on the backend, logged in as the app logs in (Parse session, local row, current id). */
    protected static ParseAiryUser signUp(String firstName) throws ParseException {
        ParseAiryUser user = new ParseAiryUser();
        user.setUsername("test" + System.nanoTime());
        user.setEmail(user.getUsername() + "@example.com");
        user.setPassword("password1");
        user.setUserType(1);
        user.setFirstName(firstName);
        user.signUp();
        UserMapper.transform(user).save();
        new Prefser(RuntimeEnvironment.getApplication()).put("current_user_id", user.getObjectId());
        return user;
    }
}
