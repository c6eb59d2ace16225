/*
 * Func1 bound to one ParseObject; call() casts its input to Void and passes the stored object with
 * it to ParseObservable.savedObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class SaveObjectVoidFunc implements Func1<Object,Object> {
  private final ParseObject object;
  
  private SaveObjectVoidFunc(ParseObject object) {
    this.object = object;
  }

  private static Func1<Object,Object> newInstance(ParseObject object) {
    return new SaveObjectVoidFunc(object);
  }
  
  public static Func1<Object,Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object unused) {
    // The input is forwarded; only null passes a cast to Void, so anything else throws
    // ClassCastException.
    return ParseObservable.savedObject(object, (Void)unused);
  }
}
