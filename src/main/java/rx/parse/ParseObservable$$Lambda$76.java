package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func1;

final class ParseObservable$$Lambda$76 implements Func1 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$76(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$76(arg$1);
  }

  public static Func1 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$76(arg$1);
  }

  /**
   * Forwards the captured file and the incoming value to _lambda$save$87; non-null values fail the
   * Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$save$87(arg$1,(Void)value);
  }
}
