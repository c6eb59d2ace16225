package com.ixnonex.messenger._api.layer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.parse.ParseUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import rx.functions.Action1;

/**
 * Holds the app's single Layer client. Its connection and authentication events go, posted to the
 * main thread, to the context last given to setContext when that context is a LayerCallbacks; a
 * sign-out goes to every context given that is a LayerCallbacks and not destroyed.
 * The Layer user is the logged-in Parse user, whose id answers the authentication challenge.
 */
public class LayerImpl {

    private static final String TAG = "LayerImpl";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static LayerClient sLayerClient;
    private static WeakReference<Context> sContext = new WeakReference<>(null);
    private static final Set<Context> sContexts = Collections.newSetFromMap(new WeakHashMap<>());
    /** The user authenticateUser signs in. */
    private static String sUserId;
    /** Set while another user is signed out to sign in sUserId; that sign-out is not reported. */
    private static boolean sSwitchingUser = false;

    public static void setContext(Context context) {
        sContext = new WeakReference<>(context);
        sContexts.add(context);
    }

    /**
     * Creates the client once, at once, so that it can be used right after the first activity's
     * onCreate.
     */
    public static void initialize(Context appContext) {
        if (sLayerClient != null) return;
        sLayerClient = LayerClient.newInstance(appContext);
        Listener listener = new Listener();
        sLayerClient.registerConnectionListener(listener);
        sLayerClient.registerAuthenticationListener(listener);
    }

    /**
     * An already connected client reports the connection again, so the current context goes on to
     * authenticate.
     */
    public static void connectClient() {
        if (sLayerClient.isConnected()) {
            deliver(LayerCallbacks::onLayerConnected);
        } else {
            sLayerClient.connect();
        }
    }

    public static LayerClient getLayerClient() {
        return sLayerClient;
    }

    public static boolean isAuthenticated() {
        return sLayerClient != null && sLayerClient.isAuthenticated();
    }

    /**
     * Signs the logged-in user in to Layer; does nothing while no one is logged in. A client signed
     * in as that user reports it again; one signed in as another user signs out first.
     */
    public static void authenticateUser() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            Log.d(TAG, "authenticateUser: no logged-in user");
            return;
        }
        sUserId = currentUser.getObjectId();
        if (!sLayerClient.isAuthenticated()) {
            sLayerClient.authenticate();
        } else if (sUserId.equals(sLayerClient.getAuthenticatedUserId())) {
            final String userId = sUserId;
            deliver(callbacks -> callbacks.onUserAuthenticated(userId));
        } else {
            sSwitchingUser = true;
            sLayerClient.deauthenticate();
        }
    }

    private static void deliver(final Action1<LayerCallbacks> callback) {
        sMainHandler.post(() -> {
            Context context = sContext.get();
            if (context instanceof LayerCallbacks) {
                callback.call((LayerCallbacks) context);
            }
        });
    }

    private static class Listener implements LayerConnectionListener, LayerAuthenticationListener {

        @Override
        public void onConnectionConnected(LayerClient client) {
            deliver(LayerCallbacks::onLayerConnected);
        }

        @Override
        public void onConnectionDisconnected(LayerClient client) {
            deliver(LayerCallbacks::onLayerDisconnected);
        }

        @Override
        public void onConnectionError(LayerClient client, LayerException e) {
            deliver(callbacks -> callbacks.onLayerConnectionError(e));
        }

        @Override
        public void onAuthenticationChallenge(LayerClient client, String nonce) {
            // The messaging service takes the user id as the identity token.
            if (sUserId != null) {
                client.answerAuthenticationChallenge(sUserId);
            }
        }

        @Override
        public void onAuthenticated(LayerClient client, String userId) {
            deliver(callbacks -> callbacks.onUserAuthenticated(userId));
        }

        @Override
        public void onAuthenticationError(LayerClient client, LayerException e) {
            deliver(callbacks -> callbacks.onUserAuthenticatedError(e));
        }

        @Override
        public void onDeauthenticated(LayerClient client) {
            if (sSwitchingUser) {
                sSwitchingUser = false;
                // Whoever is logged in by now, if anyone.
                authenticateUser();
            } else {
                sMainHandler.post(() -> {
                    for (Context context : new ArrayList<>(sContexts)) {
                        if (context instanceof LayerCallbacks
                                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                            ((LayerCallbacks) context).onUserDeauthenticated();
                        }
                    }
                });
            }
        }
    }
}
