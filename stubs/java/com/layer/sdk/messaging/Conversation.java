// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;

import java.util.Date;
import java.util.List;

/** A conversation as one client sees it; each client holds one object per conversation. */
public abstract class Conversation {
    /** layer:///conversations/&lt;uuid&gt; */
    public abstract Uri getId();

    /** A fresh, mutable copy of the participants' user ids. */
    public abstract List<String> getParticipants();

    public abstract Date getCreatedAt();

    /** Deleted for the client's user. */
    public abstract boolean isDeleted();

    /** Messages of others the client's user has not read. */
    public abstract Integer getTotalUnreadMessageCount();

    public abstract Message getLastMessage();

    /** Sends the message to every participant; its sent time is set now. */
    public abstract void send(Message message);

    public abstract void send(LayerTypingIndicatorListener.TypingIndicator indicator);

    public abstract void delete(LayerClient.DeletionMode mode);
}
