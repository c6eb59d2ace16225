package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func0;

/**
 * Holds a string and a query and passes both, in that order, to _lambda$send$67 on every call().
 */
final class ParseObservable$$Lambda$56 implements Func0 {

  private final String arg$1;

  private final ParseQuery arg$2;

  private ParseObservable$$Lambda$56(String arg$1, ParseQuery arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(String arg$1, ParseQuery arg$2) {
    return new ParseObservable$$Lambda$56(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(String arg$1, ParseQuery arg$2) {
    return new ParseObservable$$Lambda$56(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$send$67(arg$1,arg$2);
  }
}
