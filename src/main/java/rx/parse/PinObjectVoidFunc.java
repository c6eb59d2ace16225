package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class PinObjectVoidFunc implements Func1 {

  private final ParseObject object;

  private PinObjectVoidFunc(ParseObject object) {
    this.object = object;
  }

  private static Func1 newInstance(ParseObject object) {
    return new PinObjectVoidFunc(object);
  }

  public static Func1 of(ParseObject object) {
    return newInstance(object);
  }

  /**
   * Passes the captured object and the incoming value to pinnedObject; only null survives the
   * Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.pinnedObject(object,(Void)value);
  }
}
