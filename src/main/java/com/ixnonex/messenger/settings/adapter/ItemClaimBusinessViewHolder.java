/*
 * Builds the settings row that holds one action button, using the shared profile action layout and
 * the medium font; create() inflates the row and onBind() fills it in.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

/**
 * Settings row holding a single "claim business" button; a tap reports the row to the listener as
 * an option click.
 */
public class ItemClaimBusinessViewHolder extends RecyclerView.ViewHolder {

    Button btnAction;

    public ItemClaimBusinessViewHolder(View itemView) {
        super(itemView);
        btnAction = ButterKnife.findById(itemView, R.id.btn_action);
        btnAction.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }

    /**
     * Passing false for attachToRoot leaves it to the RecyclerView to add the row.
     */
    public static ItemClaimBusinessViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemClaimBusinessViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_profile_action, viewGroup, false));
    }

    public void onBind(SettingsAdapterItem item, SettingsAdapter.ClickListener clickListener){
        btnAction.setText(R.string.claim_business);
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // shows now.
        btnAction.setOnClickListener(v -> clickListener.onOptionClick(item));
    }
}
