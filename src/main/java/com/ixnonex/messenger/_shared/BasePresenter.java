/*
 * Gives presenters the same shared Layer client and participant provider that BaseFragment
 * exposes, both read from static holders on each call.
 */
package com.ixnonex.messenger._shared;

import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger.application.AiryApplication;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;

/**
 * Base for presenters that use Layer.
 */
public abstract class BasePresenter {

    /**
     * Returns null before LayerImpl.initialize has run.
     */
    protected LayerClient getLayerClient() {
        return LayerImpl.getLayerClient();
    }

    protected ParticipantProvider getParticipantProvider() {
        return AiryApplication.getParticipantProvider();
    }
}
