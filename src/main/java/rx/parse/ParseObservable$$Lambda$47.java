package rx.parse;

import rx.functions.Func0;

/**
 * Nothing runs at creation; each call() invokes _lambda$subscribe$58 with the captured string.
 */
final class ParseObservable$$Lambda$47 implements Func0 {

  private final String arg$1;

  private ParseObservable$$Lambda$47(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$47(arg$1);
  }

  public static Func0 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$47(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$subscribe$58(arg$1);
  }
}
