// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

/** Told, on the main thread, when another participant of a conversation starts, pauses or finishes typing. */
public interface LayerTypingIndicatorListener {
    enum TypingIndicator { STARTED, PAUSED, FINISHED }

    void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator);
}
