package com.ixnonex.messenger._model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

/**
 * Stored in the Parse class "AccountEnvironment", one row per user. The server keeps its lists
 * of Tag and SavedReply objectIds in step with the user's tags and saved replies.
 */
@ParseClassName("AccountEnvironment")
public class ParseAccountEnvironment extends ParseObject {

    private static final String USER_ID = "userId";
    private static final String TAGS = "tags";
    private static final String SAVED_REPLIES = "savedReplies";

    public ParseAccountEnvironment() {
        super();
    }

    public String getUserId() {
        return getString(USER_ID);
    }

    public List<String> getTags() {
        return getList(TAGS);
    }

    public List<String> getSavedReplies() {
        return getList(SAVED_REPLIES);
    }

}
