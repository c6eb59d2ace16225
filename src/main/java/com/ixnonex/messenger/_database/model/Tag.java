/*
 * A DBFlow model that AiryTagApi looks up by id or by exact tagText, lists with or without deleted
 * rows, and sorts by tagText ignoring case.
 */
package com.ixnonex.messenger._database.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Local copy of a ParseTag (table `tags`). A deleted tag keeps its row with isDeleted set.
 */
public class Tag extends BaseModel {

    String id;
    String masterUserId;
    /**
     * Sorting calls compareToIgnoreCase on it, so it must be non-null there.
     */
    String tagText;
    /**
     * Boxed and null until set; getAllValidLocalTags unboxes it.
     */
    Boolean isDeleted;

    public Tag() {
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

    public String getTagText() {
        return tagText;
    }
    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
