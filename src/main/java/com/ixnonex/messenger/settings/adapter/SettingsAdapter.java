/*
 * Renders a settings screen as a RecyclerView list whose rows are SettingsAdapterItem entries.
 * Each item's stored view type, returned by getItemViewType, decides which holder class
 * onCreateViewHolder inflates. onBindViewHolder then casts the holder back to that class and hands
 * it the item and, for interactive rows, the shared ClickListener. Divider and shadow rows bind
 * without item data. Both switches must list the same types: a type missing from either one ends
 * in an IllegalStateException or a failed cast.
 */
package com.ixnonex.messenger.settings.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the constructor can copy into it.
     */
    private List<SettingsAdapterItem> prefsAdapterItems = new ArrayList<>();

    private ClickListener listener;

    public SettingsAdapter(@NonNull List<SettingsAdapterItem> prefsAdapterItems,
                           @NonNull ClickListener listener) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        this.prefsAdapterItems.addAll(prefsAdapterItems);
        this.listener = listener;
    }

    public void setItems(List<SettingsAdapterItem> prefsAdapterItems) {
        // Unlike the constructor, this keeps the caller's list itself, so later edits to that list
        // change the count and positions the adapter reports.
        this.prefsAdapterItems = prefsAdapterItems;
    }

    @Override
    public int getItemCount() {
        return prefsAdapterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView passes this int to onCreateViewHolder and records it on the holder, so
        // every item's view type must be one of the cases handled there.
        return prefsAdapterItems.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case SettingsAdapterItem.OPTION:
                holder = ItemOptionViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.SECTION_DIVIDER:
                holder = ItemDividerViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.SECTION_TITLE:
                holder = ItemSectionTitleViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.HEADER:
                holder = ItemHeaderViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.FOOTER:
                holder = ItemFooterViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.CLAIM_BUSINESS_ITEM:
                holder = ItemClaimBusinessViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.SWITCH_ITEM:
                holder = ItemSwitchViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.SHADOW_TOP:
                holder = ItemShadowTopViewHolder.create(parent.getContext(), parent);
                break;
            case SettingsAdapterItem.SHADOW_BOTTOM:
                holder = ItemShadowBottomViewHolder.create(parent.getContext(), parent);
                break;
            default:
                // Reached for any int outside the ViewType set, e.g. an item built with view type
                // 7.
                throw new IllegalStateException("Incorrect view type: " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looked up for every position, even for rows whose holders ignore it.
        final SettingsAdapterItem currentItem = prefsAdapterItems.get(position);
        // Uses the type the holder was created with, so each cast below matches the class built in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case SettingsAdapterItem.OPTION:
                ((ItemOptionViewHolder) holder).onBind(currentItem, listener);
                break;
            case SettingsAdapterItem.SECTION_DIVIDER:
                ((ItemDividerViewHolder) holder).onBind();
                break;
            case SettingsAdapterItem.SECTION_TITLE:
                ((ItemSectionTitleViewHolder) holder).onBind(currentItem);
                break;
            case SettingsAdapterItem.HEADER:
                ((ItemHeaderViewHolder) holder).onBind(currentItem, listener);
                break;
            case SettingsAdapterItem.FOOTER:
                ((ItemFooterViewHolder) holder).onBind(currentItem, listener);
                break;
            case SettingsAdapterItem.CLAIM_BUSINESS_ITEM:
                ((ItemClaimBusinessViewHolder) holder).onBind(currentItem, listener);
                break;
            case SettingsAdapterItem.SWITCH_ITEM:
                ((ItemSwitchViewHolder) holder).onBind(currentItem, listener);
                break;
            case SettingsAdapterItem.SHADOW_TOP:
                ((ItemShadowTopViewHolder) holder).onBind();
                break;
            case SettingsAdapterItem.SHADOW_BOTTOM:
                ((ItemShadowBottomViewHolder) holder).onBind();
                break;
            default:
                throw new IllegalStateException("Incorrect view type: " + holder.getItemViewType());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * One instance, given at construction, is passed to every holder that takes a listener. The
     * two onOptionClick overloads take either the whole item or only an int id.
     */
    public interface ClickListener {
        void onOptionClick(SettingsAdapterItem prefsAdapterItem);

        void onOptionClick(int id);

        void onUserAvatarClicked();

        void onAccountNameClicked();

        void onSwitchOptionToggled(SettingsAdapterItem prefsAdapterItem, boolean isChecked);
    }
}
