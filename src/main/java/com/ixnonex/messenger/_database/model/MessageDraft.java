package com.ixnonex.messenger._database.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The unsent text of a conversation (table `message_drafts`), keyed by the conversation id.
 */
public class MessageDraft extends BaseModel {

    String id;
    String message;

    public MessageDraft() {
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
