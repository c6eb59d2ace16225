/*
 * Row holder for a section header in the search list: create inflates the divider layout, the
 * constructor binds its two views, and onBind shows the section title and reveals the attribution
 * image only for the local section.
 */
package com.ixnonex.messenger.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class ItemSearchDividerViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_divider)
    TextView tvTitle;
    @Bind(R.id.iv_google_attribution)
    ImageView ivGoogle;

    public ItemSearchDividerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ItemSearchDividerViewHolder create(Context context, ViewGroup viewGroup) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        return new ItemSearchDividerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_divider, viewGroup, false));
    }

    public void onBind(@NonNull SearchAdapterItem<SimpleArrayMap<String, Object>> item) {
        tvTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));

        // The item's map must hold a String under "section_title"; any other type stored there
        // throws ClassCastException.
        tvTitle.setText((String) item.getObject().get("section_title"));

        // Hidden first because holders are reused, so a row that last showed the local section
        // would otherwise keep the image.
        ivGoogle.setVisibility(View.GONE);
        if (tvTitle.getText().toString().equals(itemView.getResources().getString(R.string.section_local)))
            ivGoogle.setVisibility(View.VISIBLE);
    }


}
