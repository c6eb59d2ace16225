/*
 * Backs the quick-reply manager list with adapter items, each of which carries a view type and an
 * object. Only view type 0 is handled: it yields a QReplyItemViewHolder that shows a SavedReply
 * and forwards edit and delete taps to the Listener given at construction. Callers replace the
 * list with setItems, find a row by reply id and remove rows by position.
 */
package com.ixnonex.messenger.quickreplies.manager.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixnonex.messenger._database.model.SavedReply;

import java.util.ArrayList;

public class QReplyManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public interface Listener{
        void onEditClicked(SavedReply savedReply);
        void onDeleteClicked(SavedReply savedReply);
    }
    private Listener mListener;

    ArrayList<QReplyManagerAdapterItem> mItems;

    public QReplyManagerAdapter(Listener mListener) {
        this.mItems = new ArrayList<>();
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:
                viewHolder = QReplyItemViewHolder.create(parent.getContext(), parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QReplyManagerAdapterItem currentItem = mItems.get(position);

        switch (holder.getItemViewType()){
            case 0:
                ((QReplyItemViewHolder)holder).onBind(currentItem, mListener);
                break;
        }
    }

    /**
     * Linear scan that compares only type-0 items by reply id and skips other types. For example,
     * with ids [a, b, c], searching for b returns 1.
     */
    public int getPositionOfReply(String id){
        for(int i=0;i<mItems.size();i++){
            QReplyManagerAdapterItem sItem = mItems.get(i);
            switch (sItem.getViewType()) {
                case 0:
                    if(((SavedReply)sItem.getObject()).getId().equals(id)){
                        return i;
                    }

                    break;
            }
        }

        // Falls back to the first position when no reply matches
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        QReplyManagerAdapterItem currentItem = mItems.get(position);
        return currentItem.getViewType();
    }

    public void setItems(@NonNull ArrayList<QReplyManagerAdapterItem> items) {
        // Stores the caller's list itself, so any later change the caller makes to it also shows
        // in the adapter.
        this.mItems = items;
    }

    public ArrayList<QReplyManagerAdapterItem> getItems() {
        return mItems;
    }

    public void remove(int position) {
        // The item leaves the backing list before the notify call, so getItemCount is already one
        // smaller when RecyclerView reacts.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

}
