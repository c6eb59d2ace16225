// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

import android.net.Uri;

import java.io.InputStream;

/** One part of a message: a MIME type and its bytes. */
public abstract class MessagePart {
    /** layer:///messages/&lt;uuid&gt;/parts/&lt;index&gt;, null until the part belongs to a message. */
    public abstract Uri getId();

    public abstract Message getMessage();

    public abstract String getMimeType();

    public abstract byte[] getData();

    public abstract InputStream getDataStream();

    public abstract long getSize();

    /** Parts are held in memory, so their content is always ready. */
    public abstract boolean isContentReady();
}
