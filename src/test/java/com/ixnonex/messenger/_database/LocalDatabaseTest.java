/*
 * Checks the DBFlow tables under Robolectric by saving models and reading them back with Select.
 * It covers users with their derived name and avatar, an update on a repeated save, saved replies,
 * account environments, conversation rows keyed by the conversation Uri, user metadata looked up
 * by column, blocked users toggled through DbModelUtils, and a batch saved through a transaction.
 * setUp initialises FlowManager and registers the Parse subclasses before each test, because Parse
 * needs subclasses registered before instances are made.
 */
package com.ixnonex.messenger._database;

import android.net.Uri;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger._api.user.LocalUserLogic;
import com.ixnonex.messenger._database.mapper.SavedReplyMapper;
import com.ixnonex.messenger._database.mapper.TagMapper;
import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.ChannelPreferences;
import com.ixnonex.messenger._database.model.MessageDraft;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._database.model.utils.DbModelUtils;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger._model.ParseTag;
import com.parse.ParseObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDatabaseTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        ParseObject.registerSubclass(ParseTag.class);
        ParseObject.registerSubclass(ParseSavedReply.class);
    }

    /**
     * Names are fixed at Ann Lee and the user is searchable, so only the id, user type and company
     * vary between callers.
     */
    private static User user(String id, Integer userType, String company) {
        User user = new User();
        user.setId(id);
        user.setUserType(userType);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setCompanyName(company);
        user.setIsSearchable(true);
        return user;
    }

    @Test
    public void userSavedAndReadBackByIdWithDerivedNameAndAvatar() {
        // Type 2 with a company, so the derived name read back is the company name.
        User saved = user("u1", 2, "Acme");
        saved.setAvatarUrlString("http://127.0.0.1/a.png");
        saved.setBlockedUserIds(Arrays.asList("b1", "b2"));
        saved.save();

        // the current user, as every screen reads it
        new Prefser(RuntimeEnvironment.getApplication()).put("current_user_id", "u1");
        // getCurrentUser loads the row whose id is stored under current_user_id, which is why that
        // key is set first.
        User read = new LocalUserLogic(RuntimeEnvironment.getApplication()).getCurrentUser();
        assertEquals("Acme", read.getName());
        assertEquals(Uri.parse("http://127.0.0.1/a.png"), read.getAvatarUrl());
        assertTrue(read.getIsSearchable());
        assertEquals(Arrays.asList("b1", "b2"), read.getBlockedUserIds());
        // An id with no row gives null rather than an empty model.
        assertNull(new Select().from(User.class).byIds("nobody").querySingle());

        // an individual (type 1) shows the full name; no avatar gives an empty Uri
        User individual = user("u2", 1, "Acme");
        individual.save();
        read = new Select().from(User.class).byIds("u2").querySingle();
        assertEquals("Ann Lee", read.getName());
        assertEquals("", read.getAvatarUrl().toString());
    }

    @Test
    public void secondSaveUpdatesTheRowInsteadOfAddingOne() {
        // Built locally with no server round trip; TagMapper carries the objectId over as the row
        // id that byIds finds at 439.
        ParseTag parseTag = new ParseTag();
        parseTag.setObjectId("t1");
        parseTag.setTagText("vip");
        parseTag.setIsDeleted(false);
        Tag tag = TagMapper.transform(parseTag);
        tag.save();
        tag.setTagText("gold");
        tag.setIsDeleted(true);
        // Both saves use the same primary key t1, so the second overwrites the first and one row
        // remains.
        tag.save();

        assertEquals(1, new Select().from(Tag.class).queryList().size());
        Tag read = new Select().from(Tag.class).byIds("t1").querySingle();
        assertEquals("gold", read.getTagText());
        assertTrue(read.getIsDeleted());
    }

    @Test
    public void eachTableSavesAndReadsBackById() {
        ParseSavedReply parseReply = new ParseSavedReply();
        parseReply.setObjectId("r1");
        parseReply.setReplyText("On my way");
        parseReply.setIsDeleted(false);
        SavedReplyMapper.transform(parseReply).save();
        SavedReply reply = new Select().from(SavedReply.class).byIds("r1").querySingle();
        assertEquals("On my way", reply.getReplyText());
        assertFalse(reply.getIsDeleted());

        AccountEnvironment environment = new AccountEnvironment();
        environment.setId("e1");
        environment.setUserId("u1");
        environment.setTags(Arrays.asList("t1", "t2"));
        // An empty list reads back as an empty list; the assert at 463 would throw if it came back
        // null.
        environment.setSavedReplies(new ArrayList<>());
        environment.save();
        environment = new Select().from(AccountEnvironment.class).byIds("e1").querySingle();
        assertEquals(Arrays.asList("t1", "t2"), environment.getTags());
        assertTrue(environment.getSavedReplies().isEmpty());

        // conversation rows are keyed by the conversation id's string and read back by the Uri
        Uri conversation = Uri.parse("layer:///conversations/c1");
        ChannelPreferences preferences = new ChannelPreferences();
        preferences.setId(conversation.toString());
        preferences.setDismissedSendingInfo(true);
        preferences.save();
        MessageDraft draft = new MessageDraft();
        draft.setId(conversation.toString());
        draft.setMessage("half written");
        draft.save();
        assertTrue(new Select().from(ChannelPreferences.class).byIds(conversation).querySingle().getDismissedSendingInfo());
        assertEquals("half written", new Select().from(MessageDraft.class).byIds(conversation).querySingle().getMessage());
    }

    @Test
    public void userMetadataFoundBySlaveUserIdWithItsTagIds() {
        // Two rows for the same master user: s1 with null tags, s2 with two tag ids.
        for (String slave : new String[]{"s1", "s2"}) {
            UserMetadata metadata = new UserMetadata();
            metadata.setId("m-" + slave);
            metadata.setMasterUserId("u1");
            metadata.setSlaveUserId(slave);
            metadata.setTags(slave.equals("s2") ? Arrays.asList("t1", "t3") : null);
            metadata.save();
        }
        // the query of AiryUserMetadataApi.getLocalUserMetadata
        UserMetadata read = new Select().from(UserMetadata.class)
                .where(Condition.column("slaveUserId").eq("s2"))
                .querySingle();
        assertEquals("m-s2", read.getId());
        assertTrue(read.getTags().contains("t3"));
        // contains compares whole ids, so t2 is absent although t1 and t3 are present.
        assertFalse(read.getTags().contains("t2"));
        // Tags saved as null read back as an empty list.
        assertTrue(new Select().from(UserMetadata.class).byIds("m-s1").querySingle().getTags().isEmpty());
    }

    @Test
    public void blockedUserIdsToggleThroughDbModelUtils() {
        // Type 1 with no company.
        User me = user("me", 1, null);
        me.save();

        // addOrRemoveFromBlockedUsers adds an absent id and removes a present one. From empty, x
        // gives [x]; then y gives [x, y] and x again gives [y].
        me.setBlockedUserIds(DbModelUtils.addOrRemoveFromBlockedUsers("x", me));
        me.save();
        me = new Select().from(User.class).byIds("me").querySingle();
        assertEquals(Arrays.asList("x"), me.getBlockedUserIds());

        me.setBlockedUserIds(DbModelUtils.addOrRemoveFromBlockedUsers("y", me));
        me.setBlockedUserIds(DbModelUtils.addOrRemoveFromBlockedUsers("x", me));
        me.save();
        assertEquals(Arrays.asList("y"), new Select().from(User.class).byIds("me").querySingle().getBlockedUserIds());
    }

    @Test
    public void batchOfUsersSavedThroughSaveModelTransaction() {
        // Row a already exists before the batch, so the batch must update it and not add a copy.
        user("a", 1, null).save();
        User changed = user("a", 1, null);
        changed.setFirstName("Changed");
        ArrayList<User> associatedUsers = new ArrayList<>(Arrays.asList(changed, user("b", 2, "B Ltd")));

        TransactionManager.getInstance().addTransaction(
                new SaveModelTransaction<>(ProcessModelInfo.withModels(associatedUsers)));

        // The asserts follow addTransaction directly, so they count on the save being done by
        // then. Row a updated plus new row b gives 2 rows.
        assertEquals(2, new Select().from(User.class).queryList().size());
        // Type 1 takes the full name, so the changed first name shows up.
        assertEquals("Changed Lee", new Select().from(User.class).byIds("a").querySingle().getName());
        assertEquals("B Ltd", new Select().from(User.class).byIds("b").querySingle().getName());
    }
}
