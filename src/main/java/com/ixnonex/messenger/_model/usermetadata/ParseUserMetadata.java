package com.ixnonex.messenger._model.usermetadata;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

/**
 * Stored in the Parse class "UserMetadata". Each row holds what the master user keeps about the
 * slave user: the objectIds of the master's tags put on the slave.
 */
@ParseClassName("UserMetadata")
public class ParseUserMetadata extends ParseObject {

    private static final String MASTER_USER_ID = "masterUserId";
    private static final String SLAVE_USER_ID = "slaveUserId";
    private static final String TAGS = "tags";

    public ParseUserMetadata() {
        super();
    }

    public String getMasterUserId() {
        return getString(MASTER_USER_ID);
    }

    public String getSlaveUserId() {
        return getString(SLAVE_USER_ID);
    }

    public List<String> getTags() {
        return getList(TAGS);
    }

}
