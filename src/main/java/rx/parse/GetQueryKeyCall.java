/*
 * Func0 holding a ParseQuery and a String key; both are handed to ParseObservable.getTask only
 * when call() runs, and again on each call, never at construction.
 */
package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func0;

final class GetQueryKeyCall implements Func0<Object> {
  private final ParseQuery query;
  private final String key;
  
  private GetQueryKeyCall(ParseQuery query, String key) {
    this.query = query;
    this.key = key;
  }
  
  private static Func0<Object> newInstance(ParseQuery query, String key) {
    return new GetQueryKeyCall(query, key);
  }

  public static Func0<Object> of(ParseQuery query, String key) {
    return newInstance(query, key);
  }

  @Override
  public Object call() {
    return ParseObservable.getTask(query, key);
  }
}
