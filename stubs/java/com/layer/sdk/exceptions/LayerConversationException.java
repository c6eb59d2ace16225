// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.exceptions;

import com.layer.sdk.messaging.Conversation;

/** Thrown by newConversation when a distinct conversation with the same participants exists; carries it. */
public class LayerConversationException extends LayerException {
    private final Conversation mConversation;

    public LayerConversationException(Conversation existing, String message) {
        super(message);
        mConversation = existing;
    }

    public Conversation getConversation() {
        return mConversation;
    }
}
