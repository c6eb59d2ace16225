package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class UnpinPinnedObjectFunc implements Func1<Object, Object> {
  private final ParseObject object;
  
  private UnpinPinnedObjectFunc(ParseObject object) {
    this.object = object;
  }
  
  private static Func1<Object, Object> newInstance(ParseObject object) {
    return new UnpinPinnedObjectFunc(object);
  }

  public static Func1<Object, Object> of(ParseObject object) {
    return newInstance(object);
  }

  /**
   * The argument must be null, since Void has no instances; anything else throws
   * ClassCastException here.
   */
  @Override
  public Object call(Object noVoid) {
    return ParseObservable._lambda$unpin$24(object, (Void) noVoid);
  }
}
