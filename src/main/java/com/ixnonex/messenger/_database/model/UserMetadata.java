package com.ixnonex.messenger._database.model;

import com.ixnonex.messenger._database.model.utils.DbModelUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the master user keeps about another (slave) user (table `user_metadata`): the ids of the
 * master's tags set on that user, stored as a bracketed string.
 */
public class UserMetadata extends BaseModel {

    String id;
    String masterUserId;
    String slaveUserId;
    String tags;

    public UserMetadata() {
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

    public String getSlaveUserId() {
        return slaveUserId;
    }
    public void setSlaveUserId(String slaveUserId) {
        this.slaveUserId = slaveUserId;
    }

    /**
     * A new list on each call, empty when no tag is set.
     */
    public ArrayList<String> getTags() {
        return DbModelUtils.getArrayFromString(tags);
    }

    public void setTags(List<String> tags) {
        this.tags = (tags == null) ? null : tags.toString();
    }
}
