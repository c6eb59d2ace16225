/*
 * Covers the home screen: the recent chats list, its order, a reused row, swipe-to-delete, the
 * toolbar and button actions, and logout of a suspended account. Other users act through clientOf,
 * each with its own LayerClient signed in by user id, creating conversations and sending messages
 * that reach the app's client. startHome builds home and waits for the app's client to sign in;
 * ContactsTest uses it the same way. Lists fill asynchronously, so row checks go through await,
 * and the main looper is drained where clicks or delayed work post to it.
 */
package com.ixnonex.messenger.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger.auth.Accounts;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger.recentchats.adapter.ItemRecentViewHolder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.exceptions.LayerException;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.ixnonex.messenger._database.mapper.UserMapper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.search.SearchActivity;
import com.ixnonex.messenger.settings.SettingsActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /** Another user's device: its own client on the in-memory messaging service, signed in as userId. */
    public static LayerClient clientOf(String userId) throws Exception {
        LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication());
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            // Answers the challenge with the user id itself.
            @Override public void onAuthenticationChallenge(LayerClient c, String nonce) { c.answerAuthenticationChallenge(userId); }
            @Override public void onAuthenticated(LayerClient c, String id) {}
            @Override public void onDeauthenticated(LayerClient c) {}
            @Override public void onAuthenticationError(LayerClient c, LayerException e) {}
        });
        client.connect();
        // Connection is awaited before authentication starts, and authentication is awaited before
        // the client is returned.
        await(() -> client.isConnected());
        client.authenticate();
        await(client::isAuthenticated);
        return client;
    }

    /**
     * Returns as soon as setup ends, without waiting for messaging.
     */
    static HomeActivity buildHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home as the app opens it for the logged-in user, once messaging has signed them in. */
    public static HomeActivity startHome() throws Exception {
        HomeActivity home = buildHome();
        // Search is refused until the app's client is signed in, as the action test shows, so
        // tests wait for it here.
        await(LayerImpl::isAuthenticated);
        return home;
    }

    @Test public void recentChatsListAndOpenAConversation() throws Exception {
        ParseAiryUser other = signUp("Olga");
        UserMapper.transform(other).delete(); // a stranger to this device
        ParseAiryUser me = signUp("Mia");
        HomeActivity home = startHome();
        // The user signed up last is the one named in the header.
        assertEquals("Mia", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_recentchats);
        // No conversations yet, so the zero state shows first.
        await(() -> home.findViewById(R.id.rl_zero_state).getVisibility() == View.VISIBLE);

        LayerClient otherClient = clientOf(other.getObjectId());
        // Distinct, so the other user and the app share one conversation.
        Conversation sent = otherClient.newConversation(new ConversationOptions().distinct(true), Collections.singletonList(me.getObjectId()));
        sent.send(otherClient.newMessage(new MessageOptions(), otherClient.newMessagePart("hello Mia")));
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        TextView title = (TextView) row.findViewById(R.id.tv_title);
        // The title needs the stranger's profile fetched from the backend, so it is awaited.
        await(() -> "Olga".contentEquals(title.getText()));
        assertEquals("hello Mia", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        assertEquals(home.getResources().getColor(R.color.light_gray_bg_color), ((ColorDrawable) row.getBackground()).getColor());
        // The stranger who wrote became a contact.
        assertEquals(other.getObjectId(), me.getContacts().getQuery().getFirst().getObjectId());

        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the row opens the chat by conversation id.
        assertEquals(sent.getId().toString(), next.getStringExtra(ChannelActivity.EXTRA_CONVERSATION_ID));
    }

    @Test public void recentChatsShowTheNewestActivityFirst() throws Exception {
        ParseAiryUser first = signUp("Uma"), second = signUp("Vera");
        ParseAiryUser me = signUp("Walt");
        LayerClient uma = clientOf(first.getObjectId()), vera = clientOf(second.getObjectId());
        Conversation withUma = uma.newConversation(new ConversationOptions().distinct(true), Collections.singletonList(me.getObjectId()));
        withUma.send(uma.newMessage(new MessageOptions(), uma.newMessagePart("one")));
        // A short pause gives the second message a later time than the first, so the expected
        // order does not rest on a tie.
        Thread.sleep(10);
        Conversation withVera = vera.newConversation(new ConversationOptions().distinct(true), Collections.singletonList(me.getObjectId()));
        withVera.send(vera.newMessage(new MessageOptions(), vera.newMessagePart("two")));
        HomeActivity home = startHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_recentchats);
        // Newest first.
        await(() -> lastMessages(list).equals(Arrays.asList("two", "one")));

        Thread.sleep(10);
        // A new message in the older conversation moves it back to the top.
        withUma.send(uma.newMessage(new MessageOptions(), uma.newMessagePart("three")));
        await(() -> lastMessages(list).equals(Arrays.asList("three", "two")));
    }

    @Test public void aReusedRowShowsTheUserOfItsNewConversation() throws Exception {
        ParseAiryUser stranger = signUp("Olga");
        UserMapper.transform(stranger).delete();
        ParseAiryUser known = signUp("Uma");
        ParseAiryUser me = signUp("Mia");
        List<String> withMe = Collections.singletonList(me.getObjectId());
        // Only the first conversation's user was removed from the local store, so only the first
        // bind has to fetch a user.
        Conversation first = clientOf(stranger.getObjectId()).newConversation(new ConversationOptions(), withMe);
        Conversation second = clientOf(known.getObjectId()).newConversation(new ConversationOptions(), withMe);
        // The row is inflated and bound by hand, without a list.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(ItemRecentViewHolder.RESOURCE_ID, null);
        ItemRecentViewHolder holder = new ItemRecentViewHolder(row);
        holder.onBind(first, null);
        holder.onBind(second, null); // recycled before the stranger was fetched
        // The stranger's local row appearing means the fetch started by the first bind has ended.
        await(() -> new Select().from(User.class).byIds(stranger.getObjectId()).querySingle() != null);
        // Runs whatever that fetch posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The late fetch must not overwrite the row, which now belongs to the second conversation.
        assertEquals("Uma", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    static List<String> lastMessages(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads each child row's last-message text, in child order.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_last_message)).getText().toString());
        return texts;
    }

    /** Swipes the row off to the right, as a finger does. */
    static void swipe(RecyclerView list, View row) {
        // One base time for the whole gesture. Each move is stamped t + x, so time grows with
        // distance, and the final up comes two seconds after the down.
        long t = android.os.SystemClock.uptimeMillis();
        // The vertical middle of the row, so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Moves in 30-pixel steps up to the list's width; for example, a 300-pixel-wide list gets
        // moves at 30, 60 and so on up to 300, ten in all.
        for (int x = 30; x <= list.getWidth(); x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // One second of main-looper time lets the swipe settle and its dialog come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test public void swipeDeletesAConversationAfterConfirmingAndCancelRestoresIt() throws Exception {
        ParseAiryUser other = signUp("Pavel");
        ParseAiryUser me = signUp("Nora");
        LayerClient otherClient = clientOf(other.getObjectId());
        Conversation sent = otherClient.newConversation(new ConversationOptions().distinct(true), Collections.singletonList(me.getObjectId()));
        sent.send(otherClient.newMessage(new MessageOptions(), otherClient.newMessagePart("hi")));
        HomeActivity home = startHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_recentchats);
        await(() -> list.getChildCount() == 1);

        swipe(list, list.getChildAt(0));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the conversation and brings the row back to no offset.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).getTranslationX() == 0);
        assertFalse(LayerImpl.getLayerClient().getConversations().isEmpty());

        swipe(list, list.getChildAt(0));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the conversation, and the zero state then replaces the list.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> home.findViewById(R.id.rl_zero_state).getVisibility() == View.VISIBLE);
        assertTrue(LayerImpl.getLayerClient().getConversations().isEmpty());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test public void homeActionsOpenSearchSettingsSupportAndJazzMode() throws Exception {
        signUp("Quinn");
        HomeActivity home = startHome();

        // The floating button opens search.
        home.findViewById(R.id.fab_home).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_feedback, 0);
        Intent support = shadowOf(home).getNextStartedActivity();
        // Feedback opens a chat with the support user.
        assertEquals(SUPPORT_USER_ID, support.getStringExtra(ChannelActivity.EXTRA_PARTICIPANT_ID));

        View logo = home.findViewById(R.id.iv_toolbar_logo);
        // Clears anything still posted before the taps are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Six taps, each followed by a drained looper and a short pause, give no toast; the
        // seventh brings the jazz toast.
        for (int i = 0; i < 6; i++) {
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        logo.performClick();
        assertEquals(home.getString(R.string.jazz_mode_toast), ShadowToast.getTextOfLatestToast());
        // The browser is started after a delay that fits within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.url_jazz_mode), browser.getDataString());

        // Search waits for messaging to sign the user in.
        LayerImpl.getLayerClient().deauthenticate();
        home.findViewById(R.id.fab_home).performClick();
        assertEquals(home.getString(R.string.loading_please_wait_retry), ShadowToast.getTextOfLatestToast());
        // Nothing else was started; the browser intent was already taken above.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test public void suspendedAccountIsLoggedOutWhenTheUserCacheLoads() throws Exception {
        ParseAiryUser me = signUp("Rita");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        await(LayerImpl::isAuthenticated);
        // Marks the account suspended on the backend after home has loaded.
        Accounts.setWithMasterKey(me.getObjectId(), "{\"isSuspended\":true}");
        // Pausing and resuming loads the user cache again, which is where the suspension is seen.
        controller.pause().resume();
        // Home finishes itself; the checks that follow confirm the toast, the Parse logout and the
        // messaging sign-out.
        await(home::isFinishing);
        assertEquals(home.getString(R.string.error_account_suspended), ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
        assertFalse(LayerImpl.isAuthenticated());
    }
}
