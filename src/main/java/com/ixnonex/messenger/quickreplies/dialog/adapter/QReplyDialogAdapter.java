/*
 * Binds each SavedReply to a row holding one TextView and reports row taps through QReplyListener.
 * It keeps the caller's list by reference. Both the item count and the bound rows come straight
 * from that list.
 */
package com.ixnonex.messenger.quickreplies.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.SavedReply;

import java.util.ArrayList;
import java.util.List;

public class QReplyDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list. That list must not be null,
     * because getItemCount calls size on it.
     */
    private List<SavedReply> mItems = new ArrayList<>();
    private Context context;
    private QReplyListener mListener;

    public interface QReplyListener {
        void onItemClicked(SavedReply savedReply);
    }

    public QReplyDialogAdapter(Context context, List<SavedReply> items, QReplyListener listener) {
        this.context = context;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.qreply_dialog_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a ReplyItemViewHolder for every view
        // type.
        ReplyItemViewHolder replyItemViewHolder = (ReplyItemViewHolder) holder;
        replyItemViewHolder.onBind(mItems.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    static class ReplyItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView;

        ReplyItemViewHolder(View v) {
            super(v);

            mTextView = v.findViewById(R.id.tv_reply_text);
        }

        /**
         * The click listener is replaced on every bind, so a recycled row reports the reply it
         * currently shows, not one it showed earlier.
         */
        public void onBind(SavedReply savedReply, QReplyListener listener) {
            mTextView.setText(savedReply.getReplyText());
            mTextView.setOnClickListener(v -> listener.onItemClicked(savedReply));
        }
    }
}
