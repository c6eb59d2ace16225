/*
 * Func0 that keeps a List reference and forwards it to ParseObservable.deleteListTask each time
 * call() runs; construction alone triggers nothing.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func0;

final class DeleteListCall implements Func0<Object> {
  private final List list;
  
  private DeleteListCall(List list) {
    this.list = list;
  }
  
  private static Func0<Object> newInstance(List list) {
    return new DeleteListCall(list);
  }

  public static Func0<Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call() {
    return ParseObservable.deleteListTask(list);
  }
}
