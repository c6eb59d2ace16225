/*
 * Shows the settings list footer: the app version text plus terms and privacy links. The
 * constructor binds the views and sets their fonts once per holder. onBind runs on every bind,
 * reads the version string from the item's map under KEY_APP_VERSION, and routes taps on either
 * link to the adapter's click listener as option ids.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

public class ItemFooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Map key under which the item supplies the version text; its value must be a String or null,
     * since it is cast to String.
     */
    public static final String KEY_APP_VERSION = "app_version";

    @Bind(R.id.tv_version) TextView tvVersion;
    @Bind(R.id.tv_terms) TextView tvTerms;
    @Bind(R.id.tv_privacy) TextView tvPrivacy;


    public ItemFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemFooterViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemFooterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false));
    }

    /**
     * Listeners are set again on each bind, replacing any left from a previous item, so a recycled
     * holder reports to the listener it was last bound with.
     */
    public void onBind(SettingsAdapterItem<SimpleArrayMap<String, Object>> options, SettingsAdapter.ClickListener clickListener){
        tvVersion.setText((String) options.getObject().get(KEY_APP_VERSION));
        tvTerms.setOnClickListener((v) -> clickListener.onOptionClick(SettingsAdapterItem.ID_TERMS));
        tvPrivacy.setOnClickListener((v) -> clickListener.onOptionClick(SettingsAdapterItem.ID_PRIVACY_POLICY));
    }

    /**
     * Fonts are set in the constructor rather than in onBind because they are the same for every
     * item.
     */
    private void beautifyViews() {
        tvVersion.setTypeface(FontFactory.getCondensedRegular(itemView.getContext()));
        tvTerms.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvPrivacy.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }
}
