/*
 * Feeds a RecyclerView with the user's conversations and keeps it current by listening to the
 * Layer client. Attaching to a RecyclerView registers the change and authentication listeners and
 * runs refresh(); detaching unregisters both. refresh() rebuilds mConversations from the client,
 * filters and sorts it, then notifies the list and the state listener. Row clicks go through one
 * shared holder listener to the optional OnConversationClickListener.
 */
package com.ixnonex.messenger.recentchats.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's conversations, newest activity first. The list is queried again from the
 * client on every Layer change and on sign-in, and each query reports its count to the state
 * listener (never while nobody is signed in, so the screen keeps loading until then).
 */
public class RecentChatsAdapter extends RecyclerView.Adapter<ItemRecentViewHolder>
        implements LayerChangeEventListener, LayerAuthenticationListener {

    public interface OnConversationClickListener {
        void onConversationClick(RecentChatsAdapter adapter, Conversation conversation);

        boolean onConversationLongClick(RecentChatsAdapter adapter, Conversation conversation);
    }

    public interface AdapterStateListener {
        void onRecentItemsUpdate(int itemCount);
    }

    private final LayerClient mLayerClient;
    private final AdapterStateListener mStateListener;
    private OnConversationClickListener mConversationClickListener;
    /**
     * Replaced, never changed in place, by refresh(); adapter positions index into it.
     */
    private List<Conversation> mConversations = new ArrayList<>();

    /**
     * One listener instance serves every holder; it asks the holder for the conversation it shows,
     * so a recycled holder reports its current row.
     */
    private final ItemRecentViewHolder.OnClickListener mViewHolderClickListener = new ItemRecentViewHolder.OnClickListener() {
        @Override
        public void onClick(ItemRecentViewHolder viewHolder) {
            // Clicks that come before setOnConversationClickListener are dropped.
            if (mConversationClickListener != null) {
                mConversationClickListener.onConversationClick(RecentChatsAdapter.this, viewHolder.getConversation());
            }
        }

        @Override
        public boolean onLongClick(ItemRecentViewHolder viewHolder) {
            // Without a listener the long press is not handled and false is returned.
            return mConversationClickListener != null
                    && mConversationClickListener.onConversationLongClick(RecentChatsAdapter.this, viewHolder.getConversation());
        }
    };

    public RecentChatsAdapter(LayerClient layerClient, AdapterStateListener stateListener) {
        mLayerClient = layerClient;
        mStateListener = stateListener;
    }

    void setOnConversationClickListener(OnConversationClickListener listener) {
        mConversationClickListener = listener;
    }

    Conversation getItem(RecyclerView.ViewHolder viewHolder) {
        return ((ItemRecentViewHolder) viewHolder).getConversation();
    }

    /**
     * Keeps the conversations that are not deleted and have someone besides the user (a row shows
     * that other participant), sorted by their last message, or by creation when there is none.
     */
    void refresh() {
        // The list is emptied, so no rows of a previous user remain after sign-out.
        if (!mLayerClient.isAuthenticated()) {
            mConversations = new ArrayList<>();
            notifyDataSetChanged();
            return;
        }
        List<Conversation> conversations = new ArrayList<>();
        for (Conversation conversation : mLayerClient.getConversations()) {
            // size() > 1 keeps conversations with at least one other participant; a conversation
            // holding only the user is left out.
            if (!conversation.isDeleted() && conversation.getParticipants().size() > 1) {
                conversations.add(conversation);
            }
        }
        // Comparing c2 to c1 sorts in descending order. Example: last activity at 10:00, 9:00 and
        // 11:00 gives the order 11:00, 10:00, 9:00.
        Collections.sort(conversations, (c1, c2) -> getLastActivity(c2).compareTo(getLastActivity(c1)));
        mConversations = conversations;
        notifyDataSetChanged();
        // Called after notifyDataSetChanged, so the listener gets the new count; 0 means signed in
        // with no conversations.
        mStateListener.onRecentItemsUpdate(getItemCount());
    }

    private Date getLastActivity(Conversation conversation) {
        Message lastMessage = conversation.getLastMessage();
        // A last message with no sent time yet falls back to the creation time, so such a
        // conversation sorts by when it was created.
        return lastMessage != null && lastMessage.getSentAt() != null ? lastMessage.getSentAt() : conversation.getCreatedAt();
    }

    @Override
    public ItemRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, and every holder shares mViewHolderClickListener.
        return new ItemRecentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ItemRecentViewHolder.RESOURCE_ID, parent, false))
                .setClickListener(mViewHolderClickListener);
    }

    @Override
    public void onBindViewHolder(ItemRecentViewHolder holder, int position) {
        Conversation conversation = mConversations.get(position);
        // The holder gets the conversation and its last message, which may be null.
        holder.onBind(conversation, conversation.getLastMessage());
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    /**
     * Listens to the client only while shown in a list.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mLayerClient.registerEventListener(this);
        mLayerClient.registerAuthenticationListener(this);
        // Refreshes right away, so the list shows current data without waiting for the next event.
        refresh();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mLayerClient.unregisterEventListener(this);
        mLayerClient.unregisterAuthenticationListener(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onChangeEvent(LayerChangeEvent event) {
        // Every change event, whatever it touches, triggers a full requery and sort.
        refresh();
    }

    @Override
    public void onAuthenticated(LayerClient client, String userId) {
        refresh();
    }

    @Override
    public void onDeauthenticated(LayerClient client) {
        // After sign-out, refresh() finds the client unauthenticated and empties the list.
        refresh();
    }

    /**
     * Challenges and errors leave the list as it is.
     */
    @Override
    public void onAuthenticationChallenge(LayerClient client, String nonce) {
    }

    @Override
    public void onAuthenticationError(LayerClient client, LayerException e) {
    }
}
