// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk;

import android.net.Uri;

import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A conversation of the service as the client's user sees it. */
final class ConversationImpl extends Conversation {
    private final LayerClient mClient;
    final InMemoryService.ConversationRecord mRecord;

    ConversationImpl(LayerClient client, InMemoryService.ConversationRecord record) {
        mClient = client;
        mRecord = record;
    }

    @Override
    public Uri getId() {
        return mRecord.id;
    }

    @Override
    public List<String> getParticipants() {
        return new ArrayList<>(mRecord.participants);
    }

    @Override
    public Date getCreatedAt() {
        return mRecord.createdAt;
    }

    @Override
    public boolean isDeleted() {
        synchronized (mClient.service()) {
            return mRecord.deletedFor.contains(mClient.getAuthenticatedUserId());
        }
    }

    @Override
    public Integer getTotalUnreadMessageCount() {
        String userId = mClient.getAuthenticatedUserId();
        synchronized (mClient.service()) {
            int unread = 0;
            for (int i = mRecord.firstVisible(userId); i < mRecord.messages.size(); i++) {
                if (!mRecord.messages.get(i).readBy.contains(userId)) unread++;
            }
            return unread;
        }
    }

    @Override
    public Message getLastMessage() {
        synchronized (mClient.service()) {
            int size = mRecord.messages.size();
            return size > mRecord.firstVisible(mClient.getAuthenticatedUserId())
                    ? mClient.message(mRecord.messages.get(size - 1)) : null;
        }
    }

    @Override
    public void send(Message message) {
        mClient.service().send(mRecord, ((MessageImpl) message).mRecord);
    }

    @Override
    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        mClient.service().typing(mRecord, mClient.getAuthenticatedUserId(), indicator);
    }

    @Override
    public void delete(LayerClient.DeletionMode mode) {
        // The mode argument is ignored here, so the conversation is hidden only for the
        // authenticated user, unlike the Layer SDK, which applies the deletion mode it is given.
        mClient.service().delete(mRecord, mClient.getAuthenticatedUserId());
    }

    @Override
    public String toString() {
        return "Conversation{id=" + mRecord.id + ", participants=" + mRecord.participants + "}";
    }
}
