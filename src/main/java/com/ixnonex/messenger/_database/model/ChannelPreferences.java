/*
 * A DBFlow model holding one flag per conversation; it is saved and loaded through the BaseModel
 * it extends.
 */
package com.ixnonex.messenger._database.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Per-conversation settings (table `channel_preferences`), keyed by the conversation id.
 */
public class ChannelPreferences extends BaseModel {

    String id;
    /**
     * Boxed, so it is null until set, and unboxing it then throws a NullPointerException.
     */
    Boolean dismissedSendingInfo;

    public ChannelPreferences() {
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public Boolean getDismissedSendingInfo() {
        return dismissedSendingInfo;
    }
    public void setDismissedSendingInfo(Boolean dismissedSendingInfo) {
        this.dismissedSendingInfo = dismissedSendingInfo;
    }
}
