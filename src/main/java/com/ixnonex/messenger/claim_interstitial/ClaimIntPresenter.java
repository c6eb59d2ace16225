/*
 * Builds the row list for the claim interstitial. getAdapterItems produces five items in a fixed
 * order: a step, a separator, a step, a separator, a step. Each step's fields come from
 * getStepItem, which packs a completed flag, a title and an optional description into a map keyed
 * by ItemStepViewHolder's constants. Strings are resolved through the view's Context, so the view
 * must be able to give a Context whenever items are built. The first step is marked complete and
 * the other two are not.
 */
package com.ixnonex.messenger.claim_interstitial;

import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger.claim_interstitial.adapter.ClaimIntAdapterItem;
import com.ixnonex.messenger.claim_interstitial.adapter.ItemStepViewHolder;

import java.util.ArrayList;

public class ClaimIntPresenter implements ClaimIntContract.UserActionsListener {
    /**
     * The view is used only to reach a Context for string resources.
     */
    private final ClaimIntContract.View mView;

    public ClaimIntPresenter(@NonNull ClaimIntContract.View view) {
        this.mView = view;
    }

    @Override
    public ArrayList<ClaimIntAdapterItem> getAdapterItems() {
        ArrayList<ClaimIntAdapterItem> options = new ArrayList<>();

        // The first step is passed true, so it is the only row marked complete.
        SimpleArrayMap<String, Object> item = getStepItem(
                mView.getContext().getString(R.string.claim_step_title_sign_up),
                mView.getContext().getString(R.string.claim_step_description_sign_up),
                true);

        // Type 0 holds a step, type 1 carries no data and sits between steps.
        options.add(new ClaimIntAdapterItem(
                item, 0, 999));

        // Separators carry a null map, so anything reading type 1 items must not expect data.
        options.add(new ClaimIntAdapterItem(
                null, 1, 999));

        item = getStepItem(
                mView.getContext().getString(R.string.claim_step_title_claim_business),
                mView.getContext().getString(R.string.claim_step_description_claim_business),
                false);

        options.add(new ClaimIntAdapterItem(
                item, 0, 999));

        options.add(new ClaimIntAdapterItem(
                null, 1, 999));

        item = getStepItem(
                mView.getContext().getString(R.string.claim_step_title_verify),
                mView.getContext().getString(R.string.claim_step_description_verify),
                false);

        options.add(new ClaimIntAdapterItem(
                item, 0, 999));

        return options;
    }

    /**
     * Public and free of presenter state apart from its arguments. Build one map per step; a step
     * whose description is null has no description key at all.
     */
    public SimpleArrayMap<String, Object> getStepItem(String stepTitle, String stepDescription, boolean isComplete) {
        SimpleArrayMap<String, Object> stepItem = new SimpleArrayMap<>();
        // The boolean is stored boxed as an Object, so readers must cast it back.
        stepItem.put(ItemStepViewHolder.KEY_COMPLETED, isComplete);
        stepItem.put(ItemStepViewHolder.KEY_TITLE, stepTitle);

        // Skipping the key rather than storing null lets consumers tell a missing description by
        // its absence.
        if (stepDescription != null) {
            stepItem.put(ItemStepViewHolder.KEY_DESCRIPTION, stepDescription);
        }

        return stepItem;
    }
}
