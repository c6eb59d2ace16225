// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

/** Options of a new conversation; a distinct one is unique for its set of participants. */
public class ConversationOptions {
    private boolean mDistinct = true;

    public ConversationOptions distinct(boolean distinct) {
        mDistinct = distinct;
        return this;
    }

    public boolean isDistinct() {
        return mDistinct;
    }
}
