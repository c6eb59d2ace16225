package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Each call() invokes _lambda$getData$78 afresh on the captured file; results are not held here.
 */
final class ParseObservable$$Lambda$67 implements Func0 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$67(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$67(arg$1);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$67(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$getData$78(arg$1);
  }
}
