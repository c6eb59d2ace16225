/*
 * Runs the profile screen under Robolectric against a live backend, for a place, a business user
 * and a personal contact, and checks both the rows it shows and what its actions change on the
 * server. The helper open builds the activity from an intent. The helper row finds a row by its
 * first text, using SearchTest's texts and rows, which both lay out the list and walk its children
 * in the same order. Each test creates any other user with otherUser before calling signUp,
 * because otherUser signs up as that user. Lookups answer asynchronously, so tests poll with await
 * until the expected row text appears.
 */
package com.ixnonex.messenger.profile;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.profile.adapter.ProfileAdapter;
import com.parse.ParseSession;

import bolts.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.ixnonex.messenger.search.SearchTest.otherUser;
import static com.ixnonex.messenger.search.SearchTest.rows;
import static com.ixnonex.messenger.search.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile of a place, of an app user and of a contact; its rows and actions. */
public class ProfileTest extends AppTest {

    /**
     * setup drives the activity through its lifecycle to the resumed state, so the profile's
     * loading has already started when this returns.
     */
    static ProfileActivity open(Intent intent) {
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * texts and rows list the same laid-out children in the same order, so an index into one is
     * valid in the other. This holds only while every row has one of the text views texts looks
     * for. An absent text gives indexOf -1 and get throws; a duplicated text picks the first row.
     */
    static View row(ProfileActivity profile, String text) {
        return rows(profile.rvProfile).get(texts(profile.rvProfile).indexOf(text));
    }

    /**
     * The place is opened by id and name rather than by a user id. Its rows arrive only after the
     * lookup, so the test waits for the last action row before comparing the whole list.
     */
    @Test public void placeProfileCopiesPhoneAndOpensWebsite() throws Exception {
        signUp("Visitor");
        Context context = RuntimeEnvironment.getApplication();
        ProfileActivity profile = open(ProfileActivity.activityIntent(context, "pl-0003", "Trattoria Spreeblick", null, 1, false));
        await(() -> texts(profile.rvProfile).contains("Add to contacts"));
        assertEquals(Arrays.asList("Trattoria Spreeblick", "Website", "Phone number", "Address", "Add to contacts", "Block"),
                texts(profile.rvProfile));

        // Tapping the phone row copies the number into the system clipboard, and the first clip
        // item holds it. Tapping the website row starts an activity whose data is the URL.
        row(profile, "Phone number").performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+49 30 5550103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(profile, "Website").performClick();
        assertEquals("http://spreeblick.example", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test public void addsToContactsAndBlocksThenUndoes() throws Exception {
        // The other user is created first: otherUser leaves that user signed in, and the following
        // signUp makes the visitor current again.
        ParseAiryUser shop = otherUser(2, "Shop " + System.nanoTime());
        ParseAiryUser me = signUp("Visitor");
        ProfileActivity profile = open(ProfileActivity.activityIntent(RuntimeEnvironment.getApplication(), shop.getObjectId()));
        await(() -> texts(profile.rvProfile).contains("Add to contacts"));
        // A separate API instance reads the backend directly, so the assertions do not rely on
        // what the screen believes.
        AiryUserApi api = new AiryUserApi(profile);

        // The click goes to the row's action button, not the row. The label flips only after the
        // backend call completes, hence the await.
        row(profile, "Add to contacts").findViewById(R.id.btn_action).performClick();
        await(() -> texts(profile.rvProfile).contains("Remove from contacts"));
        assertTrue(values(api.userExistsInContacts(me, shop.getObjectId())).get(0));
        row(profile, "Remove from contacts").findViewById(R.id.btn_action).performClick();
        await(() -> texts(profile.rvProfile).contains("Add to contacts"));
        assertFalse(values(api.userExistsInContacts(me, shop.getObjectId())).get(0));

        row(profile, "Block").findViewById(R.id.btn_action).performClick();
        await(() -> texts(profile.rvProfile).contains("Unblock"));
        // The block is checked on the API's current user and again after fetch reloads the visitor
        // from the server, which shows the change was saved remotely and not only in memory.
        assertEquals(Arrays.asList(shop.getObjectId()), api.getCurrentUser().getBlockedUserIds());
        me.fetch();
        assertEquals(Arrays.asList(shop.getObjectId()), me.getBlockedUserIds());
        row(profile, "Unblock").findViewById(R.id.btn_action).performClick();
        await(() -> texts(profile.rvProfile).contains("Block"));
        assertTrue(api.getCurrentUser().getBlockedUserIds().isEmpty());

        // a row recycled to the block row before its contacts lookup answers stays the block row
        ProfileAdapter adapter = profile.getAdapter();
        // Two holders of the action row type are made by hand. The recycled one is bound to
        // position 1, which starts its contacts lookup, and is then rebound to position 2 before
        // that lookup can answer. The fresh one is bound to position 1 only, as a control.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(profile.rvProfile, 3), fresh = adapter.createViewHolder(profile.rvProfile, 3);
        adapter.bindViewHolder(recycled, 1);
        adapter.bindViewHolder(recycled, 2);
        adapter.bindViewHolder(fresh, 1);
        // The fresh holder's button becoming enabled is used as the sign that a contacts lookup
        // for position 1 has answered.
        await(fresh.itemView.findViewById(R.id.btn_action)::isEnabled);
        // Another backend round trip plus draining the main looper gives any late answer for the
        // recycled holder time to land. Its label must still read Block afterwards.
        values(api.userExistsInContacts(me, shop.getObjectId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Block", ((Button) recycled.itemView.findViewById(R.id.btn_action)).getText().toString());
    }

    @Test public void failedLookupsHideLoadingAndShowTheError() throws Exception {
        ParseAiryUser shop = otherUser(2, "Shop " + System.nanoTime());
        signUp("Visitor");
        // The error string is formatted with an empty argument, so it serves as a prefix.
        // startsWith then matches whatever detail the screen put after it.
        String error = RuntimeEnvironment.getApplication().getString(R.string.zero_error_body, "");
        // An unknown user id makes the user lookup fail.
        ProfileActivity unknown = open(ProfileActivity.activityIntent(RuntimeEnvironment.getApplication(), "nosuchuser"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(error));
        // The main looper clock is advanced 320 ms so that any delayed hiding of the toolbar
        // progress view has run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(320));
        assertEquals(View.GONE, unknown.cpvToolbar.getVisibility());

        // a known user's contacts row whose lookup fails (the session was revoked)
        UserMapper.transform(shop).save();
        Task<ParseSession> session = ParseSession.getCurrentSessionInBackground();
        session.waitForCompletion();
        session.getResult().delete();
        // Resetting drops the earlier toast, so the await below can only be satisfied by a toast
        // from the second profile.
        ShadowToast.reset();
        open(ProfileActivity.activityIntent(RuntimeEnvironment.getApplication(), shop.getObjectId()));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(error));
    }

    @Test public void tagsAContactAndRemovesTheTag() throws Exception {
        ParseAiryUser friend = otherUser(1, "Friend " + System.nanoTime());
        signUp("Tagger");
        // The friend is added to contacts before the profile opens, so the screen shows the
        // personal contact rows: tags and remove, and no block row.
        values(new AiryUserApi(RuntimeEnvironment.getApplication()).addToContacts(friend.getObjectId()));
        ProfileActivity profile = open(ProfileActivity.activityIntent(RuntimeEnvironment.getApplication(), friend.getObjectId()));
        // A personal contact: the tags row, no block row (the action row's text follows its lookup).
        await(() -> texts(profile.rvProfile).contains("Remove from contacts"));
        assertEquals(Arrays.asList(friend.getFirstName(), "Tags", "Remove from contacts"), texts(profile.rvProfile));
        assertEquals("No tags", ((TextView) row(profile, "Tags").findViewById(R.id.tv_option_description)).getText().toString());

        // Tapping the tags row opens a MaterialDialog. Its custom view holds the tag input, the
        // add button and the delete icons, and stays usable for the later steps.
        row(profile, "Tags").performClick();
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) dialog.findViewById(R.id.et_tags)).setText("vip");
        dialog.findViewById(R.id.btn_add_tag).performClick();
        AiryUserMetadataApi metadata = new AiryUserMetadataApi();
        // The local metadata may not exist until the first tag is saved, so it is null-checked
        // before its tag count is read.
        await(() -> metadata.getLocalUserMetadata(friend.getObjectId()) != null
                && metadata.getLocalUserMetadata(friend.getObjectId()).getTags().size() == 1);
        await(() -> ((TextView) row(profile, "Tags").findViewById(R.id.tv_option_description)).getText().toString().startsWith("vip"));

        // a tag the contact already has is refused
        ((TextView) dialog.findViewById(R.id.et_tags)).setText("vip");
        dialog.findViewById(R.id.btn_add_tag).performClick();
        await(() -> profile.getString(R.string.user_already_has_tag, "vip").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, metadata.getLocalUserMetadata(friend.getObjectId()).getTags().size());

        // findViewById returns the first delete icon in the dialog, which is the only tag's. The
        // emptiness is then checked both locally and in the backend's copy, fetched for the
        // current user and the friend.
        dialog.findViewById(R.id.iv_delete_tag).performClick();
        await(() -> metadata.getLocalUserMetadata(friend.getObjectId()).getTags().isEmpty());
        assertTrue(values(metadata.getUserMetadata(new AiryUserApi(profile).getCurrentUserId(), friend.getObjectId())).get(0).getTags().isEmpty());
    }
}
