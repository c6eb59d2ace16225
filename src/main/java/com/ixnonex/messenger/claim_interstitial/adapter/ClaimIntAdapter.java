/*
 * Feeds a RecyclerView with a mix of step rows and divider rows taken from a list of
 * ClaimIntAdapterItem. Each item's getViewType picks the row kind: 0 builds an ItemStepViewHolder
 * that renders the item's data, and 1 builds an ItemStepDividerViewHolder with fixed content. Any
 * other value throws IllegalStateException, both when a holder is created and when it is bound.
 */
package com.ixnonex.messenger.claim_interstitial.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic structure for a multi-view adapter.
 *
 */
public class ClaimIntAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Click Listener to be used to handle click interaction in the fragment
     */
    public interface ClickListener {
        void onOptionClick(ClaimIntAdapterItem mItem);
    }


    /**
     * The adapter's own list, filled by addAll in the constructor, so adding to or removing from
     * the caller's list later does not change what the adapter shows.
     */
    private List<ClaimIntAdapterItem> mItems = new ArrayList<>();
    private ClickListener listener;

    public ClaimIntAdapter(List<ClaimIntAdapterItem> adapterItems, ClickListener listener) {
        mItems.addAll(adapterItems);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            // step item
            case 0:
                holder = ItemStepViewHolder.create(parent.getContext(), parent);
                break;

            // step divider
            case 1:
                holder = ItemStepDividerViewHolder.create(parent.getContext(), parent);
                break;

            default:
                throw new IllegalStateException("Incorrect view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClaimIntAdapterItem currentItem = mItems.get(position);

        // Switches on the holder's type rather than the item's; the two match because RecyclerView
        // hands over a holder created for this position's view type.
        switch (holder.getItemViewType()) {
            case 0:
                ((ItemStepViewHolder) holder).onBind(currentItem);
                break;
            case 1:
                ((ItemStepDividerViewHolder) holder).onBind();
                break;

            default:
                throw new IllegalStateException("Incorrect view type: " + holder.getItemViewType());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
