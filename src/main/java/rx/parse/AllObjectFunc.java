/*
 * Stateless Func1 whose call() casts each input to ParseObject and hands it to
 * ParseObservable.allObjectId; of() returns one shared instance.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class AllObjectFunc implements Func1<Object, Object> {

  private static final AllObjectFunc instance = new AllObjectFunc();

  private AllObjectFunc() {
    // Use with of().
  }

  public static Func1<Object, Object> of() {
    return instance;
  }

  @Override
  public Object call(Object object) {
    // A non-ParseObject input throws ClassCastException here, while null passes the cast
    // unchanged.
    return ParseObservable.allObjectId((ParseObject)object);
  }
}
