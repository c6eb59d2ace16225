/*
 * Typed Parse subclass for the Tag class, storing a tag's text, its master user id and a deletion
 * flag; BaseActivity fetches these and maps each into the local Tag model.
 */
package com.ixnonex.messenger._model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Tag")
public class ParseTag extends ParseObject{

    private static final String MASTER_USER_ID = "masterUserId";
    private static final String TAG_TEXT = "tagText";
    private static final String IS_DELETED = "isDeleted";

    public ParseTag () {
        super();
    }

    public String getMasterUserId() {
        return getString(MASTER_USER_ID);
    }
    public void setMasterUserId(String masterUserId) {
        put(MASTER_USER_ID, masterUserId);
    }

    public String getTagText() {
        return getString(TAG_TEXT);
    }
    public void setTagText(String tagText) {
        put(TAG_TEXT, tagText);
    }

    public Boolean getIsDeleted() {
        // getBoolean gives false when the column is unset.
        return getBoolean(IS_DELETED);
    }
    public void setIsDeleted(Boolean isDeleted) {
        put(IS_DELETED, isDeleted);
    }

}
