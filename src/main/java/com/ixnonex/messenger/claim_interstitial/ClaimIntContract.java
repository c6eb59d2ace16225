/*
 * Contract for the claim screen: the view supplies a Context, and the listener supplies the items
 * for the step list.
 */
package com.ixnonex.messenger.claim_interstitial;

import android.content.Context;

import com.ixnonex.messenger.claim_interstitial.adapter.ClaimIntAdapterItem;

import java.util.ArrayList;

public interface ClaimIntContract {

    interface View {
        Context getContext();
    }

    interface UserActionsListener {

        ArrayList<ClaimIntAdapterItem> getAdapterItems();
    }
}
