/*
 * Declares the remote user operations that AiryUserApi forwards to, with ParseUserLogic as the
 * implementation.
 */
package com.ixnonex.messenger._api.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnonex.messenger._api.user.listeners.GenericRequestListener;
import com.ixnonex.messenger._api.user.listeners.RefreshUserListener;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Package-private, so only classes in this package can name or implement it, and outside code
 * reaches these calls through AiryUserApi.
 */
interface ParseUserInterface {
    public ParseAiryUser getCurrentParseUser();
    /**
     * Results arrive through the listener instead of a return value, and the listener may be null.
     */
    public void refreshCurrentUser(@Nullable final RefreshUserListener refreshListener);
    public void loadAssociatedUsers(ParseAiryUser parseCurrentUser, GenericRequestListener listener);
    public Observable<User> getParticipant(String dbId);
    public Observable<ParseAiryUser> getAiryUser(String userObjectId);
    /**
     * Emits the whole user list as one item, while the two search methods emit matching users as
     * individual items.
     */
    public Observable<List<ParseAiryUser>> getUserList();
    public Observable<Boolean> userExistsInContactsOrRemoved(ParseAiryUser currentUser, String checkExistsUserId);
    public Observable<Boolean> userExistsInContacts(ParseAiryUser currentUser, String checkExistsUserId);
    public Observable<ParseAiryUser> addToContacts (String contactObjectId);
    public Observable<ParseAiryUser> removeFromContacts (String contactObjectId);
    public Observable<ParseAiryUser> updateBlockedUserIds(ArrayList<String> updatedUserIds);
    public Observable<ParseAiryUser> seachViewQueryAiryUsers(@NonNull String queryText, @NonNull String currentUserId, int userType, int limit);
    public Observable<ParseAiryUser> searchQueryUserContacts(@NonNull String queryText, @NonNull String currentUserId, int limit);
}
