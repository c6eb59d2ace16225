/*
 * Holds the static divider row of the settings list; it only inflates the divider layout and has
 * no item data to bind.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.messenger.R;

public class ItemDividerViewHolder extends RecyclerView.ViewHolder {

    public ItemDividerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the row itself.
     */
    public static ItemDividerViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemDividerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_section_divider,
                        viewGroup, false));
    }

    /**
     * Left empty because the divider row shows no per-item data.
     */
    public void onBind(){
    }

}
