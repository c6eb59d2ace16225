// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk;

import android.net.Uri;

import com.layer.sdk.messaging.Actor;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** A message of the service as the client's user sees it. */
final class MessageImpl extends Message {
    private final LayerClient mClient;
    final InMemoryService.MessageRecord mRecord;
    private final List<MessagePart> mParts;
    private final Actor mSender = new Actor() {
        @Override
        public String getUserId() {
            return mRecord.sender;
        }
    };

    MessageImpl(LayerClient client, InMemoryService.MessageRecord record, MessagePart[] parts) {
        mClient = client;
        mRecord = record;
        for (int i = 0; i < parts.length; i++) ((MessagePartImpl) parts[i]).attach(this, i);
        mParts = Collections.unmodifiableList(Arrays.asList(parts));
    }

    @Override
    public Uri getId() {
        return mRecord.id;
    }

    @Override
    public Conversation getConversation() {
        synchronized (mClient.service()) {
            return mRecord.conversation == null ? null : mClient.conversation(mRecord.conversation);
        }
    }

    @Override
    public List<MessagePart> getMessageParts() {
        return mParts;
    }

    @Override
    public Actor getSender() {
        return mSender;
    }

    @Override
    public Date getSentAt() {
        return mRecord.sentAt;
    }

    @Override
    public MessageOptions getOptions() {
        return mRecord.options;
    }

    @Override
    public boolean isDeleted() {
        synchronized (mClient.service()) {
            InMemoryService.ConversationRecord conversation = mRecord.conversation;
            return conversation != null
                    && conversation.messages.indexOf(mRecord) < conversation.firstVisible(mClient.getAuthenticatedUserId());
        }
    }

    @Override
    public void markAsRead() {
        String userId = mClient.getAuthenticatedUserId();
        if (userId != null) mClient.service().markRead(mRecord, userId);
    }

    @Override
    public String toString() {
        return "Message{id=" + mRecord.id + ", sender=" + mRecord.sender + ", sentAt=" + mRecord.sentAt + "}";
    }
}
