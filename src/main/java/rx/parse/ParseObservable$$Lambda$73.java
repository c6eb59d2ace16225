package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Nothing happens at creation; _lambda$save$84 runs on the captured file only when call() is
 * invoked.
 */
final class ParseObservable$$Lambda$73 implements Func0 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$73(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$73(arg$1);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$73(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$save$84(arg$1);
  }
}
