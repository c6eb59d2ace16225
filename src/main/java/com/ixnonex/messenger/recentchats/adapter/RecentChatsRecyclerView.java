package com.ixnonex.messenger.recentchats.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.ixnonex.messenger._shared.custom_views.SwipeableItem;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

/**
 * The recent conversations list. init() must run first: it sets the layout manager and the
 * adapter that the other calls configure.
 */
public class RecentChatsRecyclerView extends RecyclerView {

    private RecentChatsAdapter mAdapter;

    public RecentChatsRecyclerView(Context context) {
        super(context);
    }

    public RecentChatsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentChatsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rows resolve their participants themselves, so the participant provider is not needed here.
     */
    public RecentChatsRecyclerView init(LayerClient layerClient, ParticipantProvider participantProvider,
                                        RecentChatsAdapter.AdapterStateListener stateListener) {
        setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecentChatsAdapter(layerClient, stateListener);
        setAdapter(mAdapter);
        return this;
    }

    /**
     * The client holds every message of a conversation, so there is no history to fetch.
     */
    public RecentChatsRecyclerView setInitialHistoricMessagesToFetch(long count) {
        return this;
    }

    public RecentChatsRecyclerView setOnConversationClickListener(RecentChatsAdapter.OnConversationClickListener listener) {
        mAdapter.setOnConversationClickListener(listener);
        return this;
    }

    /**
     * A row swiped left or right is reported with its conversation. The row stays swiped away
     * until the list is redrawn, so the listener either deletes the conversation or notifies the
     * adapter to bring the row back.
     */
    public RecentChatsRecyclerView setOnConversationSwipeListener(SwipeableItem.OnSwipeListener<Conversation> listener) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                listener.onSwipe(mAdapter.getItem(viewHolder), direction);
            }
        }).attachToRecyclerView(this);
        return this;
    }

    public void refresh() {
        mAdapter.refresh();
    }
}
