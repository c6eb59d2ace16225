/*
 * Resolves the current user locally by caching its id in preferences under current_user_id and
 * reading the User row from the DBFlow table by that id.
 */
package com.ixnonex.messenger._api.user;

import android.content.Context;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.github.pwittchen.prefser.library.Prefser;
import com.parse.ParseUser;
import com.raizlabs.android.dbflow.sql.language.Select;

public class LocalUserLogic implements LocalUserInterface {
    private final String TAG = getClass().getSimpleName();
    private final Context context;
    private final Prefser prefser;


    public LocalUserLogic(Context context){
        this.context = context;
        this.prefser = new Prefser(context);
    }

    @Override
    public String getCurrentUserId() {
        // An empty string means no id is cached, and in that case the id is taken from the Parse
        // session user.
        String currentUserId = prefser.get("current_user_id",  String.class, "");
        if (currentUserId.isEmpty()) {
            ParseAiryUser currentUser = (ParseAiryUser) ParseUser.getCurrentUser();
            currentUserId = currentUser.getId();
        }
        // Writes the id on every call, even when it was just read from preferences, so the cache
        // always matches the returned id.
        prefser.put("current_user_id", currentUserId);
        return currentUserId;
    }

    @Override
    public User getCurrentUser(){
        return new Select().from(User.class).byIds(getCurrentUserId()).querySingle();
    }
}
