/*
 * Func0 holding a name and a List; both are handed to ParseObservable.unpinNamedListTask only when
 * call() runs, and again on every call, never at construction.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class UnpinNameListCall implements Func0<Object> {
  private final String name;
  private final List list;
  
  private UnpinNameListCall(String name, List list) {
    this.name = name;
    this.list = list;
  }
  
  private static Func0<Object> newInstance(String name, List list) {
    return new UnpinNameListCall(name, list);
  }

  public static Func0<Object> of(String name, List list) {
    return newInstance(name, list);
  }

  @Override
  public Object call() {
    return ParseObservable.unpinNamedListTask(name, list);
  }
}
