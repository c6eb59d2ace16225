package rx.parse;

import java.util.Map;

import rx.functions.Func0;

/**
 * Holds the map reference itself, so entries added before call() are visible to
 * _lambda$trackEvent$76.
 */
final class ParseObservable$$Lambda$65 implements Func0 {

  private final String arg$1;

  private final Map arg$2;

  private ParseObservable$$Lambda$65(String arg$1, Map arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(String arg$1, Map arg$2) {
    return new ParseObservable$$Lambda$65(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(String arg$1, Map arg$2) {
    return new ParseObservable$$Lambda$65(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$trackEvent$76(arg$1,arg$2);
  }
}
