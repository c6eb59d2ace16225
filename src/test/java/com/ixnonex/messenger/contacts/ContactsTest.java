/*
 * Covers the contacts tab of HomeActivity and the tag manager it leads to. Users, contacts, tags,
 * saved replies and user metadata are created on the backend first. Then home is started and its
 * lists are read back as the text of their visible rows, so a section header shows up as a single
 * letter between names. Loads finish asynchronously, so checks go through await.
 */
package com.ixnonex.messenger.contacts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.TagMapper;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.home.HomeTest;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.ixnonex.messenger.tags.TagManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab of the home screen and the tag manager it opens. */
public class ContactsTest extends AppTest {

    /**
     * Contacts are signed up first and the owner last, so the owner is the logged-in user; the
     * relation is saved once, after all adds.
     */
    static ParseAiryUser signUpWithContacts(String firstName, String... contactNames) throws Exception {
        List<ParseAiryUser> contacts = new ArrayList<>();
        for (String name : contactNames) contacts.add(signUp(name));
        ParseAiryUser me = signUp(firstName);
        for (ParseAiryUser contact : contacts) me.getContacts().add(contact);
        me.save();
        return me;
    }

    static ContactsFragment contactsTab(HomeActivity home) {
        // Scans the activity's fragments for the tab and fails the test if it is not attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) return (ContactsFragment) f;
        }
        throw new AssertionError("no contacts tab");
    }

    /** The texts of the list's rows, top to bottom. */
    static List<String> texts(RecyclerView list) {
        // Posted adapter updates run first, so the rows read are current.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees and blank texts are skipped, so only readable text is collected, depth
        // first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the array as key, value pairs; for example, params("a", 1, "b", 2) gives {a=1,
        // b=2}. An odd length throws at the last key, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    @Test public void contactsQueryIsDroppedOnPauseAndRunAgainOnResume() throws Exception {
        ParseAiryUser anna = signUp("Anna");
        ParseAiryUser me = signUp("Zoe");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ContactsFragment contacts = contactsTab(home.get());
        // With no contacts yet, the zero state shows.
        await(() -> contacts.llZeroState.getVisibility() == View.VISIBLE);
        // A contact is added on the backend while the tab is showing.
        me.getContacts().add(anna);
        me.save();
        // The query started by the resume is dropped by the pause that follows it.
        home.pause().resume().pause();
        // Two seconds and a drained main looper leave time for a dropped result to arrive; the
        // zero state still shows.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, contacts.llZeroState.getVisibility());
        // Resuming runs the query again, giving the header A and the one contact.
        home.resume();
        await(() -> texts(contacts.rvContacts).equals(Arrays.asList("A", "Anna")));
    }

    @Test public void contactsListedInSectionsOpenAChatOrAProfile() throws Exception {
        signUpWithContacts("Sam", "Ben", "Anna", "Alex");
        HomeActivity home = HomeTest.startHome();
        ContactsFragment contacts = contactsTab(home);
        // Three contacts under two headers make five rows.
        await(() -> contacts.rvContacts.getChildCount() == 5);
        // Within section A the names are sorted, so Alex comes before Anna.
        assertEquals(Arrays.asList("A", "Alex", "Anna", "B", "Ben"), texts(contacts.rvContacts));

        // Row 4 is the last contact, in section B.
        View ben = contacts.rvContacts.getChildAt(4);
        ben.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ben", chat.getStringExtra(ChannelActivity.EXTRA_PARTICIPANT_NAME));

        // A long press on the same row opens the profile instead.
        ben.performLongClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Removing position 1 twice drops both A contacts, since the second moves up to position
        // 1; their emptied header goes with them.
        contacts.getAdapter().remove(1);
        contacts.getAdapter().remove(1);
        await(() -> texts(contacts.rvContacts).equals(Arrays.asList("B", "Ben")));
    }

    @Test public void tagFilterNarrowsContactsAndTagManagerDeletesAndRestoresTags() throws Exception {
        ParseAiryUser me = signUpWithContacts("Tess", "Anna", "Ben");
        String annaId = null;
        // Finds the contact's id among the owner's contacts.
        for (ParseAiryUser contact : me.getContacts().getQuery().find()) if (contact.getName().equals("Anna")) annaId = contact.getObjectId();
        AiryTagApi tagApi = new AiryTagApi();
        // vip is created before cold.
        ParseTag vip = values(tagApi.createTag(params("masterUserId", me.getObjectId(), "tagText", "vip"))).get(0);
        values(tagApi.createTag(params("masterUserId", me.getObjectId(), "tagText", "cold")));
        // A saved reply, checked later in the local store that home fills.
        values(new AirySavedReplyApi().createSavedReply(params("masterUserId", me.getObjectId(), "replyText", "On my way")));
        // Tags the one contact with vip.
        values(new AiryUserMetadataApi().updateUserMetadata(params("masterUserId", me.getObjectId(),
                "slaveUserId", annaId, "tags", Collections.singletonList(vip.getObjectId()))));

        HomeActivity home = HomeTest.startHome();
        ContactsFragment contacts = contactsTab(home);
        // The tags come with the user cache: All, Manage tags, then the tags in order.
        await(() -> contacts.spinnerFilter.getAdapter() != null && contacts.spinnerFilter.getAdapter().getCount() == 4);
        // Two contacts under two headers.
        await(() -> contacts.rvContacts.getChildCount() == 4);
        assertEquals(View.VISIBLE, contacts.filterBar.getVisibility());
        // The saved reply lands in the local store along with the rest.
        await(() -> new AirySavedReplyApi().getAllValidLocalSavedReplies().size() == 1);

        // Position 3 is vip even though vip was created first, so tags are listed alphabetically;
        // only the tagged contact remains.
        contacts.spinnerFilter.setSelection(3);
        await(() -> texts(contacts.rvContacts).equals(Arrays.asList("A", "Anna")));
        contacts.spinnerFilter.setSelection(2);
        // Nobody is tagged cold, so the zero state shows, with that tag in its title.
        await(() -> contacts.llZeroState.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.zero_no_contacts_tag_filter, "cold"), contacts.tvZeroTitle.getText().toString());

        // Position 1 opens the tag manager and puts the spinner back on All.
        contacts.spinnerFilter.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent manage = shadowOf(home).getNextStartedActivity();
        assertEquals(0, contacts.spinnerFilter.getSelectedItemPosition());

        // Started with the intent home sent.
        TagManagerActivity manager = Robolectric.buildActivity(TagManagerActivity.class, manage).setup().get();
        RecyclerView tags = (RecyclerView) manager.findViewById(R.id.rv_tag_manager);
        String active = manager.getString(R.string.active_tags), deleted = manager.getString(R.string.deleted_tags);
        // The active tags in order, then the deleted header, which is empty.
        assertEquals(Arrays.asList(active, "cold", "vip", deleted), texts(tags));
        // Tapping the active vip row deletes the tag on the backend and moves it under the deleted
        // header.
        tags.getChildAt(2).performClick();
        await(() -> texts(tags).equals(Arrays.asList(active, "cold", deleted, "vip")));
        assertTrue(values(tagApi.getParseTag(vip.getObjectId())).get(0).getIsDeleted());
        // Tapping it there restores it.
        tags.getChildAt(3).performClick();
        await(() -> texts(tags).equals(Arrays.asList(active, "cold", "vip", deleted)));
        assertTrue(!values(tagApi.getParseTag(vip.getObjectId())).get(0).getIsDeleted());
    }

    @Test public void tagManagerReportsATagItCannotFetch() throws Exception {
        ParseAiryUser me = signUp("Tess");
        ParseTag gone = values(new AiryTagApi().createTag(params("masterUserId", me.getObjectId(), "tagText", "gone"))).get(0);
        // A local copy of the tag is kept while the backend object is deleted, so the manager
        // lists a tag it can no longer fetch.
        TagMapper.transform(gone).save();
        gone.delete();
        TagManagerActivity manager = Robolectric.buildActivity(TagManagerActivity.class).setup().get();
        ((RecyclerView) manager.findViewById(R.id.rv_tag_manager)).getChildAt(1).performClick();
        // The failed update is reported in a toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error updating tag"));
    }
}
