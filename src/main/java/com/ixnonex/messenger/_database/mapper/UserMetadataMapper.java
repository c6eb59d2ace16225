/*
 * Copies one ParseUserMetadata into a local UserMetadata keyed by its Parse objectId. It keeps
 * both the master and slave ids, and the local lookup later filters on slaveUserId alone.
 */
package com.ixnonex.messenger._database.mapper;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;

public class UserMetadataMapper {

    @NonNull
    public static UserMetadata transform (ParseUserMetadata parseObject) {
        UserMetadata userMetadata = new UserMetadata();

        userMetadata.setId(parseObject.getObjectId());
        userMetadata.setMasterUserId(parseObject.getMasterUserId());
        userMetadata.setSlaveUserId(parseObject.getSlaveUserId());
        userMetadata.setTags(parseObject.getTags());

        return userMetadata;
    }
}
