// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

/** The sender of a message. */
public abstract class Actor {
    /** Null for a message that no user sent. */
    public abstract String getUserId();
}
