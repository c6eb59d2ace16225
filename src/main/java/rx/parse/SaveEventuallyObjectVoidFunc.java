/*
 * Func1 bound to one ParseObject; call() casts its input to Void and passes the stored object with
 * it to ParseObservable.savedEventuallyObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class SaveEventuallyObjectVoidFunc implements Func1<Object,Object> {
  private final ParseObject object;
  
  private SaveEventuallyObjectVoidFunc(ParseObject object) {
    this.object = object;
  }

  private static Func1<Object,Object> newInstance(ParseObject object) {
    return new SaveEventuallyObjectVoidFunc(object);
  }

  public static Func1<Object,Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object unused) {
    // The input is forwarded, not dropped; since Void has no instances, only null passes the cast
    // and anything else throws ClassCastException.
    return ParseObservable.savedEventuallyObject(object, (Void)unused);
  }
}
