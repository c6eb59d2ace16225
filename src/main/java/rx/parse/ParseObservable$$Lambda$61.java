package rx.parse;

import android.content.Intent;

import rx.functions.Func0;

/**
 * Holds the intent reference itself, so changes made to it before call() are seen by
 * _lambda$trackAppOpened$72.
 */
final class ParseObservable$$Lambda$61 implements Func0 {

  private final Intent arg$1;

  private ParseObservable$$Lambda$61(Intent arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(Intent arg$1) {
    return new ParseObservable$$Lambda$61(arg$1);
  }

  public static Func0 lambdaFactory$(Intent arg$1) {
    return new ParseObservable$$Lambda$61(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$trackAppOpened$72(arg$1);
  }
}
