/*
 * Copies a Parse account environment into a new local AccountEnvironment, field by field.
 */
package com.ixnonex.messenger._database.mapper;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._model.ParseAccountEnvironment;

public class AccountEnvironmentMapper {

    @NonNull
    public static AccountEnvironment transform (@NonNull ParseAccountEnvironment parseObject){
        AccountEnvironment accountEnvironment = new AccountEnvironment();
        // The Parse objectId becomes the local id, so the local row and the server object share
        // one key.
        accountEnvironment.setId(parseObject.getObjectId());
        accountEnvironment.setUserId(parseObject.getUserId());
        accountEnvironment.setTags(parseObject.getTags());
        accountEnvironment.setSavedReplies(parseObject.getSavedReplies());

        return accountEnvironment;
    }

}
