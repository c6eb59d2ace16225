/*
 * Gives the rest of the app one entry point for user data by splitting calls between a local side
 * and a Parse side. The current user id and the current User row come from LocalUserLogic, which
 * reads preferences and the local database. Every other call goes unchanged to a
 * ParseUserInterface backed by ParseUserLogic. The class adds no logic of its own, so results,
 * errors and threading all come from those two delegates. Most remote calls return RxJava
 * Observables, while the refresh and associated-user loading calls report back through listeners
 * instead.
 */
package com.ixnonex.messenger._api.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnonex.messenger._api.user.listeners.GenericRequestListener;
import com.ixnonex.messenger._api.user.listeners.RefreshUserListener;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AiryUserApi {
    private final LocalUserInterface localUserInterface;
    private final ParseUserInterface parseUserInterface;

    /**
     * Each instance builds its own pair of delegates, and only the local side receives the
     * Context, which it needs for preferences.
     */
    public AiryUserApi(Context context) {
        localUserInterface = new LocalUserLogic(context);
        parseUserInterface = new ParseUserLogic();
    }

    // Local operations (without hitting Parse.com)

    public String getCurrentUserId() {
        // After the first lookup the id is cached in preferences, so repeated calls avoid going
        // back to the Parse session.
        return localUserInterface.getCurrentUserId();
    }

    /**
     * Reads the local database row for the current id and does not contact Parse.
     */
    public User getCurrentUser() {
        return localUserInterface.getCurrentUser();
    }


    // Parse operations

    public ParseAiryUser getCurrentParseUser(){
        // Returns the Parse-side user object rather than the locally stored User row.
        return parseUserInterface.getCurrentParseUser();
    }

    /**
     * The listener may be null, so a caller can start a refresh without waiting for its result.
     */
    public void refreshCurrentUser(@Nullable final RefreshUserListener refreshListener) {
        parseUserInterface.refreshCurrentUser(refreshListener);
    }

    public void loadAssociatedUsers(ParseAiryUser parseCurrentUser, GenericRequestListener listener) {
        parseUserInterface.loadAssociatedUsers(parseCurrentUser, listener);
    }

    /**
     * Get DB deserialized User object for participant id
     * @param participantId given participants objectid
     * @return Observable with the User object
     */
    public Observable<User> getParticipant(String participantId) {
        return parseUserInterface.getParticipant(participantId);
    }

    /**
     * Fetches a Parse User object
     * @param userObjectId user objectid
     * @return Observable with the associated ParseAiryUser
     */
    public Observable<ParseAiryUser> getAiryUser(String userObjectId) {
        return parseUserInterface.getAiryUser(userObjectId);
    }


    public Observable<List<ParseAiryUser>> getUserList () {
        return parseUserInterface.getUserList();
    }

    /**
     * Both existence checks take the current user from the caller instead of looking it up here,
     * so the caller decides which user object is checked.
     */
    public Observable<Boolean> userExistsInContactsOrRemoved (ParseAiryUser currentUser, String checkExistsUserId) {
        return parseUserInterface.userExistsInContactsOrRemoved(currentUser, checkExistsUserId);
    }

    public Observable<Boolean> userExistsInContacts (ParseAiryUser currentUser, String checkExistsUserId) {
        return parseUserInterface.userExistsInContacts(currentUser, checkExistsUserId);
    }

    public Observable<ParseAiryUser> addToContacts (String contactObjectId) {
        return parseUserInterface.addToContacts(contactObjectId);
    }

    public Observable<ParseAiryUser> removeFromContacts (String contactObjectId) {
        return parseUserInterface.removeFromContacts(contactObjectId);
    }

    public Observable<ParseAiryUser> updateBlockedUserIds (ArrayList<String> updatedUserIds) {
        return parseUserInterface.updateBlockedUserIds(updatedUserIds);
    }

    /**
     * Results arrive as separate ParseAiryUser emissions rather than one list, unlike getUserList,
     * and userType and limit pass through unchanged.
     */
    public Observable<ParseAiryUser> seachViewQueryAiryUsers(@NonNull String queryText, @NonNull String currentUserId, int userType, int limit) {
        return parseUserInterface.seachViewQueryAiryUsers(queryText, currentUserId, userType, limit);
    }

    public Observable<ParseAiryUser> searchQueryUserContacts(@NonNull String queryText, @NonNull String currentUserId, int limit) {
        return parseUserInterface.searchQueryUserContacts(queryText, currentUserId, limit);
    }

}
