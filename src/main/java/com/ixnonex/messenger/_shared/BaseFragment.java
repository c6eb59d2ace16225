/*
 * Gives fragment subclasses the app-wide Layer client from LayerImpl and the participant provider
 * from AiryApplication, both read from static holders on each call.
 */
package com.ixnonex.messenger._shared;

import android.support.v4.app.Fragment;

import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger.application.AiryApplication;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;

/**
 * Base for fragments that use Layer.
 */
public class BaseFragment extends Fragment {

    /**
     * Null until LayerImpl.initialize has run.
     */
    protected LayerClient getLayerClient() {
        return LayerImpl.getLayerClient();
    }

    protected ParticipantProvider getParticipantProvider() {
        return AiryApplication.getParticipantProvider();
    }
}
