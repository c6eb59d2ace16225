package rx.parse;

import rx.functions.Func0;

/**
 * Holds two strings; they reach _lambda$logIn$70 in the order given to lambdaFactory$, first then
 * second.
 */
final class ParseObservable$$Lambda$59 implements Func0 {

  private final String arg$1;

  private final String arg$2;

  private ParseObservable$$Lambda$59(String arg$1, String arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(String arg$1, String arg$2) {
    return new ParseObservable$$Lambda$59(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(String arg$1, String arg$2) {
    return new ParseObservable$$Lambda$59(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$logIn$70(arg$1,arg$2);
  }
}
