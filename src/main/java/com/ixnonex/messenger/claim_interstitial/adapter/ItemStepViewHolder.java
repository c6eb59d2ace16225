/*
 * Shows one step row with a title, an optional description and an icon that marks the step as done
 * or not. The constructor binds the three views and sets their fonts once. onBind then reads the
 * step's map through the KEY_ constants each time the row is reused.
 */
package com.ixnonex.messenger.claim_interstitial.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

public class ItemStepViewHolder extends RecyclerView.ViewHolder {

    public static String KEY_TITLE = "title";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_COMPLETED = "is_completed";

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_description) TextView tvDescription;
    @Bind(R.id.iv_step_icon) ImageView ivStepIcon;


    public ItemStepViewHolder(View itemView) {
        super(itemView);
        // Must run before beautifyViews, since the view fields stay null until they are bound.
        ButterKnife.bind(this, itemView);

        beautifyViews();
    }

    public static ItemStepViewHolder create(Context c, ViewGroup viewGroup) {
        return new ItemStepViewHolder(LayoutInflater.from(c).inflate(R.layout.item_step, viewGroup, false));
    }

    public void onBind(ClaimIntAdapterItem<SimpleArrayMap<String, Object>> stepItem) {
        tvTitle.setText((String) stepItem.getObject().get(KEY_TITLE));

        // Visibility is set in both branches because a reused holder may still show the previous
        // step's description.
        if(stepItem.getObject().containsKey(KEY_DESCRIPTION)) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText((String) stepItem.getObject().get(KEY_DESCRIPTION));
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        // The map must hold a Boolean under KEY_COMPLETED; the cast unboxes it, so a missing entry
        // throws NullPointerException.
        boolean isCompleted = (boolean) stepItem.getObject().get(KEY_COMPLETED);
        if(isCompleted) {
            ivStepIcon.setImageResource(R.drawable.ic_check_circle_24dp);
        } else {
            ivStepIcon.setImageResource(R.drawable.ic_panorama_fish_eye_24dp);
        }
    }

    private void beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvDescription.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }




}
