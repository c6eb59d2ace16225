/*
 * Shows a section heading in the settings list, with an optional description line. onBind reads
 * the title and, when its key is present, the description from the item's map. The explicit else
 * hides the description when the key is absent, undoing any visibility an earlier item left on a
 * reused holder.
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

public class ItemSectionTitleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Values stored under these keys must be Strings, since onBind casts them.
     */
    public static String KEY_TITLE = "section_title";
    public static String KEY_DESCRIPTION = "section_description";

    @Bind(R.id.tv_section_title)
    TextView tvSectionTitle;
    @Bind(R.id.tv_section_description)
    TextView tvSectionDescription;

    public ItemSectionTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemSectionTitleViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemSectionTitleViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_section_title,
                        viewGroup, false));
    }

    public void onBind(SettingsAdapterItem<SimpleArrayMap<String, Object>> sectionTitle){
        tvSectionTitle.setText((String)sectionTitle.getObject().get(KEY_TITLE));

        // This tests whether the key is present, not whether its value is non-null, so a key
        // mapped to null still makes the description view visible.
        if(sectionTitle.getObject().containsKey(KEY_DESCRIPTION)){
            tvSectionDescription.setVisibility(View.VISIBLE);
            tvSectionDescription.setText((String)sectionTitle.getObject().get(KEY_DESCRIPTION));
        } else {
            tvSectionDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Fonts are set once per holder in the constructor: medium for the title and regular for the
     * description.
     */
    private void beautifyViews() {
        tvSectionTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvSectionDescription.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }

}
