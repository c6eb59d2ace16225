package rx.parse;

import rx.functions.Func0;

/**
 * Each call() reruns _lambda$unsubscribe$61 with the same captured string; results are not cached.
 */
final class ParseObservable$$Lambda$50 implements Func0 {

  private final String arg$1;

  private ParseObservable$$Lambda$50(String arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(String arg$1) {
    return new ParseObservable$$Lambda$50(arg$1);
  }

  public static Func0 lambdaFactory$(String arg$1) {
    return new ParseObservable$$Lambda$50(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$unsubscribe$61(arg$1);
  }
}
