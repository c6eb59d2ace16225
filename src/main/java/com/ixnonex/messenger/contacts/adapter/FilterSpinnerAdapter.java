/*
 * Feeds filter choices to a Spinner, using FilterSpinnerViewHolder for both the closed view and
 * the drop-down rows. Each row view keeps its holder in its tag, so a reused view is rebound
 * instead of inflated again. The two paths differ only in the layout inflated and the
 * isDropDownView flag passed to onBind.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class FilterSpinnerAdapter extends BaseAdapter {

    private List<FilterAdapterItem> filterAdapterItems;

    public FilterSpinnerAdapter(List<FilterAdapterItem> filterAdapterItems) {
        this.filterAdapterItems = filterAdapterItems;
    }

    /**
     * Replaces the list without notifying; callers need notifyDataSetChanged for the spinner to
     * show the new items.
     */
    public void setItems(List<FilterAdapterItem> filterAdapterItems) {
        this.filterAdapterItems = filterAdapterItems;
    }

    @Override
    public int getCount() {
        return filterAdapterItems.size();
    }

    @Override
    public FilterAdapterItem getItem(int position) {
        return filterAdapterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterAdapterItem item = filterAdapterItems.get(position);

        FilterSpinnerViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = FilterSpinnerViewHolder.create(parent.getContext(), parent);
            convertView = viewHolder.getItemView();
            convertView.setTag(viewHolder);

        } else {
            // The tag set when the view was created returns the same holder for the reused view.
            viewHolder = (FilterSpinnerViewHolder) convertView.getTag();
        }

        viewHolder.onBind(item, false);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        FilterAdapterItem item = filterAdapterItems.get(position);

        FilterSpinnerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = FilterSpinnerViewHolder.createDropDown(parent.getContext(), parent);
            convertView = viewHolder.getItemView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterSpinnerViewHolder) convertView.getTag();
        }

        viewHolder.onBind(item, true);
        return convertView;
    }
}
