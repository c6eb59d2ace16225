package rx.parse;

import rx.functions.Func1;

final class ParseObservable$$Lambda$57 implements Func1 {

  private final String arg$1;

  private ParseObservable$$Lambda$57(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$57(arg$1);
  }

  public static Func1 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$57(arg$1);
  }

  /**
   * Only null passes the Void cast; it goes with the captured string to _lambda$send$68.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$send$68(arg$1,(Void)value);
  }
}
