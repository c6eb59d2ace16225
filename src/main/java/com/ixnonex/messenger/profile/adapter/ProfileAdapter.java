/*
 * Shows a list of profile items, picking one of four holders from each item's view type: 0 option,
 * 1 header, 2 footer, 3 action. onCreateViewHolder and onBindViewHolder use the same numbering,
 * and any other type throws IllegalStateException. The single click listener given to the
 * constructor is passed to every holder when it binds.
 */
package com.ixnonex.messenger.profile.adapter;

import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor copies the given items into this list. setItems instead stores the caller's
     * list itself, so later changes to that list show through here.
     */
    private List<ProfileAdapterItem> profileAdapterItems = new ArrayList<>();
    private ClickListener listener;

    public interface ClickListener {
        void onItemClicked(ProfileAdapterItem<SimpleArrayMap<String, Object>> item);
    }

    /**
     * The listener is stored and handed to each holder in onBindViewHolder.
     */
    public ProfileAdapter(List<ProfileAdapterItem> profileAdapterItems, ClickListener listener) {
        this.profileAdapterItems.addAll(profileAdapterItems);
        this.listener = listener;
    }

    /**
     * Swaps the list without calling any notify method, so the RecyclerView sees the change only
     * when notified elsewhere.
     */
    public void setItems(List<ProfileAdapterItem> profileAdapterItems){
        this.profileAdapterItems = profileAdapterItems;
    }

    @Override
    public int getItemCount() {
        return profileAdapterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own type, and that type must be one of the four handled in
        // onCreateViewHolder.
        return profileAdapterItems.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        switch (viewType) {
            case 0:
                //option item
                result = ItemOptionViewHolder.create(parent.getContext(), parent);
                break;
            case 1:
                //header item
                result = ItemHeaderViewHolder.create(parent.getContext(), parent);
                break;
            case 2:
                //footer item
                result = ItemFooterViewHolder.create(parent.getContext(), parent);
                break;
            case 3:
                //action item
                result = ItemActionViewHolder.create(parent.getContext(), parent);
                break;
            default:
                throw new IllegalStateException("Incorrect view type: " + viewType);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A raw type lets the same item be passed to each holder's differently typed onBind. The
        // item's contents must match what that holder casts.
        ProfileAdapterItem currentItem = profileAdapterItems.get(position);
        // Switches on the holder's type, which is the type it was created for, so each cast
        // matches its holder class.
        switch (holder.getItemViewType()) {
            case 0:
                ItemOptionViewHolder itemOptionViewHolder = (ItemOptionViewHolder) holder;
                itemOptionViewHolder.onBind(currentItem, listener);
                break;
            case 1:
                ItemHeaderViewHolder itemHeaderViewHolder = (ItemHeaderViewHolder) holder;
                itemHeaderViewHolder.onBind(currentItem, listener);
                break;
            case 2:
                ItemFooterViewHolder itemFooterViewHolder = (ItemFooterViewHolder) holder;
                itemFooterViewHolder.onBind(currentItem, listener);
                break;
            case 3:
                ItemActionViewHolder itemActionViewHolder = (ItemActionViewHolder) holder;
                itemActionViewHolder.onBind(currentItem, listener);
                break;
            default:
                throw new IllegalStateException("Incorrect view type: " + holder.getItemViewType());
        }
    }

    /**
     * Only calls super and adds nothing.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
