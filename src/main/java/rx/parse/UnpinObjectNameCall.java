/*
 * Func0 holding a ParseObject and a name; both go to ParseObservable.unpinNamedObjectTask, in that
 * argument order, only when call() runs and again on every call.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

final class UnpinObjectNameCall implements Func0<Object> {
  private final ParseObject object;
  private final String name;
  
  private UnpinObjectNameCall(ParseObject object, String name) {
    this.object = object;
    this.name = name;
  }
  
  private static Func0<Object> newInstance(ParseObject object, String name) {
    return new UnpinObjectNameCall(object, name);
  }

  /**
   * Arguments are taken object first, then name, matching the order in which call() forwards them.
   */
  public static Func0<Object> of(ParseObject object, String name) {
    return newInstance(object, name);
  }

  @Override
  public Object call() {
    return ParseObservable.unpinNamedObjectTask(object, name);
  }
}
