package rx.parse;

import rx.functions.Func1;

final class ParseObservable$$Lambda$66 implements Func1 {

  private final String arg$1;

  private ParseObservable$$Lambda$66(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$66(arg$1);
  }

  public static Func1 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$66(arg$1);
  }

  /**
   * The captured string and the incoming value go to _lambda$trackEvent$77; a non-null value fails
   * the cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$trackEvent$77(arg$1,(Void)value);
  }
}
