package rx.parse;

import android.content.Intent;

import rx.functions.Func1;

final class ParseObservable$$Lambda$62 implements Func1 {

  private final Intent arg$1;

  private ParseObservable$$Lambda$62(Intent arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(Intent arg$1) {
    return new ParseObservable$$Lambda$62(arg$1);
  }

  public static Func1 lambdaFactory$(Intent arg$1) {
    return new ParseObservable$$Lambda$62(arg$1);
  }

  /**
   * Pairs the captured intent with each incoming value; anything but null fails the Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$trackAppOpened$73(arg$1,(Void)value);
  }
}
