package rx.parse;

import com.parse.ParsePush;

import rx.functions.Func0;

/**
 * Holds the push reference itself, so changes made to it before call() are seen by
 * _lambda$send$63.
 */
final class ParseObservable$$Lambda$52 implements Func0 {

  private final ParsePush arg$1;

  private ParseObservable$$Lambda$52(ParsePush arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParsePush arg$1) {
    return new ParseObservable$$Lambda$52(arg$1);
  }

  public static Func0 lambdaFactory$(ParsePush arg$1) {
    return new ParseObservable$$Lambda$52(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$send$63(arg$1);
  }
}
