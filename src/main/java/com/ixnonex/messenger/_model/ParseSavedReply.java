/*
 * Typed Parse subclass for the SavedReply class: each row holds a reply text, the master user id
 * it belongs to and a deletion flag, all read and written through getString, getBoolean and put.
 */
package com.ixnonex.messenger._model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("SavedReply")
public class ParseSavedReply extends ParseObject{

    private static final String MASTER_USER_ID = "masterUserId";
    private static final String REPLY_TEXT = "replyText";
    private static final String IS_DELETED = "isDeleted";

    public ParseSavedReply () {
        super();
    }

    public String getMasterUserId() {
        return getString(MASTER_USER_ID);
    }
    public void setMasterUserId(String masterUserId) {
        put(MASTER_USER_ID, masterUserId);
    }

    public String getReplyText() {
        return getString(REPLY_TEXT);
    }
    public void setReplyText(String replyText) {
        put(REPLY_TEXT, replyText);
    }

    public Boolean getIsDeleted() {
        // A missing flag reads as false, boxed to Boolean.
        return getBoolean(IS_DELETED);
    }
    public void setIsDeleted(Boolean isDeleted) {
        put(IS_DELETED, isDeleted);
    }

}
