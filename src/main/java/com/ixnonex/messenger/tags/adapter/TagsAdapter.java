package com.ixnonex.messenger.tags.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._shared.util.FontFactory;

import java.util.ArrayList;

/**
 * The tag manager list: tag rows (view type 0) under divider rows (view type 1). A tap on a tag
 * goes to the listener, which deletes an active tag and restores a deleted one.
 */
public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onTagClicked(Tag tag);
    }

    private ArrayList<TagsAdapterItem> mItems = new ArrayList<>();
    private Listener mListener;

    public TagsAdapter(Listener listener) {
        mListener = listener;
    }

    /**
     * Keeps the given list; the caller notifies the change.
     */
    public void setItems(ArrayList<TagsAdapterItem> items) {
        mItems = items;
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
        switch (viewType) {
            case 0:
                return TagItemViewHolder.create(parent.getContext(), parent);
            case 1:
                return DividerItemViewHolder.create(parent.getContext(), parent);
            default:
                throw new IllegalStateException("Incorrect view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagsAdapterItem currentItem = mItems.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                ((TagItemViewHolder) holder).onBind((Tag) currentItem.getObject(), mListener);
                break;
            case 1:
                ((DividerItemViewHolder) holder).onBind(currentItem);
                break;
        }
    }

    /**
     * One tag: its text, with the delete icon on active tags. Deleted tags are dimmed.
     */
    static class TagItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTag;
        private final ImageView ivDeleteTag;

        TagItemViewHolder(View itemView) {
            super(itemView);
            tvTag = ButterKnife.findById(itemView, R.id.tv_tag);
            ivDeleteTag = ButterKnife.findById(itemView, R.id.iv_delete_tag);
            tvTag.setTypeface(FontFactory.getRegular(itemView.getContext()));
        }

        static TagItemViewHolder create(Context context, ViewGroup parent) {
            return new TagItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_tag, parent, false));
        }

        void onBind(Tag tag, Listener listener) {
            tvTag.setText(tag.getTagText());
            ivDeleteTag.setVisibility(tag.getIsDeleted() ? View.GONE : View.VISIBLE);
            itemView.setAlpha(tag.getIsDeleted() ? 0.4f : 1f);
            // Set on every bind, so a recycled holder reports the tag it shows now.
            itemView.setOnClickListener(v -> listener.onTagClicked(tag));
            ivDeleteTag.setOnClickListener(v -> listener.onTagClicked(tag));
        }
    }
}
