/*
 * Row holder for one search result, which may be a user, a place autocomplete prediction or a
 * resolved place. The constructor binds the views and sets their fonts; onBind picks a branch by
 * the runtime type of the item's object, fills title, caption and avatar, and wires clicks back to
 * the adapter's listener. A prediction later swapped for a Place by the adapter is rebound through
 * the Place branch, which adds the map icon.
 */
package com.ixnonex.messenger.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.UserCopyUtils;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;

public class ItemSearchResultViewHolder extends RecyclerView.ViewHolder {

    private String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_caption)
    TextView tvCaption;
    @Bind(R.id.avatar_item)
    View avatarItem;
    @Bind(R.id.iv_result_map)
    ImageView ivResultMap;

    public ItemSearchResultViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // Must follow ButterKnife.bind, since the text view fields are null until then.
        beautifyViews();
    }

    public static ItemSearchResultViewHolder create(Context context, ViewGroup viewGroup) {
        return new ItemSearchResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, viewGroup, false));
    }

    public void onBind(SearchAdapterItem<Object> searchAdapterItem, SearchAdapter.ClickListener listener) {
        // Set on every bind so a reused row reports its current item rather than the one it showed
        // before.
        itemView.setOnClickListener(v -> listener.onResultClick(searchAdapterItem));

        if (searchAdapterItem.getObject() instanceof ParseAiryUser) {
            ParseAiryUser sResult = (ParseAiryUser) searchAdapterItem.getObject();

            tvTitle.setText(sResult.getName());
            // Caption and map icon are reset because the row may be reused; the caption comes back
            // only for personal users with a non-null caption text.
            tvCaption.setVisibility(View.GONE);
            tvCaption.setText("");
            ivResultMap.setVisibility(View.GONE);

            new AcctAvatarRender
                    .Builder(itemView.getContext())
                    .setAccountView(avatarItem)
                    .avatarUrl(sResult.getAvatarUrl())
                    .avatarType(sResult.getAvatarType())
                    .render();


            // user type 1: personal user
            if (sResult.getUserType() == 1) {
                String captionText = UserCopyUtils.getPersonalUserCaption(sResult, itemView.getContext());
                if (captionText != null) {
                    tvCaption.setVisibility(View.VISIBLE);
                    tvCaption.setText(captionText);
                }
            }


        } else if (searchAdapterItem.getObject() instanceof AutocompletePrediction) {
            AutocompletePrediction sResult = (AutocompletePrediction) searchAdapterItem.getObject();


            // Passing null to these text getters returns the text without any match highlighting
            // style.
            tvTitle.setText(sResult.getPrimaryText(null));
            tvCaption.setVisibility(View.VISIBLE);
            tvCaption.setText(sResult.getSecondaryText(null));
            ivResultMap.setVisibility(View.GONE);

            new AcctAvatarRender
                    .Builder(itemView.getContext())
                    .setAccountView(avatarItem)
                    .placeType(34)
                    .render();

        } else if (searchAdapterItem.getObject() instanceof Place) {
            Place sResult = (Place) searchAdapterItem.getObject();

            tvTitle.setText(sResult.getName());
            tvCaption.setVisibility(View.VISIBLE);
            tvCaption.setText(sResult.getAddress());
            ivResultMap.setVisibility(View.VISIBLE);

            // A null or empty type list would make get(0) fail, so those places use the fixed type
            // instead.
            if (sResult.getPlaceTypes() == null || sResult.getPlaceTypes().isEmpty()) {
                new AcctAvatarRender
                        .Builder(itemView.getContext())
                        .setAccountView(avatarItem)
                        .placeType(34)
                        .render();
            } else {
                new AcctAvatarRender
                        .Builder(itemView.getContext())
                        .setAccountView(avatarItem)
                        .placeType(sResult.getPlaceTypes().get(0))
                        .render();
            }

            // Only places have coordinates, so the map icon gets a listener here alone; in the
            // other branches it is hidden.
            ivResultMap.setOnClickListener(v -> listener.onResultMapIconClick(sResult.getLatLng(), sResult.getName().toString()));
        }

    }

    private void beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvCaption.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }


}
