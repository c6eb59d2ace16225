package com.ixnonex.messenger;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app as the manifest starts it (its application, against the backend). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After public void resetParse() {
        ParseTestSupport.reset();
    }
}
