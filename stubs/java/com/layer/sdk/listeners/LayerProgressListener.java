// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.listeners;

import com.layer.sdk.messaging.MessagePart;

/** Transfer progress of message parts. Parts held in memory never transfer, so nothing is reported. */
public interface LayerProgressListener {
    enum Operation { DOWNLOAD, UPLOAD }

    void onProgressStart(MessagePart part, Operation operation);

    void onProgressUpdate(MessagePart part, Operation operation, long progress);

    void onProgressComplete(MessagePart part, Operation operation);

    void onProgressError(MessagePart part, Operation operation, Throwable cause);

    /** Marks a listener called off the main thread. */
    interface BackgroundThread extends LayerProgressListener {
        /** Marks a listener the client holds weakly. */
        interface Weak extends BackgroundThread {
        }
    }
}
