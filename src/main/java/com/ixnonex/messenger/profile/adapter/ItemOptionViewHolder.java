/*
 * Sets up a tappable option row from a map of keyed values: a title, a description and an optional
 * divider. A tap anywhere on the row hands the item to the adapter's listener. Each bind resets
 * alpha, clickability, title visibility and the divider before applying the item's values, so a
 * recycled row keeps no earlier state.
 */
package com.ixnonex.messenger.profile.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

public class ItemOptionViewHolder extends RecyclerView.ViewHolder {

    private String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_option_title)
    TextView tvOptionTitle;
    @Bind(R.id.tv_option_description)
    TextView tvOptionDescription;
    @Bind(R.id.ll_prefs_option)
    LinearLayout llPrefsOption;
    @Bind(R.id.divider)
    View divider;


    /**
     * Keys read from the item map. The title and description are cast to String, and the divider
     * flag must be a present Boolean.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_HAS_DIVIDER = "has_divider";
    public static String KEY_USER_ID = "userId";

    /**
     * Private, so create is the only way to build this holder with an inflated view.
     */
    private ItemOptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemOptionViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_option, parent, false);
        return new ItemOptionViewHolder(view);
    }


    public void onBind(ProfileAdapterItem<SimpleArrayMap<String, Object>> item, ProfileAdapter.ClickListener listener) {
        llPrefsOption.setOnClickListener(view -> listener.onItemClicked(item));

        // Full opacity, clickable and no divider, so nothing carries over from a previous bind.
        llPrefsOption.setAlpha(1f);
        llPrefsOption.setClickable(true);
        divider.setVisibility(View.GONE);
        tvOptionTitle.setVisibility(View.VISIBLE);
        tvOptionTitle.setText((String) item.getObject().get(KEY_TITLE));
        tvOptionDescription.setText((String) item.getObject().get(KEY_DESCRIPTION));

        // Unboxing cast: a missing divider flag throws NullPointerException.
        if ((boolean) item.getObject().get(KEY_HAS_DIVIDER))
            divider.setVisibility(View.VISIBLE);
    }

    /**
     * Typefaces are set once here rather than on every bind.
     */
    private void beautifyViews() {
        tvOptionTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvOptionDescription.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }
}
