package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Each call() runs _lambda$getFile$82 again on the captured file; nothing is stored between calls.
 */
final class ParseObservable$$Lambda$71 implements Func0 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$71(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$71(arg$1);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$71(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$getFile$82(arg$1);
  }
}
