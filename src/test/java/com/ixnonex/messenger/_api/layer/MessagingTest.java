/*
 * Drives the app's messaging under Robolectric: activities bring Layer to an authenticated user,
 * TextSender delivers a text to a second client, typing indicators flow both ways, and push
 * broadcasts raise and clear notifications. Before each test the receiver's static notifications
 * field is cleared by reflection, and the notification manager's shadow is captured for counting
 * and reading notifications. Tests that send first call homeOf, so Ann is authenticated before any
 * conversation is created. Asynchronous results are polled with the inherited await, while push
 * and broadcast idle the main looper so their effects can be asserted at once.
 */
package com.ixnonex.messenger._api.layer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.application.AiryApplication;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.home.HomeTest;
import com.ixnonex.messenger.message_composer.sender.TextSender;
import com.ixnonex.messenger.notifications.PushNotificationReceiver;
import com.ixnonex.messenger.settings.SettingsActivity;
import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.layer.sdk.messaging.Message;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messaging as the app runs it: BaseActivity's Layer lifecycle through LayerImpl, TextSender, and
 * pushes through PushNotificationReceiver and NotificationsFactory (Layer is the in-memory stand-in).
 */
public class MessagingTest extends AppTest {
    /**
     * Set when the test instance is built, so each test uses the application Robolectric created
     * for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    /** The receiver keeps one factory per process; each test has its own application. */
    @Before public void newNotificationsFactory() throws Exception {
        Field factory = PushNotificationReceiver.class.getDeclaredField("sNotifications");
        factory.setAccessible(true);
        // The field is static, so the object argument is null. Resetting it makes the receiver
        // build a factory for this test's application.
        factory.set(null, null);
        // No Play services here: Facebook's app events (Home's onResume) must not bind their ad-id service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Shared by every test to count, read and toggle posted notifications.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test public void activitiesConnectAndAuthenticateTheLoggedInUserAfterOnCreate() throws Exception {
        ParseAiryUser me = signUp("Ann");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        // After create alone, the client is not yet authenticated as this user. Authentication
        // only follows once start, postCreate and resume have run.
        assertNotEquals(me.getObjectId(), LayerImpl.getLayerClient().getAuthenticatedUserId());
        home.start().postCreate(null).resume().visible();
        await(() -> LayerImpl.isAuthenticated() && me.getObjectId().equals(LayerImpl.getLayerClient().getAuthenticatedUserId()));
        await(() -> ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(l -> l.msg.equals("User authenticated: " + me.getObjectId())));

        // A second activity reuses the connected client and is told the user is authenticated.
        LayerClient client = LayerImpl.getLayerClient();
        // setup runs the full lifecycle, and its log line proves the callback reached this second
        // activity.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        await(() -> ShadowLog.getLogsForTag("SettingsActivity").stream().anyMatch(l -> l.msg.equals("onUserAuthenticated " + me.getObjectId())));
        assertSame(client, LayerImpl.getLayerClient());
    }

    @Test public void aTextReachesTheOtherUserUnreadAndItsPushRaisesANotification() throws Exception {
        ParseAiryUser me = homeOf("Ann");
        // The nanoTime suffix gives a new id for each call, so Bob's conversation list starts
        // empty and the size check at 246 counts only this one.
        String bobId = "bob" + System.nanoTime();
        LayerClient bob = HomeTest.clientOf(bobId);
        Conversation mine = LayerImpl.getLayerClient().newConversation(new ConversationOptions().distinct(true), Collections.singletonList(bobId));
        TextSender sender = new TextSender();
        sender.init(app, LayerImpl.getLayerClient(), AiryApplication.getParticipantProvider());
        sender.setConversation(mine);

        // A text of spaces only is refused and returns false, so nothing is sent and Bob's unread
        // count stays at one.
        assertFalse(sender.requestSend("  "));
        assertTrue(sender.requestSend("hello Bob"));
        await(() -> bob.getConversations().size() == 1);
        Conversation his = bob.getConversations().get(0);
        assertEquals(mine.getId(), his.getId());
        assertEquals(1, (int) his.getTotalUnreadMessageCount());
        Message message = his.getLastMessage();
        assertEquals(me.getObjectId(), message.getSender().getUserId());
        // The first message part holds the text as UTF-8 bytes.
        assertEquals("hello Bob", new String(message.getMessageParts().get(0).getData(), "UTF-8"));

        // The push reaches the receiver, which raises the conversation's notification.
        await(() -> notifications.size() == 1);
        // The notification is tagged with the conversation id string and uses id 1, so each
        // conversation holds one notification.
        Notification notification = notifications.getNotification(mine.getId().toString(), 1);
        // The text is the sender's first name, a colon, then the message text.
        assertEquals("Ann: hello Bob", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent carries the conversation id under "convo_id".
        assertEquals(mine.getId().toString(), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("convo_id"));
        // Dismissing it sends CANCEL_PUSH back, which clears it.
        notification.deleteIntent.send();
        await(() -> notifications.size() == 0);

        // Long texts are cut to 200 characters in the push; opening the conversation clears its notification.
        String longText = new String(new char[250]).replace('\0', 'x');
        assertTrue(sender.requestSend(longText));
        await(() -> notifications.size() == 1);
        // The payload keeps "Ann: ", the first 200 characters and an ellipsis, 206 characters in
        // all.
        assertEquals("Ann: " + longText.substring(0, 200) + "…",
                bob.getConversations().get(0).getLastMessage().getOptions().getDefaultPushNotificationPayload().getText());
        // Opening the conversation's ChannelActivity is enough to clear its notification.
        Robolectric.buildActivity(ChannelActivity.class,
                ChannelActivity.activityIntent(app, mine.getId().toString(), null, null, null, null)).setup();
        await(() -> notifications.size() == 0);
    }

    @Test public void typingShowsInTheOtherUsersChannel() throws Exception {
        homeOf("Ann");
        String bobId = "bob" + System.nanoTime();
        LayerClient bob = HomeTest.clientOf(bobId);
        List<LayerTypingIndicatorListener.TypingIndicator> bobSees = new ArrayList<>();
        // Records every indicator Bob receives, in arrival order, for the check at 296.
        LayerTypingIndicatorListener bobsListener = (client, conversation, userId, indicator) -> bobSees.add(indicator);
        bob.registerTypingIndicator(bobsListener);
        Conversation mine = LayerImpl.getLayerClient().newConversation(new ConversationOptions().distinct(true), Collections.singletonList(bobId));
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class,
                ChannelActivity.activityIntent(app, mine.getId().toString(), null, null, null, null)).setup().get();
        RecyclerView messages = (RecyclerView) channel.findViewById(R.id.amrv_channel);

        // Bob types: Ann's list shows the indicator as its last row until he stops.
        bob.getConversation(mine.getId()).send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        // The conversation has no messages, so an item count of 1 is the typing row alone.
        await(() -> messages.getAdapter().getItemCount() == 1);
        bob.getConversation(mine.getId()).send(LayerTypingIndicatorListener.TypingIndicator.FINISHED);
        await(() -> messages.getAdapter().getItemCount() == 0);
        // Ann types in the composer: Bob is told she started, then finished.
        EditText form = (EditText) channel.findViewById(R.id.et_message_form);
        // Text appearing in the composer sends STARTED, and clearing it sends FINISHED.
        form.setText("hi");
        form.setText("");
        await(() -> bobSees.size() == 2);
        assertEquals(Arrays.asList(LayerTypingIndicatorListener.TypingIndicator.STARTED,
                LayerTypingIndicatorListener.TypingIndicator.FINISHED), bobSees);
        // Removed so the listener, which holds this test's list, does not stay on Bob's client.
        bob.unregisterTypingIndicator(bobsListener);
    }

    /**
     * Uses plain broadcasts without Layer, checking the receiver's input rules on their own.
     */
    @Test public void pushesNeedBothIdsAndEnabledNotifications() throws Exception {
        Uri conversation = Uri.parse("layer:///conversations/c1");
        Uri message = Uri.parse("layer:///messages/m1");
        // A push missing the message id, one missing the conversation id, and one sent while
        // notifications are disabled each leave no notification.
        push(null, message);
        push(conversation, null);
        notifications.setNotificationsEnabled(false);
        push(conversation, message);
        assertEquals(0, notifications.size());

        notifications.setNotificationsEnabled(true);
        push(conversation, message);
        assertEquals(1, notifications.size());
        // A cancel request without extras is dropped; with the conversation id it clears.
        broadcast(new Intent("com.ixnonex.msg.CANCEL_PUSH"));
        assertEquals(1, notifications.size());
        broadcast(new Intent("com.ixnonex.msg.CANCEL_PUSH").putExtra("layer-conversation-id", conversation));
        assertEquals(0, notifications.size());
    }

    /** A new user who opens Home, signed in to Layer as the app signs in. */
    private static ParseAiryUser homeOf(String firstName) throws Exception {
        // Home's setup starts the Layer sign-in, and the await holds until the client is
        // authenticated as this user.
        ParseAiryUser me = signUp(firstName);
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> me.getObjectId().equals(LayerImpl.getLayerClient().getAuthenticatedUserId()));
        return me;
    }

    /**
     * A null argument leaves that id extra without a value, as the tests at 304 and 305 need.
     */
    private void push(Uri conversation, Uri message) {
        broadcast(new Intent("com.layer.sdk.PUSH").putExtra("layer-push-message", "Bob: hi")
                .putExtra("layer-conversation-id", conversation).putExtra("layer-message-id", message));
    }

    private void broadcast(Intent intent) {
        // setPackage keeps the broadcast within this app. Idling the main looper runs the
        // receivers before returning, so callers can assert on notifications straight away.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
