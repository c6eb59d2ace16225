// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.layer.sdk.listeners.LayerProgressListener;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One user's access to the messaging service. Sign-in is a plain stand-in: the identity token that
 * answers the challenge is taken as the user id. Every listener is called later on the main thread.
 */
public class LayerClient {
    /**
     * Only ALL_MY_DEVICES exists in this stub, unlike the Layer SDK, which also offers a mode that
     * deletes the conversation for all participants.
     */
    public enum DeletionMode { ALL_MY_DEVICES }

    /** Action of the broadcast a recipient's device gets for a new message with a push payload. */
    public static final String ACTION_PUSH = "com.layer.sdk.PUSH";

    private final Context mContext;
    private final InMemoryService mService = InMemoryService.get();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<LayerConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final List<LayerAuthenticationListener> mAuthenticationListeners = new CopyOnWriteArrayList<>();
    private final List<LayerChangeEventListener> mChangeListeners = new CopyOnWriteArrayList<>();
    /** Held weakly: views register and are never unregistered. */
    private final Set<LayerTypingIndicatorListener> mTypingListeners =
            Collections.newSetFromMap(new WeakHashMap<LayerTypingIndicatorListener, Boolean>());
    private final Set<LayerProgressListener> mProgressListeners =
            Collections.newSetFromMap(new WeakHashMap<LayerProgressListener, Boolean>());
    private final Map<InMemoryService.ConversationRecord, ConversationImpl> mConversations = new HashMap<>();
    private final Map<InMemoryService.MessageRecord, MessageImpl> mMessages = new HashMap<>();
    private boolean mConnected;
    private String mNonce;
    private volatile String mUserId;

    private LayerClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static LayerClient newInstance(Context context) {
        LayerClient client = new LayerClient(context);
        InMemoryService.get().addClient(client);
        return client;
    }

    ///////////////////////////////////////////////////////
    //          Connection and authentication           //
    ///////////////////////////////////////////////////////

    public void registerConnectionListener(LayerConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) mConnectionListeners.add(listener);
    }

    public void registerAuthenticationListener(LayerAuthenticationListener listener) {
        if (!mAuthenticationListeners.contains(listener)) mAuthenticationListeners.add(listener);
    }

    public void unregisterAuthenticationListener(LayerAuthenticationListener listener) {
        mAuthenticationListeners.remove(listener);
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * This stub marks the client connected at once and reports it on the main thread without
     * opening any network connection, unlike the Layer SDK, which connects to its service and can
     * fail to do so.
     */
    public void connect() {
        if (mConnected) return;
        mConnected = true;
        post(() -> {
            for (LayerConnectionListener l : mConnectionListeners) l.onConnectionConnected(this);
        });
    }

    /** Asks for a challenge; the listeners answer it with answerAuthenticationChallenge. */
    public void authenticate() {
        if (!mConnected) {
            authenticationError(new LayerException("Not connected"));
            return;
        }
        String nonce = UUID.randomUUID().toString();
        mNonce = nonce;
        post(() -> {
            // A sign-out or a newer challenge since then cancels this one.
            if (!nonce.equals(mNonce)) return;
            for (LayerAuthenticationListener l : mAuthenticationListeners) l.onAuthenticationChallenge(this, nonce);
        });
    }

    /** The service takes the token as the user's id. */
    public void answerAuthenticationChallenge(String identityToken) {
        if (mNonce == null || TextUtils.isEmpty(identityToken)) {
            authenticationError(new LayerException("No challenge pending or empty identity token"));
            return;
        }
        mNonce = null;
        synchronized (mService) {
            forgetObjects();
            mUserId = identityToken;
        }
        post(() -> {
            for (LayerAuthenticationListener l : mAuthenticationListeners) l.onAuthenticated(this, identityToken);
        });
    }

    public boolean isAuthenticated() {
        return mUserId != null;
    }

    public String getAuthenticatedUserId() {
        return mUserId;
    }

    /** Also cancels a sign-in under way. */
    public void deauthenticate() {
        mNonce = null;
        synchronized (mService) {
            forgetObjects();
            mUserId = null;
        }
        post(() -> {
            for (LayerAuthenticationListener l : mAuthenticationListeners) l.onDeauthenticated(this);
        });
    }

    private void authenticationError(LayerException e) {
        post(() -> {
            for (LayerAuthenticationListener l : mAuthenticationListeners) l.onAuthenticationError(this, e);
        });
    }

    private String requireUser() {
        String userId = mUserId;
        if (userId == null) throw new LayerException("Not authenticated");
        return userId;
    }

    ///////////////////////////////////////////////////////
    //            Conversations and messages             //
    ///////////////////////////////////////////////////////

    /**
     * The authenticated user joins the participants. A distinct conversation that exists for the same
     * participants is reopened for the user and handed back in a LayerConversationException.
     */
    public Conversation newConversation(ConversationOptions options, List<String> participants) {
        String userId = requireUser();
        Set<String> members = new LinkedHashSet<>(participants);
        members.add(userId);
        synchronized (mService) {
            InMemoryService.ConversationRecord existing = options.isDistinct() ? mService.findDistinct(members) : null;
            if (existing != null) {
                mService.reopen(existing, userId);
                throw new LayerConversationException(conversation(existing),
                        "A distinct conversation with these participants exists: " + existing.id);
            }
            return conversation(mService.createConversation(new ArrayList<>(members), options.isDistinct(), userId));
        }
    }

    /** Null when the conversation is unknown or the user takes no part in it. */
    public Conversation getConversation(Uri id) {
        String userId = requireUser();
        synchronized (mService) {
            InMemoryService.ConversationRecord record = mService.conversation(id);
            return record == null || !record.participants.contains(userId) ? null : conversation(record);
        }
    }

    /** The user's conversations that are not deleted, in creation order; a fresh list. */
    public List<Conversation> getConversations() {
        String userId = requireUser();
        synchronized (mService) {
            List<Conversation> result = new ArrayList<>();
            for (InMemoryService.ConversationRecord record : mService.conversationsOf(userId)) {
                result.add(conversation(record));
            }
            return result;
        }
    }

    /** The conversation's messages the user can see, oldest first; a fresh list. */
    public List<Message> getMessages(Conversation conversation) {
        String userId = requireUser();
        synchronized (mService) {
            InMemoryService.ConversationRecord record = ((ConversationImpl) conversation).mRecord;
            List<Message> result = new ArrayList<>();
            for (int i = record.firstVisible(userId); i < record.messages.size(); i++) {
                result.add(message(record.messages.get(i)));
            }
            return result;
        }
    }

    /** The part with id layer:///messages/&lt;uuid&gt;/parts/&lt;index&gt;, or null. */
    public MessagePart getMessagePart(Uri id) {
        String userId = requireUser();
        List<String> segments = id.getPathSegments();
        if (segments.size() != 4 || !"parts".equals(segments.get(2))) return null;
        synchronized (mService) {
            InMemoryService.MessageRecord record = mService.message(Uri.parse("layer:///messages/" + segments.get(1)));
            if (record == null || record.conversation == null || !record.conversation.participants.contains(userId)) {
                return null;
            }
            int index = Integer.parseInt(segments.get(3));
            List<MessagePart> parts = message(record).getMessageParts();
            return index < parts.size() ? parts.get(index) : null;
        }
    }

    public MessagePart newMessagePart(String text) {
        return newMessagePart("text/plain", text.getBytes(Charset.forName("UTF-8")));
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePartImpl(new InMemoryService.PartRecord(mimeType, data));
    }

    /** A message of the authenticated user, sent with Conversation.send. */
    public Message newMessage(MessageOptions options, MessagePart... parts) {
        String userId = requireUser();
        List<InMemoryService.PartRecord> records = new ArrayList<>();
        for (MessagePart part : parts) records.add(((MessagePartImpl) part).mRecord);
        InMemoryService.MessageRecord record = new InMemoryService.MessageRecord(userId, records,
                options == null ? new MessageOptions() : options);
        synchronized (mService) {
            mService.register(record);
            MessageImpl message = new MessageImpl(this, record, parts);
            mMessages.put(record, message);
            return message;
        }
    }

    ///////////////////////////////////////////////////////
    //                     Listeners                     //
    ///////////////////////////////////////////////////////

    public void registerEventListener(LayerChangeEventListener listener) {
        if (!mChangeListeners.contains(listener)) mChangeListeners.add(listener);
    }

    public void unregisterEventListener(LayerChangeEventListener listener) {
        mChangeListeners.remove(listener);
    }

    public void registerTypingIndicator(LayerTypingIndicatorListener listener) {
        synchronized (mTypingListeners) {
            mTypingListeners.add(listener);
        }
    }

    public void unregisterTypingIndicator(LayerTypingIndicatorListener listener) {
        synchronized (mTypingListeners) {
            mTypingListeners.remove(listener);
        }
    }

    /** Parts are held in memory and never transfer, so these listeners are kept but never called. */
    public void registerProgressListener(MessagePart part, LayerProgressListener listener) {
        synchronized (mProgressListeners) {
            mProgressListeners.add(listener);
        }
    }

    public void unregisterProgressListener(MessagePart part, LayerProgressListener listener) {
        synchronized (mProgressListeners) {
            mProgressListeners.remove(listener);
        }
    }

    ///////////////////////////////////////////////////////
    //         Objects of this client, from the service  //
    ///////////////////////////////////////////////////////

    InMemoryService service() {
        return mService;
    }

    /** One object per conversation; callers hold the service's lock. */
    ConversationImpl conversation(InMemoryService.ConversationRecord record) {
        ConversationImpl conversation = mConversations.get(record);
        if (conversation == null) {
            conversation = new ConversationImpl(this, record);
            mConversations.put(record, conversation);
        }
        return conversation;
    }

    /** One object per message; callers hold the service's lock. */
    MessageImpl message(InMemoryService.MessageRecord record) {
        MessageImpl message = mMessages.get(record);
        if (message == null) {
            List<MessagePart> parts = new ArrayList<>();
            for (InMemoryService.PartRecord part : record.parts) parts.add(new MessagePartImpl(part));
            message = new MessageImpl(this, record, parts.toArray(new MessagePart[0]));
            mMessages.put(record, message);
        }
        return message;
    }

    private void forgetObjects() {
        mConversations.clear();
        mMessages.clear();
    }

    void changed(LayerChange.Type type, InMemoryService.ConversationRecord record,
                 InMemoryService.MessageRecord message) {
        List<LayerChange> changes = new ArrayList<>();
        if (message != null) changes.add(new LayerChange(type, message(message)));
        changes.add(new LayerChange(message == null ? type : LayerChange.Type.UPDATE, conversation(record)));
        LayerChangeEvent event = new LayerChangeEvent(changes);
        String userId = mUserId;
        post(() -> {
            // A client signed out (or in as someone else) since the change gets nothing of it.
            if (userId == null || !userId.equals(mUserId)) return;
            for (LayerChangeEventListener l : mChangeListeners) l.onChangeEvent(event);
        });
    }

    void typing(InMemoryService.ConversationRecord record, String userId,
                LayerTypingIndicatorListener.TypingIndicator indicator) {
        Conversation conversation = conversation(record);
        post(() -> {
            List<LayerTypingIndicatorListener> listeners;
            synchronized (mTypingListeners) {
                listeners = new ArrayList<>(mTypingListeners);
            }
            for (LayerTypingIndicatorListener l : listeners) l.onTypingIndicator(this, conversation, userId, indicator);
        });
    }

    /** What the push service would deliver to this device: a broadcast to the app. */
    void push(Uri conversationId, Uri messageId, PushNotificationPayload payload) {
        Intent intent = new Intent(ACTION_PUSH)
                .setPackage(mContext.getPackageName())
                .putExtra("layer-conversation-id", conversationId)
                .putExtra("layer-message-id", messageId)
                .putExtra(PushNotificationPayload.KEY_TEXT, payload.getText());
        post(() -> mContext.sendBroadcast(intent));
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
