/*
 * Turns Parse SDK calls into RxJava Observables through one generic adapter, task(), which takes a
 * factory for a Bolts Task rather than a Task, so each subscription builds its own. The static
 * methods that take a Void result return their input unchanged, so a save, pin, push or tracking
 * call can emit the object, channel or intent it acted on. List results are either emitted whole
 * or split into single items by a flatMap. The find, count, first and get observables add a
 * doOnUnsubscribe step, and all() pages through a counted result set in fixed steps.
 */
package rx.parse;

import android.content.Intent;

import com.parse.ParseAnalytics;
import com.parse.ParseCloud;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ProgressCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Observables over the Parse SDK. Each one starts its Bolts task on subscribe and emits the
 * task's result (null for Void tasks) without blocking the subscribing thread; the result comes
 * on the thread that finishes the task. The lambda bodies live in package-private static methods
 * that the helper classes of this package call.
 */
@SuppressWarnings("unchecked")
public class ParseObservable {

  /**
   * Objects per page in all(query, count); each page query uses it as its limit and as its skip
   * step.
   */
  private static final int PAGE_SIZE = 100;

  /**
   * The factory runs inside the OnSubscribe call, once per subscriber, so every subscription
   * starts a fresh task.
   */
  static <T> Observable<T> task(final Func0<?> taskFactory) {
    return Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(final Subscriber<? super T> subscriber) {
        Task<T> task;
        try {
          // Unchecked cast: if the factory returns something that is not a Task, the
          // ClassCastException is caught below and turned into onError.
          task = (Task<T>) taskFactory.call();
        } catch (Throwable e) {
          subscriber.onError(e);
          return;
        }
        task.continueWith(result -> {
          // A subscriber that left before the task finished gets nothing; this only drops the
          // result and does not stop the task.
          if (subscriber.isUnsubscribed()) {
            return null;
          }
          // Cancellation is checked before faults, and it is reported as a plain
          // CancellationException so the subscriber always gets a definite error.
          if (result.isCancelled()) {
            subscriber.onError(new CancellationException());
          } else if (result.isFaulted()) {
            subscriber.onError(result.getError());
          } else {
            // task() emits at most one value; streams with many items come only from the flatMap
            // steps that callers add.
            subscriber.onNext(result.getResult());
            subscriber.onCompleted();
          }
          // continueWith needs a return value, and null is the continuation's unused result.
          return null;
        });
      }
    });
  }

  // Queries: the query is cancelled when the subscriber goes away.

  public static <R extends ParseObject> Observable<R> find(ParseQuery<R> query) {
    // The found list goes through flatMap with FindListFunc, which turns the single list into
    // separate emissions.
    return task(() -> query.findInBackground())
        .flatMap((Func1) FindListFunc.of())
        .doOnUnsubscribe(FindQueryAction.of(query));
  }

  static Observable eachFound(List list) {
    // Observable.from emits the elements in list order and then completes; an empty list completes
    // with no items.
    return Observable.from(list);
  }

  static void cancelFindQuery(ParseQuery query) {
    query.cancel();
  }

  /**
   * Empty sink: a successful cancel is not reported anywhere.
   */
  static void findQueryCancelled(ParseQuery query) {
  }

  /**
   * Empty sink: a cancel that failed or timed out ends here and is not rethrown.
   */
  static void findCancelFailed(Throwable throwable) {
  }

  static void onFindUnsubscribed(ParseQuery query) {
    // The cancel runs in doOnNext inside a new pipeline with a one-second timeout; because
    // subscribe is given an error action, a cancel that throws or times out goes to that action
    // instead of being thrown from the unsubscribe path.
    Observable.just(query)
        .doOnNext(FindQueryCancelAction.of())
        .timeout(1, TimeUnit.SECONDS)
        .subscribe(FindQueryCancelledAction.of(), FindCancelFailedAction.of());
  }

  public static <R extends ParseObject> Observable<Integer> count(ParseQuery<R> query) {
    // The explicit <Integer> type witness is needed because CountQueryCall.of returns a raw Func0.
    return ParseObservable.<Integer>task(CountQueryCall.of(query))
        .doOnUnsubscribe(CountQueryAction.of(query));
  }

  static Task countTask(ParseQuery query) {
    return query.countInBackground();
  }

  static void cancelCountQuery(ParseQuery query) {
    query.cancel();
  }

  static void countQueryCancelled(ParseQuery query) {
  }

  static void countCancelFailed(Throwable throwable) {
  }

  /**
   * Runs the same guarded cancel pipeline as onFindUnsubscribed, for count queries.
   */
  static void onCountUnsubscribed(ParseQuery query) {
    Observable.just(query)
        .doOnNext(CountQueryCancelAction.of())
        .timeout(1, TimeUnit.SECONDS)
        .subscribe(CountQueryCancelledAction.of(), CountCancelFailedAction.of());
  }

  /**
   * Every object matching the query, fetched page by page after counting them.
   */
  public static <R extends ParseObject> Observable<R> all(ParseQuery<R> query) {
    // The count's Integer goes to AllQueryValueFunc, and allCounted turns the query and that count
    // into the paged stream.
    return count(query).flatMap((Func1) AllQueryValueFunc.of(query));
  }

  static Observable allCounted(ParseQuery query, Integer count) {
    return all(query, count);
  }

  /**
   * Gives an object's id, a key that identifies the same object when it appears on more than one
   * page.
   */
  static String allObjectId(ParseObject object) {
    return object.getObjectId();
  }

  public static <R extends ParseObject> Observable<R> all(ParseQuery<R> query, int count) {
    // Ceiling division: a count of 250 gives (250 + 99) / 100 = 3 pages, and a count of 100 gives
    // 199 / 100 = 1 page; a count of 0 gives 0 pages, so range emits nothing and the result
    // completes empty.
    int pages = (count + PAGE_SIZE - 1) / PAGE_SIZE;
    // concatMap subscribes to the next page only after the current page completes, so pages arrive
    // in order and only one runs at a time. Each page copies the query, so setSkip and setLimit
    // leave the caller's query unchanged; distinct then drops any item whose AllObjectFunc key has
    // already been emitted.
    return Observable.range(0, pages)
        .concatMap(page -> find(new ParseQuery<>(query).setSkip(page * PAGE_SIZE).setLimit(PAGE_SIZE)))
        .distinct((Func1) AllObjectFunc.of());
  }

  public static <R extends ParseObject> Observable<R> first(ParseQuery<R> query) {
    return ParseObservable.<R>task(FirstQueryCall.of(query))
        .doOnUnsubscribe(FirstQueryAction.of(query));
  }

  static Task firstTask(ParseQuery query) {
    return query.getFirstInBackground();
  }

  static void cancelFirstQuery(ParseQuery query) {
    query.cancel();
  }

  static void firstQueryCancelled(ParseQuery query) {
  }

  static void firstCancelFailed(Throwable throwable) {
  }

  static void onFirstUnsubscribed(ParseQuery query) {
    Observable.just(query)
        .doOnNext(FirstQueryCancelAction.of())
        .timeout(1, TimeUnit.SECONDS)
        .subscribe(FirstQueryCancelledAction.of(), FirstCancelFailedAction.of());
  }

  public static <R extends ParseObject> Observable<R> get(ParseQuery<R> query, String objectId) {
    // The objectId is captured together with the query, and getTask passes it to getInBackground.
    return ParseObservable.<R>task(GetQueryKeyCall.of(query, objectId))
        .doOnUnsubscribe(GetQueryAction.of(query));
  }

  static Task getTask(ParseQuery query, String objectId) {
    return query.getInBackground(objectId);
  }

  static void cancelGetQuery(ParseQuery query) {
    query.cancel();
  }

  static void getQueryCancelled(ParseQuery query) {
  }

  static void getCancelFailed(Throwable throwable) {
  }

  static void onGetUnsubscribed(ParseQuery query) {
    Observable.just(query)
        .doOnNext(GetQueryCancelAction.of())
        .timeout(1, TimeUnit.SECONDS)
        .subscribe(GetQueryCancelledAction.of(), GetCancelFailedAction.of());
  }

  // Local datastore

  public static <R extends ParseObject> Observable<R> pin(R object) {
    // pinInBackground completes with Void, so the map replaces that null with the object that was
    // pinned.
    return task(PinObjectCall.of(object))
        .map(PinObjectVoidFunc.of(object));
  }

  static Task pinObjectTask(ParseObject object) {
    return object.pinInBackground();
  }

  /**
   * Ignores the Void argument and returns the object it was given.
   */
  static ParseObject pinnedObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<List<R>> pin(List<R> objects) {
    return task(PinListCall.of(objects)).map(PinListVoidFunc.of(objects));
  }

  static Task pinListTask(List objects) {
    return ParseObject.pinAllInBackground(objects);
  }

  static List pinnedList(List objects, Void result) {
    return objects;
  }

  public static <R extends ParseObject> Observable<List<R>> pin(String name, List<R> objects) {
    // Named pins build the task with a lambda but still map the result back to the input list.
    return task(() -> ParseObject.pinAllInBackground(name, objects)).map((Func1) PinNameListVoidFunc.of(objects));
  }

  static List pinnedNamedList(List objects, Void result) {
    return objects;
  }

  public static <R extends ParseObject> Observable<R> unpin(R object) {
    return task(UnpinObjectCall.of(object)).map((Func1) UnpinObjectVoidFunc.of(object));
  }

  static Task unpinObjectTask(ParseObject object) {
    return object.unpinInBackground();
  }

  static ParseObject unpinnedObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<List<R>> unpin(List<R> objects) {
    return task(UnpinListCall.of(objects)).map((Func1) UnpinListVoidFunc.of(objects));
  }

  static Task unpinListTask(List objects) {
    return ParseObject.unpinAllInBackground(objects);
  }

  static List unpinnedList(List objects, Void result) {
    return objects;
  }

  public static <R extends ParseObject> Observable<R> unpin(String name, R object) {
    // The public method takes the name first, while UnpinObjectNameCall.of and
    // unpinNamedObjectTask take the object first.
    return task(UnpinObjectNameCall.of(object, name)).map((Func1) UnpinObjectNameVoidFunc.of(object));
  }

  static Task unpinNamedObjectTask(ParseObject object, String name) {
    return object.unpinInBackground(name);
  }

  static ParseObject unpinnedNamedObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<List<R>> unpin(String name, List<R> objects) {
    return task(UnpinNameListCall.of(name, objects)).map((Func1) UnpinNameListVoidFunc.of(objects));
  }

  static Task unpinNamedListTask(String name, List objects) {
    return ParseObject.unpinAllInBackground(name, objects);
  }

  static List unpinnedNamedList(List objects, Void result) {
    return objects;
  }

  // Cloud code

  /**
   * Emits the function's decoded result, which may be null.
   */
  public static <R> Observable<R> callFunction(String name, Map<String, ?> params) {
    // No map step: the cloud function's result is emitted directly, and the cast to R is
    // unchecked.
    return task(CallFunctionCall.of(name, params));
  }

  static Task callFunctionTask(String name, Map params) {
    return ParseCloud.callFunctionInBackground(name, params);
  }

  // Objects

  public static <R extends ParseObject> Observable<R> save(R object) {
    // Emits the same instance that was passed in once the save completes; the Void result is
    // discarded.
    return task(SaveObjectCall.of(object)).map((Func1) SaveObjectVoidFunc.of(object));
  }

  static Task saveObjectTask(ParseObject object) {
    return object.saveInBackground();
  }

  static ParseObject savedObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<List<R>> save(List<R> objects) {
    return task(SaveListCall.of(objects)).map((Func1) SaveListVoidFunc.of(objects));
  }

  static Task saveListTask(List objects) {
    return ParseObject.saveAllInBackground(objects);
  }

  static List savedList(List objects, Void result) {
    return objects;
  }

  public static <R extends ParseObject> Observable<R> saveEventually(R object) {
    // The task from saveEventually can stay unfinished until the save reaches the server, so this
    // observable may stay pending for a long time.
    return task(SaveEventuallyObjectCall.of(object)).map((Func1) SaveEventuallyObjectVoidFunc.of(object));
  }

  static Task saveEventuallyTask(ParseObject object) {
    return object.saveEventually();
  }

  static ParseObject savedEventuallyObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<R> fetch(R object) {
    return task(FetchObjectCall.of(object)).map((Func1) FetchObjectFunc.of(object));
  }

  static Task fetchObjectTask(ParseObject object) {
    return object.fetchInBackground();
  }

  /**
   * Returns the caller's object and ignores the fetched instance, so subscribers get the reference
   * they passed in.
   */
  static ParseObject fetchedObject(ParseObject object, ParseObject fetched) {
    return object;
  }

  public static <R extends ParseObject> Observable<R> fetch(List<R> objects) {
    // flatMap through FetchListFunc yields one emission per object; eachFetched emits a list's
    // elements in order and then completes.
    return task(FetchListCall.of(objects)).flatMap((Func1) FetchListFunc.of());
  }

  static Task fetchListTask(List objects) {
    return ParseObject.fetchAllInBackground(objects);
  }

  static Observable eachFetched(List objects) {
    return Observable.from(objects);
  }

  public static <R extends ParseObject> Observable<R> fetchIfNeeded(R object) {
    return task(FetchIfNeededObjectCall.of(object)).map((Func1) FetchIfNeededObjectFunc.of(object));
  }

  static Task fetchIfNeededObjectTask(ParseObject object) {
    return object.fetchIfNeededInBackground();
  }

  static ParseObject fetchedIfNeededObject(ParseObject object, ParseObject fetched) {
    return object;
  }

  public static <R extends ParseObject> Observable<R> fetchIfNeeded(List<R> objects) {
    // Works like fetch(List), but uses fetchAllIfNeededInBackground and eachFetchedIfNeeded.
    return task(FetchIfNeededListCall.of(objects)).flatMap((Func1) FetchIfNeededListFunc.of());
  }

  static Task fetchIfNeededListTask(List objects) {
    return ParseObject.fetchAllIfNeededInBackground(objects);
  }

  static Observable eachFetchedIfNeeded(List objects) {
    return Observable.from(objects);
  }

  public static <R extends ParseObject> Observable<R> delete(R object) {
    return task(DeleteObjectCall.of(object)).map((Func1) DeleteObjectVoidFunc.of(object));
  }

  static Task deleteObjectTask(ParseObject object) {
    return object.deleteInBackground();
  }

  static ParseObject deletedObject(ParseObject object, Void result) {
    return object;
  }

  public static <R extends ParseObject> Observable<List<R>> delete(List<R> objects) {
    return task(DeleteListCall.of(objects)).map(DeleteListVoidFunc.of(objects));
  }

  static Task deleteListTask(List objects) {
    return ParseObject.deleteAllInBackground(objects);
  }

  /**
   * DeleteListVoidFunc calls this with the list it holds and the task's null result, and the list
   * is returned unchanged.
   */
  static List deletedList(List objects, Void result) {
    return objects;
  }

  // Push

  public static Observable<String> subscribe(String channel) {
    // doOnNext runs SubscribeVoidAction on the null result before the map replaces it with the
    // channel name.
    return task(SubscribeChannelCall.of(channel))
        .doOnNext(SubscribeVoidAction.of())
        .map(SubscribeChannelVoidFunc.of(channel));
  }

  static Task subscribeTask(String channel) {
    return ParsePush.subscribeInBackground(channel);
  }

  /**
   * Receives the null result of a subscribe and does nothing with it.
   */
  static void subscribed(Void result) {
  }

  static String subscribedChannel(String channel, Void result) {
    return channel;
  }

  public static Observable<String> unsubscribe(String channel) {
    return task(UnsubscribeChannelCall.of(channel))
        .map(UnsubscribeChannelVoidFunc.of(channel));
  }

  static Task unsubscribeTask(String channel) {
    return ParsePush.unsubscribeInBackground(channel);
  }

  static String unsubscribedChannel(String channel, Void result) {
    return channel;
  }

  public static Observable<ParsePush> send(ParsePush push) {
    // Emits the ParsePush it was given after the send completes.
    return task(SendPushCall.of(push))
        .map(SendPushVoidFunc.of(push));
  }

  static Task sendPushTask(ParsePush push) {
    return push.sendInBackground();
  }

  static ParsePush sentPush(ParsePush push, Void result) {
    return push;
  }

  public static Observable<JSONObject> send(JSONObject data, ParseQuery<ParseInstallation> query) {
    // Only the data is emitted after the send; the query decides which installations receive it.
    return task(SendDataQueryCall.of(data, query))
        .map(SendDataVoidFunc.of(data));
  }

  static Task sendDataTask(JSONObject data, ParseQuery query) {
    return ParsePush.sendDataInBackground(data, query);
  }

  static JSONObject sentData(JSONObject data, Void result) {
    return data;
  }

  public static Observable<String> send(String message, ParseQuery<ParseInstallation> query) {
    return task(SendMessageQueryCall.of(message, query))
        .map(SendMessageVoidFunc.of(message));
  }

  static Task sendMessageTask(String message, ParseQuery query) {
    return ParsePush.sendMessageInBackground(message, query);
  }

  static String sentMessage(String message, Void result) {
    return message;
  }

  // Users

  public static Observable<ParseUser> become(String sessionToken) {
    // No map step: becomeInBackground already yields the ParseUser.
    return task(BecomeSessionTokenCall.of(sessionToken));
  }

  static Task becomeTask(String sessionToken) {
    return ParseUser.becomeInBackground(sessionToken);
  }

  public static Observable<ParseUser> logIn(String username, String password) {
    return task(LogInCall.of(username, password));
  }

  static Task logInTask(String username, String password) {
    return ParseUser.logInInBackground(username, password);
  }

  public static Observable<Void> logOut() {
    // Observable<Void>: its single onNext carries null, so only the fact that it completed is
    // useful.
    return task(LogOutCall.of());
  }

  static Task logOutTask() {
    return ParseUser.logOutInBackground();
  }

  // Analytics

  public static Observable<Intent> trackAppOpened(Intent intent) {
    return task(TrackAppOpenedIntentCall.of(intent))
        .map(TrackAppOpenedIntentVoidFunc.of(intent));
  }

  static Task trackAppOpenedTask(Intent intent) {
    return ParseAnalytics.trackAppOpenedInBackground(intent);
  }

  static Intent trackedAppOpenedIntent(Intent intent, Void result) {
    return intent;
  }

  public static Observable<String> trackEvent(String name) {
    return task(TrackEventNameCall.of(name))
        .map(TrackEventNameVoidFunc.of(name));
  }

  static Task trackEventTask(String name) {
    return ParseAnalytics.trackEventInBackground(name);
  }

  static String trackedEvent(String name, Void result) {
    return name;
  }

  public static Observable<String> trackEvent(String name, Map<String, String> dimensions) {
    // Only the name becomes the emitted value; the dimensions are sent but not emitted.
    return task(TrackEventDimensionsCall.of(name, dimensions))
        .map(TrackEventDimensionsVoidFunc.of(name));
  }

  static Task trackEventWithDimensionsTask(String name, Map dimensions) {
    return ParseAnalytics.trackEventInBackground(name, dimensions);
  }

  static String trackedEventWithDimensions(String name, Void result) {
    return name;
  }

  // Files

  public static Observable<byte[]> getData(ParseFile file) {
    // No map step: the task's byte[] is emitted directly.
    return task(GetDataFileCall.of(file));
  }

  static Task getDataTask(ParseFile file) {
    return file.getDataInBackground();
  }

  public static Observable<byte[]> getData(ParseFile file, ProgressCallback progressCallback) {
    // Nothing cancels this download on unsubscribe; no doOnUnsubscribe step is added, and task()
    // only drops the result.
    return task(GetDataProgressCall.of(file, progressCallback));
  }

  static Task getDataWithProgressTask(ParseFile file, ProgressCallback progressCallback) {
    return file.getDataInBackground(progressCallback);
  }

  public static Observable<InputStream> getDataStream(ParseFile file) {
    // The emitted InputStream is passed on to the subscriber, which is left to close it.
    return task(GetDataStreamFileCall.of(file));
  }

  static Task getDataStreamTask(ParseFile file) {
    return file.getDataStreamInBackground();
  }

  public static Observable<InputStream> getDataStream(ParseFile file, ProgressCallback progressCallback) {
    return task(GetDataStreamProgressCall.of(file, progressCallback));
  }

  static Task getDataStreamWithProgressTask(ParseFile file, ProgressCallback progressCallback) {
    return file.getDataStreamInBackground(progressCallback);
  }

  public static Observable<File> getFile(ParseFile file) {
    return task(GetFileCall.of(file));
  }

  static Task getFileTask(ParseFile file) {
    return file.getFileInBackground();
  }

  public static Observable<File> getFile(ParseFile file, ProgressCallback progressCallback) {
    return task(GetFileProgressCall.of(file, progressCallback));
  }

  static Task getFileWithProgressTask(ParseFile file, ProgressCallback progressCallback) {
    return file.getFileInBackground(progressCallback);
  }

  public static Observable<ParseFile> save(ParseFile file) {
    // Emits the same ParseFile after the upload completes, in place of the task's Void result.
    return task(SaveFileCall.of(file))
        .map(SaveFileVoidFunc.of(file));
  }

  static Task saveFileTask(ParseFile file) {
    return file.saveInBackground();
  }

  static ParseFile savedFile(ParseFile file, Void result) {
    return file;
  }

  public static Observable<ParseFile> save(ParseFile file, ProgressCallback progressCallback) {
    // The progress callback goes only to the upload; the emitted value is still the file itself.
    return task(SaveFileProgressCall.of(file, progressCallback))
        .map(SaveFileProgressVoidFunc.of(file));
  }

  static Task saveFileWithProgressTask(ParseFile file, ProgressCallback progressCallback) {
    return file.saveInBackground(progressCallback);
  }

  /**
   * Ignores the Void argument and returns the file it was given.
   */
  static ParseFile savedFileWithProgress(ParseFile file, Void result) {
    return file;
  }
}
