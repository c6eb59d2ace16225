// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.listeners;

import com.layer.sdk.changes.LayerChangeEvent;

/** Told, on the main thread, when conversations or messages of the client's user change. */
public interface LayerChangeEventListener {
    void onChangeEvent(LayerChangeEvent event);
}
