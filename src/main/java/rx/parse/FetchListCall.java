/*
 * Func0 storing a List that is handed to ParseObservable.fetchListTask only when call() runs, once
 * for each call.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class FetchListCall implements Func0<Object> {
  private final List list;
  
  private FetchListCall(List list) {
    this.list = list;
  }
  
  private static Func0<Object> newInstance(List list) {
    return new FetchListCall(list);
  }

  public static Func0<Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call() {
    return ParseObservable.fetchListTask(list);
  }
}
