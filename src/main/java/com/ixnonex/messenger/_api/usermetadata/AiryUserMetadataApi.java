/*
 * Reads and writes per-pair user metadata, which is keyed by a master user and a slave user. Most
 * calls go to Parse, and one lookup reads the local database.
 */
package com.ixnonex.messenger._api.usermetadata;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.parse.ParseQuery;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.parse.ParseObservable;

public class AiryUserMetadataApi {
    public Observable<List<ParseUserMetadata>> getAllUserMetadata(String masterUserId) {
        ParseQuery<ParseUserMetadata> query = ParseQuery.getQuery(ParseUserMetadata.class)
                .whereEqualTo("masterUserId", masterUserId);
        // toList gathers every match into a single emitted list.
        return ParseObservable.find(query).toList();
    }

    public Observable<ParseUserMetadata> getUserMetadata(@NonNull String masterUserId, @NonNull String slaveUserId) {
        ParseQuery<ParseUserMetadata> query = ParseQuery.getQuery(ParseUserMetadata.class)
                .whereEqualTo("masterUserId", masterUserId)
                .whereEqualTo("slaveUserId", slaveUserId);
        // Without toList, each matching record is emitted on its own.
        return ParseObservable.find(query);
    }

    //This is not a Parse get, fetches object from local database
    public UserMetadata getLocalUserMetadata(@NonNull String slaveUserId) {
        // Filters only on slaveUserId, so if rows exist for several master users the first match
        // is returned, and querySingle yields null when no row matches.
        return new Select().from(UserMetadata.class)
                .where(Condition.column("slaveUserId").eq(slaveUserId))
                .querySingle();
    }

    public Observable<ParseUserMetadata> updateUserMetadata(HashMap<String, Object> params) {
        // Runs the cloud function updateUserMetadata with the given params, so the server decides
        // what changes.
        return ParseObservable.callFunction("updateUserMetadata", params);
    }

}
