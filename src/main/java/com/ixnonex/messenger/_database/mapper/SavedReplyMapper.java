/*
 * Builds a local SavedReply from its Parse counterpart and keeps the Parse objectId as its id.
 */
package com.ixnonex.messenger._database.mapper;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseSavedReply;

public class SavedReplyMapper {

    @NonNull
    public static SavedReply transform (ParseSavedReply parseObject){
        SavedReply sReply = new SavedReply();
        sReply.setId(parseObject.getObjectId());
        sReply.setMasterUserId(parseObject.getMasterUserId());
        sReply.setReplyText(parseObject.getReplyText());
        // Deleted replies are copied along with their flag rather than skipped.
        sReply.setIsDeleted(parseObject.getIsDeleted());

        return sReply;
    }
}
