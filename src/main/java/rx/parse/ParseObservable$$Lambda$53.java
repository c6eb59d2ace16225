package rx.parse;

import com.parse.ParsePush;

import rx.functions.Func1;

final class ParseObservable$$Lambda$53 implements Func1 {

  private final ParsePush arg$1;

  private ParseObservable$$Lambda$53(ParsePush arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(ParsePush arg$1) {
    return new ParseObservable$$Lambda$53(arg$1);
  }

  public static Func1 lambdaFactory$(ParsePush arg$1) {
    return new ParseObservable$$Lambda$53(arg$1);
  }

  /**
   * Forwards the captured push and the incoming value to _lambda$send$64; only null survives the
   * Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$send$64(arg$1,(Void)value);
  }
}
