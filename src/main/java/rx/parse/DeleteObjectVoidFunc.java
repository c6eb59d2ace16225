/*
 * Func1 bound to one ParseObject; call() casts its input to Void and passes the stored object
 * together with it to ParseObservable.deletedObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class DeleteObjectVoidFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private DeleteObjectVoidFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject objects) {
    return new DeleteObjectVoidFunc(objects);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object noVoid) {
    // Void has no instances, so only null gets through this cast; any other input throws
    // ClassCastException.
    return ParseObservable.deletedObject(object, (Void)noVoid);
  }
}
