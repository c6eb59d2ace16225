package com.ixnonex.messenger._database.model;

import com.ixnonex.messenger._database.model.utils.DbModelUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of a user's ParseAccountEnvironment (table `account_environments`): the ids of the
 * user's tags and saved replies, each list stored as a bracketed string.
 */
public class AccountEnvironment extends BaseModel {

    String id;
    String userId;
    String tags;
    String savedReplies;

    public AccountEnvironment() {
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<String> getTags() {
        return DbModelUtils.getArrayFromString(tags);
    }

    public void setTags(List<String> tags) {
        this.tags = (tags == null) ? null : tags.toString();
    }

    public ArrayList<String> getSavedReplies() {
        return DbModelUtils.getArrayFromString(savedReplies);
    }

    public void setSavedReplies(List<String> savedReplies) {
        this.savedReplies = (savedReplies == null) ? null : savedReplies.toString();
    }
}
