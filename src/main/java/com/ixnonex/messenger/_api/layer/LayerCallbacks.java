package com.ixnonex.messenger._api.layer;

import com.layer.sdk.exceptions.LayerException;

/**
 * Layer connection and authentication events, which LayerImpl hands on the main thread to the
 * activity it was last given.
 */
public interface LayerCallbacks {

    void onLayerConnected();

    void onLayerDisconnected();

    void onLayerConnectionError(LayerException e);

    void onUserAuthenticated(String userId);

    void onUserAuthenticatedError(LayerException e);

    void onUserDeauthenticated();
}
