/*
 * Func0 holding one ParseQuery; ParseObservable.countTask is never invoked at construction, only
 * inside call(), and every call() invokes it again.
 */
package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func0;

final class CountQueryCall implements Func0<Object> {
  private final ParseQuery query;
  
  private CountQueryCall(ParseQuery query) {
    this.query = query;
  }
  
  private static Func0<Object> newInstance(ParseQuery query) {
    return new CountQueryCall(query);
  }

  public static Func0<Object> of(ParseQuery query) {
    return newInstance(query);
  }

  @Override
  public Object call() {
    return ParseObservable.countTask(query);
  }
}
