package rx.parse;

import java.util.List;

import rx.functions.Func1;

/**
 * Holds the list given to lambdaFactory$ and passes it, with each incoming value, to
 * _lambda$delete$57.
 */
final class ParseObservable$$Lambda$46 implements Func1 {

  private final List arg$1;

  private ParseObservable$$Lambda$46(List arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(List arg$1) {
    return new ParseObservable$$Lambda$46(arg$1);
  }

  public static Func1 lambdaFactory$(List arg$1) {
    return new ParseObservable$$Lambda$46(arg$1);
  }

  @Override
  public Object call(Object value) {
    // Void has no instances, so only null passes this cast; any other value throws
    // ClassCastException.
    return ParseObservable._lambda$delete$57(arg$1,(Void)value);
  }
}
