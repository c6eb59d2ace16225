// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.Date;
import java.util.List;

/** A message as one client sees it. */
public abstract class Message {
    /** layer:///messages/&lt;uuid&gt; */
    public abstract Uri getId();

    public abstract Conversation getConversation();

    public abstract List<MessagePart> getMessageParts();

    public abstract Actor getSender();

    /** Null until sent. */
    public abstract Date getSentAt();

    /** The message's own options: changes made before sending are sent. */
    public abstract MessageOptions getOptions();

    /** Deleted for the client's user, with its conversation. */
    public abstract boolean isDeleted();

    /** Marks the message read by the client's user. */
    public abstract void markAsRead();
}
