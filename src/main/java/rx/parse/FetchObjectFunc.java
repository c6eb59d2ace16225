/*
 * Func1 bound to one ParseObject; call() casts its input to ParseObject and passes both objects to
 * ParseObservable.fetchedObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class FetchObjectFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private FetchObjectFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject object) {
    return new FetchObjectFunc(object);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object unused) {
    // The parameter is forwarded; any non-ParseObject input throws ClassCastException.
    return ParseObservable.fetchedObject(object, (ParseObject)unused);
  }
}
