/*
 * Builds a local Tag from a ParseTag, reusing the objectId as its id and copying the deleted flag
 * instead of dropping deleted tags.
 */
package com.ixnonex.messenger._database.mapper;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._model.ParseTag;

public class TagMapper {

    @NonNull
    public static Tag transform (ParseTag parseObject){
        Tag tag = new Tag();
        tag.setId(parseObject.getObjectId());
        tag.setMasterUserId(parseObject.getMasterUserId());
        tag.setTagText(parseObject.getTagText());
        tag.setIsDeleted(parseObject.getIsDeleted());

        return tag;
    }
}
