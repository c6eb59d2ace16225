package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func1;

final class ParseObservable$$Lambda$7 implements Func1 {

  private final ParseObject arg$1;

  private ParseObservable$$Lambda$7(ParseObject arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(ParseObject arg$1) {
    return new ParseObservable$$Lambda$7(arg$1);
  }

  public static Func1 lambdaFactory$(ParseObject arg$1) {
    return new ParseObservable$$Lambda$7(arg$1);
  }

  /**
   * Passes the captured object and the incoming value to _lambda$pin$12; only null survives the
   * Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$pin$12(arg$1,(Void)value);
  }
}
