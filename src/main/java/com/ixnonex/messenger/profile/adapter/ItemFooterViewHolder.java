/*
 * Shows the version string carried by a footer item in one text view, with the condensed regular
 * typeface set once when the holder is built.
 */
package com.ixnonex.messenger.profile.adapter;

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
     * Key of the version string in the item's map; the value is cast to String.
     */
    public final static String KEY_APP_VERSION = "app_version";
    @Bind(R.id.tv_version)
    TextView tvVersion;

    public ItemFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemFooterViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        return new ItemFooterViewHolder(view);
    }


    /**
     * Only sets the text; the footer gets no click handling, so the listener is not used.
     */
    public void onBind(ProfileAdapterItem<SimpleArrayMap<String, Object>> item, ProfileAdapter.ClickListener clickListener) {
        tvVersion.setText((String) item.getObject().get(KEY_APP_VERSION));
    }

    private void beautifyViews() {
        tvVersion.setTypeface(FontFactory.getCondensedRegular(itemView.getContext()));
    }
}
