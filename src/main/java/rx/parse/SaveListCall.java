/*
 * Func0 storing a List reference that is handed to ParseObservable.saveListTask each time call()
 * runs, and never at construction.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class SaveListCall implements Func0<Object> {
  private final List list;
  
  private SaveListCall(List list) {
    this.list = list;
  }
  
  private static Func0<Object> newInstance(List objects) {
    return new SaveListCall(objects);
  }

  public static Func0<Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call() {
    return ParseObservable.saveListTask(list);
  }
}
