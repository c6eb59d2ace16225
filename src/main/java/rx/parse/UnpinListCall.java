/*
 * Func0 storing a List reference that is handed to ParseObservable.unpinListTask each time call()
 * runs, and never at construction.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class UnpinListCall implements Func0<Object>{
  private final List list;
  
  private UnpinListCall(List list) {
    this.list = list;
  }
  
  private static Func0<Object> newInstance(List list) {
    return new UnpinListCall(list);
  }

  public static Func0<Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call() {
    return ParseObservable.unpinListTask(list);
  }
}
