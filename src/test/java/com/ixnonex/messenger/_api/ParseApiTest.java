/*
 * Exercises the user, contact, tag, account environment and user metadata APIs against the running
 * backend, reading each Observable's emitted values or error events back through the inherited run
 * and values helpers. setUp builds a fresh AiryUserApi on the Robolectric application before every
 * test. The other APIs are created inside the tests that use them. Tests that change server state
 * start from a newly signed-up user and use SUPPORT_USER_ID as the other party, so each test's
 * contacts and tags start empty.
 */
package com.ixnonex.messenger._api;

import android.content.Context;
import android.os.Looper;

import com.ixnonex.messenger.AppTest;

import com.ixnonex.messenger._api.accountenvironment.AiryAccountEnvironmentApi;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.AccountEnvironmentMapper;
import com.ixnonex.messenger._model.ParseAccountEnvironment;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.parse.ParseException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote APIs through ParseObservable against the backend that stubs/parse-server/start.sh runs. */
public class ParseApiTest extends AppTest {


    private AiryUserApi userApi;

    /**
     * Runs before every test, so no test sees a user API left over from another.
     */
    @Before public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        userApi = new AiryUserApi(context);
    }

    /**
     * Takes the first error event of the subscribed observable, requires a ParseException with
     * SCRIPT_ERROR, and returns the "message" field of the JSON in its message text. If no error
     * is emitted, get(0) throws; an error of another type fails the cast.
     */
    private static String errorMessage(Observable<?> observable) throws Exception {
        ParseException error = (ParseException) run(observable).getOnErrorEvents().get(0);
        assertEquals(ParseException.SCRIPT_ERROR, error.getCode());
        return new JSONObject(error.getMessage()).getString("message");
    }


    /**
     * Only the first argument of the search changes between the calls that find the support user
     * and the calls at 101 and 103, and only the second argument at 102.
     */
    @Test public void supportUserFetchedAndSearchable() throws Exception {
        assertEquals(SUPPORT_USER_ID, values(userApi.getAiryUser(SUPPORT_USER_ID)).get(0).getObjectId());
        TestSubscriber<ParseAiryUser> unknown = run(userApi.getAiryUser("noSuchUser"));
        assertEquals(ParseException.OBJECT_NOT_FOUND, ((ParseException) unknown.getOnErrorEvents().get(0)).getCode());

        // By the start of the name or of one of its words, among searchable business users.
        assertEquals(SUPPORT_USER_ID, values(userApi.seachViewQueryAiryUsers("BUS", "me", 2, 4)).get(0).getObjectId());
        assertEquals(SUPPORT_USER_ID, values(userApi.seachViewQueryAiryUsers("supp", "me", 2, 4)).get(0).getObjectId());
        // "upport" sits inside the word rather than at its start, so nothing matches.
        assertTrue(values(userApi.seachViewQueryAiryUsers("upport", "me", 2, 4)).isEmpty());
        // Passing the support user's own id as the second argument leaves it out of the results.
        assertTrue(values(userApi.seachViewQueryAiryUsers("supp", SUPPORT_USER_ID, 2, 4)).isEmpty());
        // With 1 instead of 2 as the third argument the same prefix finds nothing.
        assertTrue(values(userApi.seachViewQueryAiryUsers("supp", "me", 1, 4)).isEmpty());
    }

    /**
     * userExistsInContactsOrRemoved is false for a contact never added and true once added and
     * removed, while userExistsInContacts goes true after the add and false after the remove.
     */
    @Test public void contactAddedFoundAndRemoved() throws Exception {
        ParseAiryUser me = signUp("Test");
        assertFalse(values(userApi.userExistsInContactsOrRemoved(me, SUPPORT_USER_ID)).get(0));

        values(userApi.addToContacts(SUPPORT_USER_ID));
        assertTrue(values(userApi.userExistsInContacts(me, SUPPORT_USER_ID)).get(0));
        // A contact not yet stored on this device is fetched.
        assertEquals(SUPPORT_USER_ID, values(userApi.getParticipant(SUPPORT_USER_ID)).get(0).getId());
        assertEquals(SUPPORT_USER_ID, values(userApi.searchQueryUserContacts("support", me.getObjectId(), 10)).get(0).getObjectId());

        values(userApi.removeFromContacts(SUPPORT_USER_ID));
        assertFalse(values(userApi.userExistsInContacts(me, SUPPORT_USER_ID)).get(0));
        assertTrue(values(userApi.userExistsInContactsOrRemoved(me, SUPPORT_USER_ID)).get(0));
    }

    @Test public void tagCreatedInEnvironmentAndPutOnUser() throws Exception {
        ParseAiryUser me = signUp("Test");
        AiryTagApi tagApi = new AiryTagApi();
        AiryAccountEnvironmentApi environmentApi = new AiryAccountEnvironmentApi();

        HashMap<String, Object> params = new HashMap<>();
        params.put("masterUserId", me.getObjectId());
        params.put("tagText", "vip");
        ParseTag tag = values(tagApi.createTag(params)).get(0);

        // The environment lists the new tag; saved locally, it selects the tags to load.
        AccountEnvironmentMapper.transform(values(environmentApi.getAccountEnvironment(me.getObjectId())).get(0)).save();
        // getUserAccountEnvironment reads the environment saved locally at the line before, so
        // that save must come first.
        List<ParseTag> tags = values(tagApi.getAllTags(environmentApi.getUserAccountEnvironment(me.getObjectId()))).get(0);
        assertEquals(tag.getObjectId(), tags.get(0).getObjectId());
        assertEquals("vip", tags.get(0).getTagText());

        HashMap<String, Object> metadata = new HashMap<>();
        metadata.put("masterUserId", me.getObjectId());
        metadata.put("slaveUserId", SUPPORT_USER_ID);
        // The tag id list is copied into an ArrayList, a mutable list, before it goes into the
        // request map.
        metadata.put("tags", new ArrayList<>(Collections.singletonList(tag.getObjectId())));
        AiryUserMetadataApi metadataApi = new AiryUserMetadataApi();
        assertEquals(Collections.singletonList(tag.getObjectId()), values(metadataApi.updateUserMetadata(metadata)).get(0).getTags());
        assertEquals(SUPPORT_USER_ID, values(metadataApi.getAllUserMetadata(me.getObjectId())).get(0).get(0).getSlaveUserId());

        // Nobody creates tags for another user, and the text is required.
        params.put("masterUserId", SUPPORT_USER_ID);
        // params is reused from the successful create, so changing only masterUserId is what
        // triggers the refusal.
        assertTrue(errorMessage(tagApi.createTag(params)).startsWith("Not allowed"));
        // The owner is set back to this user so that the missing tagText is the only fault in the
        // request.
        params.remove("tagText");
        params.put("masterUserId", me.getObjectId());
        assertTrue(errorMessage(tagApi.createTag(params)).contains("tagText"));
    }
}
