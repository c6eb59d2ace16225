/*
 * Shows one conversation's messages in a RecyclerView that draws each row through pluggable cell
 * factories. Setup runs in order: init() wires the client, a bottom-stacked linear layout and the
 * inner adapter, addCellFactories() fills the factory list, and setConversation() loads the
 * messages. The inner adapter reads the view's fields (mMessages, mCellFactories, mFooterView)
 * directly, so each change to them is followed by notifyDataSetChanged(). A client change that
 * touches the current conversation reloads the whole list and scrolls to the last row.
 */
package com.ixnonex.messenger.channel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The messages of one conversation, oldest at the top, each drawn by the first cell factory that
 * can bind it, plus an optional footer row (the typing indicator). The list follows the client's
 * changes while shown, keeps the newest message in view, and marks others' messages read as they
 * are shown. init() must run first.
 */
public class ChannelRecyclerView extends RecyclerView implements LayerChangeEventListener {

    /**
     * Negative, so it never clashes with message view types, which are a factory index times two
     * plus zero or one and so start at 0.
     */
    private static final int VIEW_TYPE_FOOTER = -1;

    private LayerClient mLayerClient;
    private ParticipantProvider mParticipantProvider;
    /**
     * Order matters: a factory's index in this list is encoded into each view type and decoded
     * again in onCreateViewHolder.
     */
    private final List<AtlasCellFactory> mCellFactories = new ArrayList<>();
    private Conversation mConversation;
    /**
     * Replaced as a whole by reloadMessages, never edited in place; positions 0 to size-1 are
     * messages, and position size is the footer when one is set.
     */
    private List<Message> mMessages = new ArrayList<>();
    private View mFooterView;
    private final MessagesAdapter mAdapter = new MessagesAdapter();

    public ChannelRecyclerView(Context context) {
        super(context);
    }

    public ChannelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cells here load no avatars, so the Picasso instance is not used by the list itself.
     */
    public ChannelRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso) {
        mLayerClient = layerClient;
        mParticipantProvider = participantProvider;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Rows fill from the bottom, so a short conversation sits at the bottom edge rather than
        // the top.
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        setAdapter(mAdapter);
        mLayerClient.registerEventListener(this);
        return this;
    }

    /**
     * Earlier factories win: the first one whose isBindable accepts a message draws it.
     */
    public ChannelRecyclerView addCellFactories(AtlasCellFactory... cellFactories) {
        mCellFactories.addAll(Arrays.asList(cellFactories));
        return this;
    }

    public ChannelRecyclerView setConversation(Conversation conversation) {
        mConversation = conversation;
        reloadMessages();
        return this;
    }

    /**
     * A null view removes the footer.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The row count changes by one when the footer appears or goes, so the whole set is
        // refreshed rather than a single row.
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void onChangeEvent(LayerChangeEvent event) {
        // Without a conversation no message belongs to the list, so events are ignored.
        if (mConversation == null) return;
        // One matching message is enough, because reloadMessages rereads the whole conversation;
        // changes to other conversations or to non-message objects are skipped.
        for (LayerChange change : event.getChanges()) {
            if (change.getObject() instanceof Message
                    && mConversation.getId().equals(((Message) change.getObject()).getConversation().getId())) {
                reloadMessages();
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mLayerClient is null until init(), so a view attached before init() registers nothing
        // here.
        if (mLayerClient != null) mLayerClient.registerEventListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLayerClient != null) mLayerClient.unregisterEventListener(this);
        super.onDetachedFromWindow();
    }

    private void reloadMessages() {
        // With no conversation the list becomes empty rather than null, so getItemCount still
        // works; clearing the conversation while a footer is set leaves one row, the footer.
        mMessages = mConversation == null ? new ArrayList<>() : mLayerClient.getMessages(mConversation);
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        // The last adapter position is the footer when one is set, otherwise the newest message;
        // on an empty list nothing happens.
        if (mAdapter.getItemCount() > 0) scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private boolean isMe(Message message) {
        // A sender with no user id never counts as the user, so such messages are laid out as
        // others' and marked read when bound.
        return message.getSender().getUserId() != null
                && message.getSender().getUserId().equals(mLayerClient.getAuthenticatedUserId());
    }

    /**
     * A message's view type is its factory's index, doubled, plus one when the user sent it, so
     * each factory gets separate holders for both sides.
     */
    private class MessagesAdapter extends RecyclerView.Adapter<CellViewHolder> {

        @Override
        public int getItemCount() {
            return mMessages.size() + (mFooterView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // This position exists only when getItemCount added one for a set footer.
            if (position == mMessages.size()) return VIEW_TYPE_FOOTER;
            Message message = mMessages.get(position);
            for (int i = 0; i < mCellFactories.size(); i++) {
                // Example: with factories [text, image], an image message the user sent gets 1 * 2
                // + 1 = 3; onCreateViewHolder then takes factory 3 / 2 = 1 and isMe from 3 % 2 ==
                // 1.
                if (mCellFactories.get(i).isBindable(message)) return i * 2 + (isMe(message) ? 1 : 0);
            }
            // The list cannot show a message that no added factory accepts; binding one throws
            // here.
            throw new IllegalStateException("No cell factory for message " + message.getId());
        }

        @Override
        public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare FrameLayout that the factory inflates its cell into.
            FrameLayout cellView = new FrameLayout(parent.getContext());
            cellView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer holder has no factory; onBindViewHolder tests that null to tell the
            // footer apart.
            if (viewType == VIEW_TYPE_FOOTER) return new CellViewHolder(cellView, null, null);
            AtlasCellFactory factory = mCellFactories.get(viewType / 2);
            return new CellViewHolder(cellView, factory,
                    factory.createCellHolder(cellView, viewType % 2 == 1, LayoutInflater.from(parent.getContext())));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(CellViewHolder holder, int position) {
            if (holder.cellFactory == null) {
                // The footer view is moved into this row, out of any row that held it before.
                FrameLayout cellView = (FrameLayout) holder.itemView;
                cellView.removeAllViews();
                if (mFooterView.getParent() != null) ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                cellView.addView(mFooterView);
                return;
            }
            Message message = mMessages.get(position);
            AtlasCellFactory.CellHolderSpecs specs = new AtlasCellFactory.CellHolderSpecs();
            specs.isMe = isMe(message);
            specs.position = position;
            // The cell may size itself to the list's current width and height; before the first
            // layout both are 0.
            specs.maxWidth = getWidth();
            specs.maxHeight = getHeight();
            // The parsed content, the message and the specs go together to the factory that built
            // this holder for this view type.
            holder.cellFactory.bindCellHolder(holder.cellHolder,
                    holder.cellFactory.getParsedContent(mLayerClient, mParticipantProvider, message), message, specs);
            // Runs on every bind of an incoming message, so scrolling back over it calls
            // markAsRead again.
            if (!specs.isMe) message.markAsRead();
        }
    }

    /**
     * Pairs the row's FrameLayout with the factory and holder that draw it; both are null for the
     * footer.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder {
        final AtlasCellFactory cellFactory;
        final AtlasCellFactory.CellHolder cellHolder;

        CellViewHolder(View itemView, AtlasCellFactory cellFactory, AtlasCellFactory.CellHolder cellHolder) {
            super(itemView);
            this.cellFactory = cellFactory;
            this.cellHolder = cellHolder;
        }
    }
}
