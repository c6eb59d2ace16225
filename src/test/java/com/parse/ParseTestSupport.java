package com.parse;

/**
 * Robolectric creates the application anew for each test in one process, so Parse's process-wide
 * state is dropped after each test to let the next application initialize it again.
 */
public class ParseTestSupport {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
