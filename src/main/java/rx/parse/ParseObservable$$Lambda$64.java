package rx.parse;

import rx.functions.Func1;

final class ParseObservable$$Lambda$64 implements Func1 {

  private final String arg$1;

  private ParseObservable$$Lambda$64(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$64(arg$1);
  }

  public static Func1 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$64(arg$1);
  }

  /**
   * Only null passes the Void cast; a real value throws ClassCastException before
   * _lambda$trackEvent$75 runs.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$trackEvent$75(arg$1,(Void)value);
  }
}
