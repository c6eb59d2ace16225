/*
 * Builds one row of the quick-reply manager list. The factory inflates the row layout, and the
 * constructor binds its three views through ButterKnife, then sets their fonts. onBind shows a
 * saved reply's text and sends taps back to the adapter's listener. Binding has to run before
 * beautifyViews, because that method reads the bound fields.
 */
package com.ixnonex.messenger.quickreplies.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._shared.util.FontFactory;

class QReplyItemViewHolder extends RecyclerView.ViewHolder {

    private QReplyItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static QReplyItemViewHolder create(Context context, ViewGroup parent) {
        // Passing false leaves attaching to the RecyclerView, while parent still supplies the
        // row's layout params.
        return new QReplyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manager_qreply, parent, false));
    }

    @Bind(R.id.tv_reply_text) TextView tvReplyText;
    @Bind(R.id.tv_edit) TextView tvEdit;
    @Bind(R.id.iv_delete) ImageView ivDelete;

    public void onBind(QReplyManagerAdapterItem adapterItem, final QReplyManagerAdapter.Listener l) {
        // The cast assumes a SavedReply, which holds because the adapter only builds this holder
        // for view type 0.
        final SavedReply savedReply = (SavedReply) adapterItem.getObject();
        tvReplyText.setText(savedReply.getReplyText());
        // Listeners are set again on every bind, so a recycled row always reports the reply it
        // currently shows. Tapping the text and tapping the edit label both ask to edit it.
        tvReplyText.setOnClickListener(view -> {
            l.onEditClicked(savedReply);
        });
        tvEdit.setOnClickListener(view -> {
            l.onEditClicked(savedReply);
        });

        ivDelete.setOnClickListener(view -> {
            l.onDeleteClicked(savedReply);
        });
    }

    private Context getContext() {
        return this.itemView.getContext();
    }

    private void beautifyViews() {
        tvReplyText.setTypeface(FontFactory.getRegular(getContext()));
        tvEdit.setTypeface(FontFactory.getMedium(getContext()));
    }
}
