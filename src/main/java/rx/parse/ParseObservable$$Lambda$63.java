package rx.parse;

import rx.functions.Func0;

/**
 * Nothing runs at creation; each call() invokes _lambda$trackEvent$74 with the captured string.
 */
final class ParseObservable$$Lambda$63 implements Func0 {

  private final String arg$1;

  private ParseObservable$$Lambda$63(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$63(arg$1);
  }

  public static Func0 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$63(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$trackEvent$74(arg$1);
  }
}
