/*
 * Links the Parse backend's user records to the local DBFlow User table for the signed-in user and
 * for other users. Remote reads go through ParseObservable queries keyed by objectId, and the
 * results are turned into local User rows with UserMapper and saved. Two relations on the current
 * user, "contacts" and "removedContacts", are kept in step: adding moves a target into contacts
 * and out of removedContacts, and removing does the reverse. Membership checks count matches in
 * each relation and zip the two answers. Many methods read the signed-in user through
 * getCurrentParseUser, so they need a logged-in session.
 */
package com.ixnonex.messenger._api.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixnonex.messenger._api.user.listeners.GenericRequestListener;
import com.ixnonex.messenger._api.user.listeners.RefreshUserListener;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model._eventbus.AssociationsLoadedEvent;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

/**
 * Package-private implementation of ParseUserInterface. Instances hold no state beyond the log
 * tag, so each method reads the current user from Parse again instead of caching it.
 */
class ParseUserLogic implements ParseUserInterface {
    private final String TAG = getClass().getSimpleName();

    @Override
    public ParseAiryUser getCurrentParseUser() {
        Log.d(TAG, "getCurrentParseUser");

        // The cast needs the current user object to be a ParseAiryUser instance, or it throws
        // ClassCastException. If no user is signed in this returns null, and callers that call
        // getId on it fail.
        return (ParseAiryUser) ParseUser.getCurrentUser();
    }

    @Override
    public void refreshCurrentUser(@Nullable final RefreshUserListener listener) {
        Log.d(TAG, "refreshCurrentUser() called with: listener = [" + listener + "]");

        // Fetches the current user's record by id and maps it to a local User. Because getAiryUser
        // already switches to the main thread, the mapping, the save and the listener calls all
        // run there.
        getAiryUser(getCurrentParseUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ufUser -> UserMapper.transform((ufUser)))
                .subscribe(
                        user -> {
                            // The row is saved before the listener is told, so a listener that
                            // reads the local table sees the refreshed values.
                            user.save();

                            if (listener != null) {
                                listener.onNext(user);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();

                            if (listener != null) {
                                listener.onError(throwable);
                            }
                        });
    }

    /**
     * The relation named "contacts" is read by the membership checks, the contact searches and
     * loadAssociatedUsers, and changed by add and remove.
     */
    private ParseRelation<ParseAiryUser> getContacts(ParseAiryUser parseAiryUser) {
        return parseAiryUser.getRelation("contacts");
    }

    /**
     * "removedContacts" holds users taken out of contacts. addToContacts and removeFromContacts
     * keep a target in at most one of the two relations.
     */
    private ParseRelation<ParseAiryUser> getRemovedContacts(ParseAiryUser parseAiryUser) {
        return parseAiryUser.getRelation("removedContacts");
    }

    @Override
    public Observable<Boolean> userExistsInContacts(ParseAiryUser parseAiryUser, String checkExistsUserId) {
        // Counts the relation members whose objectId equals the given id. For example, a count of
        // 1 emits true and a count of 0 emits false.
        return ParseObservable
                .count(getContacts(parseAiryUser).getQuery()
                        .whereEqualTo("objectId", checkExistsUserId))
                .map(count -> count > 0);
    }

    /**
     * This is the same count as userExistsInContacts, run against removedContacts.
     */
    final Observable<Boolean> userExistsInRemovedContacts(ParseAiryUser parseAiryUser, String checkExistsUserId) {
        return ParseObservable.count(getRemovedContacts(parseAiryUser)
                .getQuery()
                .whereEqualTo("objectId", checkExistsUserId))
                .map(count -> count > 0);
    }
    
    @Override
    public Observable<Boolean> userExistsInContactsOrRemoved(ParseAiryUser parseAiryUser, String checkExistsUserId) {
        Log.d(TAG, "userExistsInContactsOrRemoved() called with: parseAiryUser = [" + parseAiryUser + "], checkExistsUserId = [" + checkExistsUserId + "]");
        
        Observable<Boolean> inContacts = userExistsInContacts(parseAiryUser, checkExistsUserId);
        Observable<Boolean> inRemovedContacts = userExistsInRemovedContacts(parseAiryUser, checkExistsUserId);
        
        // zip waits for both counts and combines them as a logical OR. For example, contacts false
        // and removed true gives true, while false and false gives false.
        return Observable.zip(
                inContacts,
                inRemovedContacts,
                (isInContacts, isInRemovedContacts) -> {
                    if (isInContacts) {
                        return true;
                    }
                    
                    return isInRemovedContacts;
                }
        );
    }

    /**
     * Two steps run in sequence. addToContacts saves the relation change, and its emitted value is
     * used only as the signal to go on. The second step fetches the participant and passes it on.
     * onCompleted is empty because completion reaches the caller from that second step.
     */
    final void addParticipantUserToContacts(final Subscriber<? super User> subscriber, final String userId) {
        addToContacts(userId).subscribe(new Subscriber<ParseAiryUser>() {
            @Override
            public void onCompleted() {
                
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(ParseAiryUser parseAiryUser) {
                getParticipantUserAndCompleteAddToContacts(subscriber, userId);
            }
        });
    }

    /**
     * Fetches the user by id, maps and saves it locally, then emits it. Completion and errors from
     * the fetch are forwarded to the caller's subscriber.
     */
    private void getParticipantUserAndCompleteAddToContacts(final Subscriber<? super User> subscriber, final String userId) {
        getAiryUser(userId).subscribe(new Subscriber<ParseAiryUser>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(ParseAiryUser parseAiryUser) {
                User participant = UserMapper.transform(parseAiryUser);
                participant.save();

                subscriber.onNext(participant);
            }
        });
    }

    /**
     * Runs addToContacts without returning anything to the caller. onNext receives the saved
     * current user that addToContacts emits, and that object is what gets mapped and stored
     * locally here.
     */
    private void addToContactsAsync(String targetUserId) {
        addToContacts(targetUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAiryUser>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        UserMapper.transform(parseAiryUser).save();
                    }
                });
    }

    /**
     * Starts the check and any add without waiting for them, and reports progress only to the log.
     */
    public void checkAddUnknownUserToContacts(String targetUserId) {
        Log.d(TAG, "checkAddUnknownUserToContacts() called with: targetUserId = [" + targetUserId + "]");

        Observable<Boolean> userExistsInContacts = userExistsInContacts(getCurrentParseUser(), targetUserId);
        Observable<Boolean> userExistsInRemovedContacts = userExistsInRemovedContacts(getCurrentParseUser(), targetUserId);

        Observable.zip(
                userExistsInContacts,
                userExistsInRemovedContacts,
                (existsInContacts, existsInRemovedContacts) -> {

                    // A target is added only when it is in neither relation. For example, a user
                    // found in removedContacts is not re-added, so a contact the current user
                    // removed stays removed.
                    if (!existsInContacts && !existsInRemovedContacts) {
                        addToContactsAsync(targetUserId);
                    }

                    // The zipped value is not used; null is emitted only to drive the subscriber's
                    // onNext.
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "checkAddUnknownUserToContacts onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "checkAddUnknownUserToContacts onError: e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d(TAG, "checkAddUnknownUserToContacts onNext");
                    }
                });
    }

    /**
     * The relation edits change the in-memory current user, and they reach the backend only
     * through the save that follows. For example, a target in removedContacts ends up in contacts
     * only after the save, and the save emits the current user, not the target.
     */
    @Override
    public Observable<ParseAiryUser> addToContacts(String targetUserId) {
        return getAiryUser(targetUserId)
                .flatMap(
                        targetUser -> {
                            getContacts(getCurrentParseUser()).add(targetUser);
                            getRemovedContacts(getCurrentParseUser()).remove(targetUser);
                            return ParseObservable.save(getCurrentParseUser());
                        }
                );
    }

    /**
     * This mirrors addToContacts: the target leaves contacts, joins removedContacts, and the
     * current user is saved and emitted.
     */
    @Override
    public Observable<ParseAiryUser> removeFromContacts(String targetUserId) {
        return getAiryUser(targetUserId)
                .flatMap(
                        targetUser -> {
                            getContacts(getCurrentParseUser()).remove(targetUser);
                            getRemovedContacts(getCurrentParseUser()).add(targetUser);
                            return ParseObservable.save(getCurrentParseUser());
                        }
                );
    }

    private ParseQuery<ParseAiryUser> queryAiryUser() {
        return ParseQuery.getQuery(ParseAiryUser.class);
    }

    /**
     * objectId is unique, so this query matches at most one user.
     */
    private ParseQuery<ParseAiryUser> queryAiryUser(String userObjectId) {
        return queryAiryUser().whereEqualTo("objectId", userObjectId);
    }

    @Override
    public Observable<ParseAiryUser> getAiryUser(String userObjectId) {
        // first emits a single matching user. observeOn moves delivery to the main thread, so
        // callers that add subscribeOn(io) still receive results on the main thread.
        return ParseObservable.first(queryAiryUser(userObjectId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a raw ParseQuery, so the element type of the results is not checked here.
     */
    private Observable<ParseAiryUser> findFromQuery(ParseQuery parseQuery) {
        return ParseObservable.find(parseQuery);
    }

    /**
     * The current user is fetched first, so its flags (such as isSuspended) are the backend's. The
     * query has no setLimit, so the result is capped by the server's default page size.
     */
    @Override
    public Observable<List<ParseAiryUser>> getUserList() {
        return ParseObservable.fetch(getCurrentParseUser()).flatMap(me -> getAllUsers()).toList();
    }

    /**
     * find emits each matching user as a separate item. getUserList gathers them with toList.
     */
    private Observable<ParseAiryUser> getAllUsers() {
        return ParseObservable.find(queryAiryUser())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void loadAssociatedUsers(ParseAiryUser parseAiryUser, final GenericRequestListener listener) {
        Log.d(TAG, "loadAssociatedUsers() called with: parseAiryUser = [" + parseAiryUser + "], listener = [" + listener + "]");
        
        // The refresh is started here and not awaited, so it runs alongside the two relation
        // queries below.
        refreshCurrentUser(null);

        ParseRelation<ParseAiryUser> userContacts = getContacts(parseAiryUser);
        ParseRelation<ParseAiryUser> removedUserContacts = getRemovedContacts(parseAiryUser);

        // toList collapses each per-user stream into one list, so zip pairs exactly one contacts
        // list with one removed-contacts list.
        Observable<List<ParseAiryUser>> contactsReq = findFromQuery(userContacts.getQuery()).toList();
        Observable<List<ParseAiryUser>> removedContactsReq = findFromQuery(removedUserContacts.getQuery()).toList();

        Observable.zip(
                contactsReq, removedContactsReq,
                (contacts, removedContacts) -> {
                    ArrayList<User> associatedUsers = new ArrayList<>();

                    // Users from both relations go into a single list, contacts first, so all of
                    // them are saved in one batch.
                    if (contacts != null) {
                        for (ParseAiryUser parseUser : contacts) {
                            associatedUsers.add(UserMapper.transform(parseUser));
                        }
                    }

                    if (removedContacts != null) {
                        for (ParseAiryUser parseUser : removedContacts) {
                            associatedUsers.add(UserMapper.transform((parseUser)));
                        }
                    }

                    // The batch save is handed to DBFlow's TransactionManager as a queued
                    // transaction instead of being written within this lambda.
                    TransactionManager.getInstance().addTransaction(
                            new SaveModelTransaction<>(ProcessModelInfo.withModels(associatedUsers)));

                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The listener is used without a null check, so callers must pass one. It
                        // is told before AssociationsLoadedEvent is posted on the default
                        // EventBus.
                        listener.onCompleted();
                        EventBus.getDefault().post(new AssociationsLoadedEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Emits the locally stored user if there is one; otherwise the user is added to contacts only
     * when it is in neither relation, and in either case is then fetched, saved locally and
     * emitted. The inner zip's completion is not passed on to the subscriber.
     */
    @Override
    public Observable<User> getParticipant(final String userId) {
        Log.d(TAG, "getParticipant() called with: userId = [" + userId + "]");
        
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                // Adding the worker to the subscriber ties them together, so unsubscribing also
                // unsubscribes the worker and cancels the scheduled lookup if it has not run yet.
                Scheduler.Worker inner = Schedulers.io().createWorker();
                subscriber.add(inner);
                inner.schedule(() -> {

                    try {
                        // Local cache first; otherwise add an unknown user to the contacts
                        User user = new Select().from(User.class).byIds(userId).querySingle();
                        if (user != null) {
                            subscriber.onNext(user);
                            subscriber.onCompleted();
                        } else {
                            Observable<Boolean> userExistsInContacts = userExistsInContacts(getCurrentParseUser(), userId);
                            Observable<Boolean> userExistsInRemovedContacts = userExistsInRemovedContacts(getCurrentParseUser(), userId);

                            Observable.zip(
                                    userExistsInContacts,
                                    userExistsInRemovedContacts,
                                    (existsInContacts, existsInRemovedContacts) -> {

                                        // Both branches end by fetching, saving and emitting the
                                        // participant. The first branch adds the participant to
                                        // contacts before doing so.
                                        if (!existsInContacts && !existsInRemovedContacts) {
                                            addParticipantUserToContacts(subscriber, userId);
                                        } else {
                                            getParticipantUserAndCompleteAddToContacts(subscriber, userId);
                                        }

                                        return null;
                                    })
                                    .subscribe(new Subscriber<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            subscriber.onError(e);
                                        }

                                        @Override
                                        public void onNext(Object o) {

                                        }
                                    });
                        }
                    } catch (Exception e) {
                        // This catch covers only the synchronous part: the local select and
                        // building the zip. Failures inside the remote steps reach the subscriber
                        // through their own onError handlers.
                        subscriber.onError(e);
                    }
                });
            }
        });
    }

    @Override
    public Observable<ParseAiryUser> updateBlockedUserIds(ArrayList<String> blockedUsers) {
        ParseAiryUser currentUser = getCurrentParseUser();
        // Replaces the whole blocked list on the in-memory current user before saving, so callers
        // must pass the complete list, not just the ids to add.
        currentUser.setBlockedUserIds(blockedUsers);
        return ParseObservable.save(currentUser);
    }

    @Override
    public Observable<ParseAiryUser> seachViewQueryAiryUsers(@NonNull String query, @NonNull String currentUserId, int userType, int limit) {
        // Combines two queries with OR. The first matches names that start with the lowercased
        // query; the second matches names where it follows a space. For example, "Ann" becomes
        // "ann" and matches "anna lee" and "jo ann". Both branches filter by userType and
        // searchability, and exclude the caller and users flagged deleted. whereNotEqualTo(true)
        // also keeps records with no isDeleted value. The limit caps the combined result.
        return ParseObservable.find(
                ParseQuery
                        .or(
                                Arrays.asList(
                                        queryAiryUser()
                                                .whereStartsWith("searchableName", query.toLowerCase())
                                                .whereEqualTo("userType", userType)
                                                .whereNotEqualTo("isDeleted", true)
                                                .whereEqualTo("isSearchable", true)
                                                .whereNotEqualTo("objectId", currentUserId)
                                        ,
                                        queryAiryUser()
                                                .whereContains("searchableName", " " + query.toLowerCase())
                                                .whereEqualTo("userType", userType)
                                                .whereNotEqualTo("isDeleted", true)
                                                .whereEqualTo("isSearchable", true)
                                                .whereNotEqualTo("objectId", currentUserId))
                        )
                        .setLimit(limit));
    }
    
    @Override
    public Observable<ParseAiryUser> searchQueryUserContacts(@NonNull String query, @NonNull String currentUserId, int limit) {
        // Each OR branch needs its own query object, because ParseQuery's where methods add
        // constraints to the same query they are called on.
        ParseQuery<ParseAiryUser> contactsQuery1 = getCurrentParseUser().<ParseAiryUser>getRelation("contacts").getQuery();
        ParseQuery<ParseAiryUser> contactsQuery2 = getCurrentParseUser().<ParseAiryUser>getRelation("contacts").getQuery();

        return ParseObservable.find(ParseQuery
                .or(
                        Arrays.asList(
                                contactsQuery1
                                        .whereStartsWith("searchableName", query.toLowerCase())
                                        .whereNotEqualTo("isDeleted", true)
                                        .whereNotEqualTo("objectId", currentUserId)
                                ,
                                contactsQuery2
                                        .whereContains("searchableName", " " + query.toLowerCase())
                                        .whereNotEqualTo("isDeleted", true)
                                        .whereNotEqualTo("objectId", currentUserId)))
                .setLimit(limit));
    }

}
