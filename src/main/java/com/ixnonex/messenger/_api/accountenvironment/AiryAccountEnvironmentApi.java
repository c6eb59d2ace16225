package com.ixnonex.messenger._api.accountenvironment;

import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._model.ParseAccountEnvironment;
import com.parse.ParseQuery;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import rx.Observable;
import rx.parse.ParseObservable;

/**
 * A user's account environment lists the ids of their tags and saved replies. The Parse read is
 * an Observable, the local read is synchronous.
 */
public class AiryAccountEnvironmentApi {

    /**
     * Emits the user's environment, or null when the user has none yet.
     */
    public Observable<ParseAccountEnvironment> getAccountEnvironment(@NonNull String userId) {
        ParseQuery<ParseAccountEnvironment> query = ParseQuery.getQuery(ParseAccountEnvironment.class)
                .whereEqualTo("userId", userId);
        return ParseObservable.find(query).firstOrDefault(null);
    }

    //This is not a Parse get, fetches object from local database
    public AccountEnvironment getUserAccountEnvironment(@NonNull String userId) {
        return new Select().from(AccountEnvironment.class)
                .where(Condition.column("userId").eq(userId))
                .querySingle();
    }

}
