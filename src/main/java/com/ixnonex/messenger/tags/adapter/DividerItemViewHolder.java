package com.ixnonex.messenger.tags.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

import java.util.HashMap;

/**
 * Section title between the tag lists ("active", "deleted", or the no-tags text). The item holds a
 * HashMap with the title under KEY_TITLE.
 */
public class DividerItemViewHolder extends RecyclerView.ViewHolder {
    public static String KEY_TITLE = "title";

    TextView tvSectionTitle;

    public DividerItemViewHolder(View itemView) {
        super(itemView);
        tvSectionTitle = ButterKnife.findById(itemView, R.id.tv_section_title);
        // The section layout's description line is not used here.
        ButterKnife.findById(itemView, R.id.tv_section_description).setVisibility(View.GONE);
        tvSectionTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }

    public static DividerItemViewHolder create(Context context, ViewGroup viewGroup) {
        return new DividerItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_section_title, viewGroup, false));
    }

    public void onBind(TagsAdapterItem<HashMap<String, String>> item) {
        tvSectionTitle.setText(item.getObject().get(KEY_TITLE));
    }
}
