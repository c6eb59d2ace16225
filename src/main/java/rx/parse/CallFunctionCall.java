/*
 * Deferred Func0 holding a function name and a parameter map, which are handed to
 * ParseObservable.callFunctionTask only when call() runs, and again on every call.
 */
package rx.parse;

import java.util.Map;

import rx.functions.Func0;

final class CallFunctionCall implements Func0<Object> {
  private final String name;
  /**
   * The map is kept by reference, so changes made to it before call() are what get forwarded.
   */
  private final Map params;
  
  private CallFunctionCall(String name, Map params) {
    this.name = name;
    this.params = params;
  }
  
  private static Func0<Object> newInstance(String name, Map params) {
    return new CallFunctionCall(name, params);
  }

  public static Func0<Object> of(String name, Map params) {
    return newInstance(name, params);
  }

  @Override
  public Object call() {
    return ParseObservable.callFunctionTask(name, params);
  }
}
