// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows who types in its conversation, through the view of its factory, and tells its listener when
 * typing starts (someone types) or stops (nobody does).
 */
public class AtlasTypingIndicator extends FrameLayout implements LayerTypingIndicatorListener {
    private final Map<String, TypingIndicator> mTypists = new HashMap<>();
    private Conversation mConversation;
    @SuppressWarnings("rawtypes")
    private TypingIndicatorFactory mFactory;
    private View mIndicatorView;
    private TypingActivityListener mListener;
    private boolean mActive;

    public AtlasTypingIndicator(Context context) {
        super(context);
    }

    public AtlasTypingIndicator init(LayerClient layerClient) {
        layerClient.registerTypingIndicator(this);
        return this;
    }

    public AtlasTypingIndicator setTypingIndicatorFactory(TypingIndicatorFactory<? extends View> factory) {
        removeAllViews();
        mFactory = factory;
        mIndicatorView = factory.onCreateView(getContext());
        addView(mIndicatorView);
        return this;
    }

    public AtlasTypingIndicator setTypingActivityListener(TypingActivityListener listener) {
        mListener = listener;
        return this;
    }

    /** Typists of the previous conversation are dropped. */
    public AtlasTypingIndicator setConversation(Conversation conversation) {
        mConversation = conversation;
        mTypists.clear();
        refresh();
        return this;
    }

    @Override
    public void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator) {
        if (conversation != mConversation) return;
        if (indicator == TypingIndicator.FINISHED) {
            mTypists.remove(userId);
        } else {
            mTypists.put(userId, indicator);
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (mFactory != null) mFactory.onBindView(mIndicatorView, new HashMap<>(mTypists));
        boolean active = !mTypists.isEmpty();
        if (active == mActive) return;
        mActive = active;
        if (mListener != null) mListener.onTypingActivityChange(this, active);
    }

    public interface TypingActivityListener {
        void onTypingActivityChange(AtlasTypingIndicator indicator, boolean active);
    }

    public interface TypingIndicatorFactory<T extends View> {
        T onCreateView(Context context);

        void onBindView(T view, Map<String, TypingIndicator> typingUserIds);
    }
}
