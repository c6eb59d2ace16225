/*
 * Func1 bound to one ParseObject but not to any name; call() casts its input to Void and passes
 * the object with it to ParseObservable.unpinnedNamedObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class UnpinObjectNameVoidFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private UnpinObjectNameVoidFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject object) {
    return new UnpinObjectNameVoidFunc(object);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object noVoid) {
    // Only null survives the cast to Void; other inputs throw ClassCastException.
    return ParseObservable.unpinnedNamedObject(object, (Void) noVoid);
  }
}
