/*
 * Func1 bound to one List; call() casts its input to Void and passes the list with it to
 * ParseObservable.pinnedNamedList.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class PinNameListVoidFunc implements Func1<Object, Object> {
  private final List list;
  
  private PinNameListVoidFunc(List list) {
    this.list = list;
  }
  
  private static Func1<Object, Object> newInstance(List list) {
    return new PinNameListVoidFunc(list);
  }

  public static Func1<Object, Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call(Object noVoid) {
    // Only null survives a cast to Void; other inputs throw ClassCastException.
    return ParseObservable.pinnedNamedList(list, (Void)noVoid);
  }
}
