/*
 * Func0 holding one ParseQuery; ParseObservable.firstTask is invoked only inside call(), never at
 * construction, and again on every call.
 */
package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func0;

final class FirstQueryCall implements Func0<Object> {
  private final ParseQuery query;
  
  private FirstQueryCall(ParseQuery query) {
    this.query = query;
  }
  
  private static Func0<Object> newInstance(ParseQuery query) {
    return new FirstQueryCall(query);
  }

  public static Func0<Object> of(ParseQuery query) {
    return newInstance(query);
  }

  @Override
  public Object call() {
    return ParseObservable.firstTask(query);
  }
}
