/*
 * Feeds the search screen's RecyclerView from a list of items whose view type selects a result row
 * (0) or a section divider (1). onCreateViewHolder and onBindViewHolder switch on that type and
 * reject any other value with IllegalStateException. Result rows report clicks to the
 * ClickListener supplied at construction, and replaceAutocompleteWithPlace swaps resolved places
 * into existing rows.
 */
package com.ixnonex.messenger.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchAdapterItem> searchAdapterItems;
    private ClickListener listener;

    public SearchAdapter(List<SearchAdapterItem> searchAdapterItems, ClickListener listener) {
        this.searchAdapterItems = searchAdapterItems;
        this.listener = listener;
    }

    /**
     * Only swaps the list reference and calls no notify method, so the caller must refresh the
     * view afterwards; the list is used directly, not copied.
     */
    public void addItems(ArrayList<SearchAdapterItem> items) {
        this.searchAdapterItems = items;
    }

    /**
     * Matches by place id, so every prediction row with that id becomes the Place and is redrawn;
     * its view type stays 0, so the same holder rebinds through its Place branch.
     */
    public void replaceAutocompleteWithPlace(Place place) {
        // we loop through PredictionObjects, find the one corresponding to the place, and change object to Place

        for (int i = 0; i < searchAdapterItems.size(); i++) {
            SearchAdapterItem mItem = searchAdapterItems.get(i);

            if (mItem.getObject() != null &&
                mItem.getObject() instanceof AutocompletePrediction &&
                ((AutocompletePrediction) mItem.getObject()).getPlaceId().equals(place.getId())) {
                searchAdapterItems.get(i).setObject(place);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchAdapterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's view type must be 0 or 1, or creating its holder throws.
        return searchAdapterItems.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // 0: search result, 1: divider
        switch (viewType) {
            case 0: {
                viewHolder = ItemSearchResultViewHolder.create(parent.getContext(), parent);
                break;
            }

            case 1: {
                viewHolder = ItemSearchDividerViewHolder.create(parent.getContext(), parent);
                break;
            }

            default:
                throw new IllegalStateException("Incorrect view type: " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SearchAdapterItem currentItem = searchAdapterItems.get(position);

        // Switches on the holder's type, which RecyclerView keeps equal to the item's type at this
        // position, so the casts below match the holder built for it.
        switch (holder.getItemViewType()) {

            case 0: {
                ((ItemSearchResultViewHolder) holder).onBind(currentItem, listener);
                break;
            }

            case 1: {
                ((ItemSearchDividerViewHolder) holder).onBind(currentItem);
                break;
            }

            default:
                throw new IllegalStateException("Incorrect view type: " + holder.getItemViewType());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface ClickListener {
        void onResultClick(SearchAdapterItem data);

        void onResultMapIconClick(LatLng latLng, String placeName);
    }

}
