package rx.parse;

import rx.functions.Func1;

final class ParseObservable$$Lambda$51 implements Func1 {

  private final String arg$1;

  private ParseObservable$$Lambda$51(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$51(arg$1);
  }

  public static Func1 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$51(arg$1);
  }

  /**
   * Only null passes the Void cast; a real value throws before _lambda$unsubscribe$62 runs.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$unsubscribe$62(arg$1,(Void)value);
  }
}
