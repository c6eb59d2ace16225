package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

/**
 * Each call() runs _lambda$pin$11 again on the same captured object; nothing is cached here.
 */
final class ParseObservable$$Lambda$6 implements Func0 {

  private final ParseObject arg$1;

  private ParseObservable$$Lambda$6(ParseObject arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParseObject arg$1) {
    return new ParseObservable$$Lambda$6(arg$1);
  }

  public static Func0 lambdaFactory$(ParseObject arg$1) {
    return new ParseObservable$$Lambda$6(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$pin$11(arg$1);
  }
}
