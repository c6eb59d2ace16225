package com.ixnonex.messenger.message_composer.sender;

import android.content.Context;

import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

/**
 * Base for the composer's senders: holds the client, the participant provider and the conversation
 * that messages go to.
 */
public abstract class MessageSender {

    private Context mContext;
    private LayerClient mLayerClient;
    private ParticipantProvider mParticipantProvider;
    private Conversation mConversation;
    private Callback mCallback;

    public void init(Context context, LayerClient layerClient, ParticipantProvider participantProvider) {
        mContext = context;
        mLayerClient = layerClient;
        mParticipantProvider = participantProvider;
    }

    public MessageSender setConversation(Conversation conversation) {
        mConversation = conversation;
        return this;
    }

    public MessageSender setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    protected Context getContext() {
        return mContext;
    }

    protected LayerClient getLayerClient() {
        return mLayerClient;
    }

    protected ParticipantProvider getParticipantProvider() {
        return mParticipantProvider;
    }

    protected Conversation getConversation() {
        return mConversation;
    }

    /**
     * Sends to the current conversation. Returns false, sending nothing, without a conversation or
     * when the callback refuses the message.
     */
    protected boolean send(Message message) {
        if (mConversation == null) return false;
        if (mCallback != null && !mCallback.beforeSend(this, mLayerClient, mParticipantProvider, mConversation, message)) {
            return false;
        }
        mConversation.send(message);
        return true;
    }

    public interface Callback {
        /**
         * Called before each send; returning false stops it.
         */
        boolean beforeSend(MessageSender sender, LayerClient client, ParticipantProvider provider,
                           Conversation conversation, Message message);
    }
}
