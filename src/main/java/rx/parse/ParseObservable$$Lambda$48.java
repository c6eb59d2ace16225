package rx.parse;

import rx.functions.Action1;

/**
 * Captures nothing, so lambdaFactory$ hands every caller the same shared instance.
 */
final class ParseObservable$$Lambda$48 implements Action1 {

  private static final ParseObservable$$Lambda$48 instance = new ParseObservable$$Lambda$48();

  private ParseObservable$$Lambda$48() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  @Override
  public void call(Object value) {
    ParseObservable._lambda$subscribe$59((Void)value);
  }
}
