package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

/**
 * Each call() runs pinObjectTask again on the same captured object; nothing is cached here.
 */
final class PinObjectCall implements Func0 {

  private final ParseObject object;

  private PinObjectCall(ParseObject object) {
    this.object = object;
  }

  private static Func0 newInstance(ParseObject object) {
    return new PinObjectCall(object);
  }

  public static Func0 of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call() {
    return ParseObservable.pinObjectTask(object);
  }
}
