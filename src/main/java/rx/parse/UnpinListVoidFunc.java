/*
 * Func1 bound to one List; call() casts its input to Void and passes the list with it to
 * ParseObservable.unpinnedList.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class UnpinListVoidFunc implements Func1<Object, Object>{
  private final List list;
  
  private UnpinListVoidFunc(List list) {
    this.list = list;
  }
  
  private static Func1<Object, Object> newInstance(List list) {
    return new UnpinListVoidFunc(list);
  }

  public static Func1<Object, Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call(Object noVoid) {
    // Only null survives the cast to Void; other inputs throw ClassCastException.
    return ParseObservable.unpinnedList(list, (Void)noVoid);
  }
}
