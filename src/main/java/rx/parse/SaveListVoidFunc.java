/*
 * Func1 bound to one List; call() casts its input to Void and passes the list with it to
 * ParseObservable.savedList.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class SaveListVoidFunc implements Func1<Object, Object>{
  private final List list;
  
  private SaveListVoidFunc(List list) {
    this.list = list;
  }
  
  private static Func1<Object, Object> newInstance(List objects) {
    return new SaveListVoidFunc(objects);
  }

  public static Func1<Object, Object> of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call(Object unused) {
    // Only null survives the cast to Void; other inputs throw ClassCastException.
    return ParseObservable.savedList(list, (Void)unused);
  }
}
