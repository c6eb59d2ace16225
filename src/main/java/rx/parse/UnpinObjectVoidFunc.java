/*
 * Func1 bound to one ParseObject; call() casts its input to Void and passes the stored object with
 * it to ParseObservable.unpinnedObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class UnpinObjectVoidFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private UnpinObjectVoidFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject object) {
    return new UnpinObjectVoidFunc(object);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object noVoid) {
    // The input is forwarded; since Void has no instances, only null passes the cast and anything
    // else throws ClassCastException.
    return ParseObservable.unpinnedObject(object, (Void)noVoid);
  }
}
