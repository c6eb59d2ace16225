// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

/**
 * Holds the message list and would fetch older messages when pulled. The service keeps the whole
 * history in memory, so there is never anything to fetch and pulling is off.
 */
public class AtlasHistoricMessagesFetchLayout extends SwipeRefreshLayout {

    public AtlasHistoricMessagesFetchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    public AtlasHistoricMessagesFetchLayout init(LayerClient layerClient) {
        return this;
    }

    public AtlasHistoricMessagesFetchLayout setHistoricMessagesPerFetch(int count) {
        return this;
    }

    public AtlasHistoricMessagesFetchLayout setConversation(Conversation conversation) {
        return this;
    }
}
