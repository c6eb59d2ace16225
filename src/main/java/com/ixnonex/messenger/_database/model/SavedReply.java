/*
 * A DBFlow model that AirySavedReplyApi reads back by id or as the list of replies not marked
 * deleted; masterUserId names the user who owns the reply.
 */
package com.ixnonex.messenger._database.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Local copy of a ParseSavedReply (table `saved_replies`). A deleted reply keeps its row with
 * isDeleted set.
 */
public class SavedReply extends BaseModel {

    String id;
    String masterUserId;
    String replyText;
    /**
     * Boxed and null until set; getAllValidLocalSavedReplies unboxes it when filtering, so stored
     * rows need it set.
     */
    Boolean isDeleted;

    public SavedReply() {
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getMasterUserId() {
        return masterUserId;
    }
    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getReplyText() {
        return replyText;
    }
    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
