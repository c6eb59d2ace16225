/*
 * Holds one row inflated from the step divider layout for view type 1; onBind sets nothing, so
 * every divider row looks the same.
 */
package com.ixnonex.messenger.claim_interstitial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.messenger.R;

public class ItemStepDividerViewHolder extends RecyclerView.ViewHolder {


    public ItemStepDividerViewHolder(View itemView) {
        super(itemView);
    }

    public static ItemStepDividerViewHolder create(Context c, ViewGroup viewGroup) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to its parent.
        return new ItemStepDividerViewHolder(LayoutInflater.from(c)
                .inflate(R.layout.item_step_divider, viewGroup, false));
    }

    public void onBind() {
        // Nothing to bind here... divider is static content.
    }

}
