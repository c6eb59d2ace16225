/*
 * Inflates the item_shadow_top layout into a row holder for SettingsAdapter's SHADOW_TOP view
 * type. The row is purely decorative and takes no item data, so onBind is empty.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.messenger.R;

public class ItemShadowTopViewHolder extends RecyclerView.ViewHolder {

    public ItemShadowTopViewHolder(View itemView) {
        super(itemView);
    }

    public static ItemShadowTopViewHolder create(Context context, ViewGroup parent) {
        // With false, the parent is used only for layout params, and RecyclerView adds the view
        // itself.
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_shadow_top, parent, false);
        return new ItemShadowTopViewHolder(view);
    }

    public void onBind() {
    }
}
