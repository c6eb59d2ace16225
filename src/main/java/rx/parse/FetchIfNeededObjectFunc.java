/*
 * Func1 bound to one ParseObject; call() casts its input to ParseObject and passes the stored
 * object and that input to ParseObservable.fetchedIfNeededObject.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class FetchIfNeededObjectFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private FetchIfNeededObjectFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject object) {
    return new FetchIfNeededObjectFunc(object);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call(Object unused) {
    // The parameter is forwarded, not dropped; an input that is not a ParseObject throws
    // ClassCastException.
    return ParseObservable.fetchedIfNeededObject(object, (ParseObject)unused);
  }
}
