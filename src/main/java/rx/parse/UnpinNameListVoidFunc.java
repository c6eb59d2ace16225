package rx.parse;

import java.util.List;

import rx.functions.Func1;

/**
 * Func1 bound to one List but not to any name; call() casts its input to Void and passes the list
 * with it to ParseObservable.unpinnedNamedList.
 */
final class UnpinNameListVoidFunc implements Func1<Object, Object> {
  private final List list;
  
  private UnpinNameListVoidFunc(List list) {
    this.list = list;
  }
  
  private static Func1<Object, Object> newInstance(List list) {
    return new UnpinNameListVoidFunc(list);
  }

  public static Func1<Object, Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call(Object noVoid) {
    // Only null survives the cast to Void; other inputs throw ClassCastException.
    return ParseObservable.unpinnedNamedList(list, (Void)noVoid);
  }
}
