/*
 * Drives the chat screen under Robolectric against the backend and the Layer client. Each test
 * signs up the chat partner first and the user under test last. It then opens ChannelActivity
 * through open or chatWith and acts on its views. Results are checked through the app's Layer
 * client, a second LayerClient made by device for the other user, the backend, notifications or
 * the next started activity. open signs Layer in and then waits for the activity's conversation,
 * because both finish asynchronously and the helpers read getConversation directly. cell measures
 * and lays out the message list itself before looking for a bound row.
 */
package com.ixnonex.messenger.channel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._database.model.ChannelPreferences;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.image_viewer.ImageViewerActivity;
import com.ixnonex.messenger.message_composer.MessageComposer;
import com.ixnonex.messenger.message_composer.file_sender.FileSenderReceiver;
import com.ixnonex.messenger.message_composer.file_sender.FileSenderService;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.layer.sdk.messaging.Message;
import com.parse.ParseUser;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen, its composer, attachments and dialogs, against the backend and the Layer stand-in. */
public class ChannelTest extends AppTest {

    /**
     * The Robolectric application, used in every test to build intents and reach system services
     * and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Layer signed in as the logged-in user, as the app's first screen leaves it. */
    private static void authenticateLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayerImpl.setContext(app);
        LayerImpl.initialize(app);
        LayerImpl.connectClient();
        // The sign-in started here completes asynchronously, so the await below is what makes this
        // helper return a signed-in client.
        LayerImpl.authenticateUser();
        // Comparing the authenticated id with the Parse user's object id ties the client to the
        // current Parse user, not merely to some signed-in identity.
        await(() -> ParseUser.getCurrentUser().getObjectId().equals(LayerImpl.getLayerClient().getAuthenticatedUserId()));
    }

    /** Another user's device. */
    private LayerClient device(String userId) throws Exception {
        // A separate client on the same application, so messages the app's client sends can be
        // read as the other user receives them.
        LayerClient client = LayerClient.newInstance(app);
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            // Every challenge is answered with the bare user id, which is all this test setup
            // needs to sign the device in as that user.
            @Override public void onAuthenticationChallenge(LayerClient c, String nonce) { c.answerAuthenticationChallenge(userId); }
            @Override public void onAuthenticated(LayerClient c, String id) { }
            @Override public void onAuthenticationError(LayerClient c, LayerException e) { }
            @Override public void onDeauthenticated(LayerClient c) { }
        });
        client.connect();
        client.authenticate();
        // Returns only once signed in, so callers can list conversations and messages straight
        // away.
        await(client::isAuthenticated);
        return client;
    }

    private ActivityController<ChannelActivity> open(Intent intent) throws Exception {
        // Layer is signed in before the activity is built, so the activity's setup runs with an
        // authenticated client.
        authenticateLayer();
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        // The conversation is found or created after setup returns, and the helpers below read
        // getConversation without a null check, so this wait comes first. A test whose
        // conversation can never resolve builds the activity itself instead, as the last test
        // does.
        await(() -> controller.get().getConversation() != null);
        return controller;
    }

    /**
     * Opens by participant with no conversation id and takes the title from the user's firstName
     * field. Only the activity is returned, so tests that must drive the lifecycle call open
     * directly.
     */
    private ChannelActivity chatWith(ParseAiryUser other) throws Exception {
        return open(ChannelActivity.activityIntent(app, null, other.getObjectId(), other.getString("firstName"), null,
                ChannelActivity.PARTICIPANT_TYPE_AIRY_USER)).get();
    }

    /**
     * Types into the composer and taps send without waiting; callers either assert at once or
     * await what follows.
     */
    private static void send(ChannelActivity channel, String text) {
        ((EditText) channel.findViewById(R.id.et_message_form)).setText(text);
        channel.findViewById(R.id.iv_send).performClick();
    }

    private static List<Message> messages(ChannelActivity channel) {
        // Messages as the app's own client holds them; the tests read index 0 as the first one
        // sent.
        return LayerImpl.getLayerClient().getMessages(channel.getConversation());
    }

    private static View cell(ChannelActivity channel, int id) throws Exception {
        RecyclerView list = channel.getMessagesRecyclerView();
        // Each retry measures the list and lays it out at 1000 by 2000 pixels so the adapter binds
        // rows, then looks for the id. The first match in view order is returned.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.findViewById(id) != null;
        });
        return list.findViewById(id);
    }

    private static String text(Message message) {
        // Decodes only the first part, with the platform charset; this fits plain text messages
        // and the file-link messages, whose text is in part 0.
        return new String(message.getMessageParts().get(0).getData());
    }

    @Test public void sendsTextThatTheOtherUserSeesAndAddsThemToContacts() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        // The user signed up last is the one who opens the chat.
        signUp("Ann");
        ChannelActivity channel = chatWith(bob);
        // The toolbar title comes from the first name passed in the intent.
        assertEquals("Bob", ((TextView) channel.findViewById(R.id.tv_toolbar_title)).getText().toString());

        send(channel, "hello Bob");
        // A sent message clears the composer.
        assertEquals("", ((EditText) channel.findViewById(R.id.et_message_form)).getText().toString());
        LayerClient bobsDevice = device(bob.getObjectId());
        // The send created the only conversation the other user has, so index 0 is it.
        Conversation atBob = bobsDevice.getConversations().get(0);
        assertEquals("hello Bob", text(bobsDevice.getMessages(atBob).get(0)));
        // The recipient is added to the sender's contacts relation after the send, so the test
        // waits for a count of one before reading it.
        await(() -> ParseUser.getCurrentUser().getRelation("contacts").getQuery().count() == 1);
        assertEquals(bob.getObjectId(), ParseUser.getCurrentUser().getRelation("contacts").getQuery().getFirst().getObjectId());

        // a long press on the text opens its details; copy puts the text on the clipboard
        cell(channel, R.id.card_message).performLongClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("hello Bob", ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
        info.findViewById(R.id.iv_copy).performClick();
        assertEquals("hello Bob", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test public void keepsTheDraftAndShowsWhenTheOtherUserTypes() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        signUp("Ann");
        ActivityController<ChannelActivity> first = open(ChannelActivity.activityIntent(app, null, bob.getObjectId(), "Bob", null, 0));
        // Kept as a string so the chat can be reopened by conversation id alone.
        String conversationId = first.get().getConversation().getId().toString();
        ((EditText) first.get().findViewById(R.id.et_message_form)).setText("half a thought");
        // The draft must survive this full teardown; the next line also checks that the destroyed
        // activity left EventBus.
        first.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(first.get()));

        // Reopened with only the conversation id, the typed text comes back at once. The title has
        // to be worked out from the conversation, so it is awaited.
        ChannelActivity reopened = open(ChannelActivity.activityIntent(app, conversationId, null, null, null, null)).get();
        assertEquals("half a thought", ((EditText) reopened.findViewById(R.id.et_message_form)).getText().toString());
        await(() -> "Bob".equals(((TextView) reopened.findViewById(R.id.tv_toolbar_title)).getText().toString()));

        // The other user's device signals typing on the same conversation.
        device(bob.getObjectId()).getConversation(Uri.parse(conversationId)).send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        // No message was ever sent, so the single adapter item can only be the typing indicator.
        await(() -> reopened.getMessagesRecyclerView().getAdapter().getItemCount() == 1);
    }

    @Test public void placeChatShowsTheSendingInfoOnceAndLeadsToSupport() throws Exception {
        signUp("Ann");
        ChannelActivity channel = open(ChannelActivity.activityIntent(app, null, "pl-0002", "Bäckerei Morgenrot", null,
                ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE)).get();
        // The caption shows once the place's details have loaded.
        await(() -> channel.findViewById(R.id.tv_toolbar_caption).getVisibility() == View.VISIBLE);
        View snack = channel.findViewById(R.id.snack_sending_info);

        send(channel, "Do you bake on Sundays?");
        // The first send to a place brings up the sending-info bar.
        assertEquals(View.VISIBLE, snack.getVisibility());
        // Tapping the bar's title hides it, records the dismissal in the conversation's
        // ChannelPreferences row and shows a dialog.
        channel.findViewById(R.id.tv_snack_title).performClick();
        assertEquals(View.GONE, snack.getVisibility());
        assertTrue(new Select().from(ChannelPreferences.class).byIds(channel.getConversation().getId())
                .querySingle().getDismissedSendingInfo());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // The dialog's neutral button starts a chat with the fixed participant id the test expects
        // for support.
        assertEquals("Ef03JRFePb", shadowOf(channel).getNextStartedActivity().getStringExtra(ChannelActivity.EXTRA_PARTICIPANT_ID));
        send(channel, "And on Mondays?");
        // The stored dismissal keeps the bar hidden on later sends.
        assertEquals(View.GONE, snack.getVisibility());

        // the toolbar opens the place's profile
        channel.findViewById(R.id.ll_toolbar_items).performClick();
        Intent profile = shadowOf(channel).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test public void sendsAPhotoAndShowsItFullScreen() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        signUp("Ann");
        // The photo is read from storage, so the permission is granted before anything is picked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChannelActivity channel = chatWith(bob);
        // A real JPEG in the cache directory, picked as if from the gallery.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        writePhoto(photo);
        pick(channel, R.id.ll_pick_photo, Uri.fromFile(photo));
        // A photo goes out as one message of three parts, against the single text part that text()
        // reads. A later test in this class builds such a message by hand from image, preview and
        // size parts.
        assertEquals(3, messages(channel).get(0).getMessageParts().size());

        // taken with the camera, which writes where it is told
        ShadowActivity.IntentForResult camera = attach(channel, R.id.ll_take_photo);
        // The camera request names its output file in EXTRA_OUTPUT. Writing a JPEG there plays the
        // camera's part, and the result carries no data intent because the photo is already at
        // that path.
        writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(channel).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Each photo is its own message, so there are now two.
        assertEquals(2, messages(channel).size());

        // Tapping a photo cell starts the full-screen viewer.
        cell(channel, R.id.card_message).performClick();
        Intent viewer = shadowOf(channel).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Setting the viewer up with that intent checks that it can open what the chat sent.
        Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup();
    }

    /** Taps the row of the attachment dialog; the request it makes of the picker or camera. */
    private static ShadowActivity.IntentForResult attach(ChannelActivity channel, int row) {
        // The attach icon opens the dialog whose rows choose the picker or the camera.
        channel.findViewById(R.id.iv_attach_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // Null if the tapped row started nothing for a result.
        return shadowOf(channel).getNextStartedActivityForResult();
    }

    private static void pick(ChannelActivity channel, int row, Uri picked) {
        // Answers the request with RESULT_OK and the picked Uri as data, as a picker would.
        shadowOf(channel).receiveResult(attach(channel, row).intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void writePhoto(File file) throws Exception {
        // The camera's output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 ARGB bitmap compressed at quality 90 gives a small but valid JPEG.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test public void uploadsAFileRetryingAfterAnErrorAndCancels() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        signUp("Ann");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChannelActivity channel = chatWith(bob);
        // Not created yet, so the first upload attempt fails.
        File file = new File(app.getCacheDir(), "notes.txt");

        // the hidden "pick file" row still starts the upload service; the file is not there yet
        pick(channel, R.id.ll_pick_file, Uri.fromFile(file));
        // Robolectric does not run started services itself. The service is built from the intent
        // the activity started and given start id 1.
        ServiceController<FileSenderService> upload = Robolectric.buildService(FileSenderService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The missing file leaves an error notification under the service's notification id.
        Notification error = shadowOf(notifications).getNotification(FileSenderService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.message_upload_error_title), shadowOf(error).getContentTitle().toString());

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("some notes".getBytes());
        }
        // The error notification's first action retries the upload, now that the file exists.
        error.actions[0].actionIntent.send();
        await(() -> !messages(channel).isEmpty());
        // A file goes out as a text message: the file name, then a file link.
        assertTrue(text(messages(channel).get(0)).startsWith("notes.txt : file:"));
        // Success posts a completion notification under id 0, removes the error notification and
        // stops the service.
        assertEquals(app.getString(R.string.file_upload_complete),
                shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
        assertNull(shadowOf(notifications).getNotification(FileSenderService.NOTIFICATION_ID));
        assertTrue(shadowOf(upload.get()).isStoppedBySelf());
        upload.destroy();

        // cancelled from the notification while it runs (the receiver gets its broadcast): nothing is sent
        Intent again = new Intent(app, FileSenderService.class)
                .putExtra("file_uri", Uri.fromFile(file).toString())
                .putExtra("conversation_id", channel.getConversation().getId().toString());
        ServiceController<FileSenderService> second = Robolectric.buildService(FileSenderService.class, again).create().startCommand(0, 2);
        // While the upload runs, its notification sits under the same id, and its first action
        // carries the cancel broadcast.
        Notification running = shadowOf(notifications).getNotification(FileSenderService.NOTIFICATION_ID);
        new FileSenderReceiver().onReceive(app, shadowOf(running.actions[0].actionIntent).getSavedIntent());
        await(() -> shadowOf(second.get()).isStoppedBySelf());
        // A short sleep and a drained main looper give any send already under way time to land
        // before the count is checked; the count stays at one.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, messages(channel).size());

        // a second file, for another conversation, sent while the first uploads: each link goes to its own
        Conversation other = LayerImpl.getLayerClient().newConversation(new ConversationOptions().distinct(false), Arrays.asList(bob.getObjectId()));
        File more = new File(app.getCacheDir(), "more.txt");
        try (FileOutputStream out = new FileOutputStream(more)) {
            out.write("more notes".getBytes());
        }
        // The first upload, to the chat's conversation, as start id 3.
        ServiceController<FileSenderService> both = Robolectric.buildService(FileSenderService.class, again).create().startCommand(0, 3);
        // A second command on the same service instance, for another file and conversation, while
        // the first upload still runs.
        both.get().onStartCommand(new Intent(again).putExtra("file_uri", Uri.fromFile(more).toString())
                .putExtra("conversation_id", other.getId().toString()), 0, 4);
        await(() -> !LayerImpl.getLayerClient().getMessages(other).isEmpty());
        // The chat's second message is the first file's link and the other conversation's first
        // message is the second file's link, so neither link went to the wrong conversation.
        assertTrue(text(messages(channel).get(1)).startsWith("notes.txt : file:"));
        assertTrue(text(LayerImpl.getLayerClient().getMessages(other).get(0)).startsWith("more.txt : file:"));
    }

    @Test public void quickReplyDialogPutsTheReplyInTheComposer() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        signUp("Ann");
        // A local saved reply, marked not deleted, for the dialog to list.
        SavedReply reply = new SavedReply();
        reply.setId("r1");
        reply.setReplyText("Be right there");
        reply.setIsDeleted(false);
        reply.save();
        ChannelActivity channel = chatWith(bob);

        // the composer's quick-reply icon is switched off; its listener is what the icon would call
        Field listener = MessageComposer.class.getDeclaredField("mActionListener");
        listener.setAccessible(true);
        ((MessageComposer.ComposerActionListener) listener.get(channel.getMessageComposer())).onQReplyOptionClicked();
        // The dialog's list is measured and laid out by hand so its rows get bound.
        RecyclerView replies = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_qreply_dialog);
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 1000);
        // Tapping the reply's text puts it into the composer.
        replies.findViewById(R.id.tv_reply_text).performClick();
        assertEquals("Be right there", ((EditText) channel.findViewById(R.id.et_message_form)).getText().toString());
    }

    @Test public void contactsCallsFailingForAGoneAccountLeaveTheChatWorking() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        // The partner's account is deleted before the chat opens, so contacts calls about them
        // fail.
        bob.delete();
        signUp("Ann");
        ChannelActivity channel = chatWith(bob);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions on threads without their own handler land in this list instead of ending the
        // run; the last assert needs the list empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The presenter is reached through the activity's private field.
        Field field = ChannelActivity.class.getDeclaredField("mActionsListener");
        field.setAccessible(true);
        ChannelContract.UserActionsListener actions = (ChannelContract.UserActionsListener) field.get(channel);
        actions.removeFromContacts(bob.getObjectId());
        send(channel, "still there?");
        // Right after a send, the presenter flags that it is checking whether the recipient was
        // added to contacts.
        assertTrue(actions.getCheckAddedToContacts());
        // The flag drops back even though the account behind the check is gone.
        await(() -> !actions.getCheckAddedToContacts());

        // an image whose size part can't be read still shows; a tap on it opens nothing
        LayerClient client = LayerImpl.getLayerClient();
        // Empty image and preview bytes, and a size part of "{}" that holds no size.
        channel.getConversation().send(client.newMessage(null, client.newMessagePart("image/jpeg", new byte[0]),
                client.newMessagePart("image/jpeg+preview", new byte[0]), client.newMessagePart("application/json+imageSize", "{}".getBytes())));
        ((View) cell(channel, R.id.sdv_message).getParent()).performClick();
        assertNull(shadowOf(channel).getNextStartedActivity());
        // None of these calls crashed a thread.
        assertTrue(crashes.isEmpty());
    }

    @Test public void refusesEmptyTextUnknownConversationsAndIncompleteIntents() throws Exception {
        ParseAiryUser bob = signUp("Bob");
        signUp("Ann");
        ChannelActivity channel = chatWith(bob);
        // Empty text sends nothing.
        send(channel, "");
        assertTrue(messages(channel).isEmpty());
        // The composer is enabled explicitly before the next attempt.
        channel.getMessageComposer().setEnabled(true);
        ((EditText) channel.findViewById(R.id.et_message_form)).setText("typed after");
        // Unlike performClick, checkedPerformClick throws if the button is not shown or not
        // enabled, so this also checks that the button can be used again.
        shadowOf(channel.findViewById(R.id.iv_send)).checkedPerformClick();
        assertEquals(1, messages(channel).size());

        // Built directly rather than through open, which would wait forever for a conversation
        // this id never resolves to.
        ChannelActivity unknown = Robolectric.buildActivity(ChannelActivity.class, ChannelActivity.activityIntent(app,
                "layer:///conversations/none", null, null, null, null)).setup().get();
        // Lets the failed lookup finish before checking that no conversation was set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(unknown.getConversation());

        try {
            // Participant id and type 0 but no participant name; the earlier call with type 0 also
            // passed a name. Building this intent must throw a RuntimeException that has a
            // message.
            ChannelActivity.activityIntent(app, null, bob.getObjectId(), null, null, 0);
            fail();
        } catch (RuntimeException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}
