package com.ixnonex.messenger._api.savedreply;

import android.support.annotation.Nullable;

import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.parse.ParseQuery;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.parse.ParseObservable;

/**
 * Saved replies of the current user. Deletes are soft: a deleted reply keeps its row with
 * isDeleted set.
 */
public class AirySavedReplyApi {

    /**
     * Emits one list with every saved reply of the environment, deleted ones included; an empty
     * list when there is no environment.
     */
    public Observable<List<ParseSavedReply>> getAllSavedReplies(@Nullable AccountEnvironment accountEnvironment) {
        if (accountEnvironment == null) {
            return Observable.just(new ArrayList<>());
        }
        ParseQuery<ParseSavedReply> query = ParseQuery.getQuery(ParseSavedReply.class)
                .whereContainedIn("objectId", accountEnvironment.getSavedReplies());
        return ParseObservable.find(query).toList();
    }

    public Observable<ParseSavedReply> getParseSavedReply(String savedReplyId) {
        return ParseObservable.get(ParseQuery.getQuery(ParseSavedReply.class), savedReplyId);
    }

    /**
     * params holds masterUserId and replyText. The server creates the reply and adds it to the
     * master user's account environment.
     */
    public Observable<ParseSavedReply> createSavedReply(HashMap<String, Object> params) {
        // This name must match the cloud function defined on the Parse server.
        return ParseObservable.callFunction("createSavedReply", params);
    }

    // Local database

    public SavedReply getLocalSavedReplyById(String savedReplyId) {
        return new Select().from(SavedReply.class).byIds(savedReplyId).querySingle();
    }

    public List<SavedReply> getAllValidLocalSavedReplies() {
        ArrayList<SavedReply> validReplies = new ArrayList<>();
        for (SavedReply savedReply : new Select().from(SavedReply.class).queryList()) {
            if (!savedReply.getIsDeleted()) {
                validReplies.add(savedReply);
            }
        }
        return validReplies;
    }

}
