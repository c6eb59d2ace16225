// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk;

import android.net.Uri;
import android.util.Base64;

import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A part of a message; its content URL is a data: URI of its bytes. */
final class MessagePartImpl extends MessagePart {
    final InMemoryService.PartRecord mRecord;
    private MessageImpl mMessage;
    private int mIndex;

    MessagePartImpl(InMemoryService.PartRecord record) {
        mRecord = record;
    }

    void attach(MessageImpl message, int index) {
        mMessage = message;
        mIndex = index;
    }

    @Override
    public Uri getId() {
        return mMessage == null ? null : Uri.parse(mMessage.getId() + "/parts/" + mIndex);
    }

    @Override
    public Message getMessage() {
        return mMessage;
    }

    @Override
    public String getMimeType() {
        return mRecord.mimeType;
    }

    @Override
    public byte[] getData() {
        return mRecord.data;
    }

    @Override
    public InputStream getDataStream() {
        return new ByteArrayInputStream(mRecord.data);
    }

    @Override
    public long getSize() {
        return mRecord.data.length;
    }

    @Override
    public boolean isContentReady() {
        return true;
    }

    @Override
    public String toString() {
        return "MessagePart{mId=" + getId() + ", mMimeType='" + mRecord.mimeType + "', mUrl='data:"
                + mRecord.mimeType + ";base64," + Base64.encodeToString(mRecord.data, Base64.NO_WRAP)
                + "', mSize=" + mRecord.data.length + "}";
    }
}
