/*
 * Pairs the welcome screen's view, which supplies a context, with a listener that clears app data.
 */
package com.ixnonex.messenger.welcome;

import android.content.Context;

public interface WelcomeContract {

    public interface View {
        Context getContext();
    }

    interface UserActionsListener {
        void clearAppData();
    }
}
