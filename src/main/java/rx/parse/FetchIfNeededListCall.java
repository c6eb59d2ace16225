/*
 * Func0 storing a List that is handed to ParseObservable.fetchIfNeededListTask each time call()
 * runs, and never before.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class FetchIfNeededListCall implements Func0<Object> {
  private final List list;
  
  private FetchIfNeededListCall(List list) {
    this.list = list;
  }
  
  private static Func0<Object> newInstance(List list) {
    return new FetchIfNeededListCall(list);
  }

  public static Func0<Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call() {
    return ParseObservable.fetchIfNeededListTask(list);
  }
}
