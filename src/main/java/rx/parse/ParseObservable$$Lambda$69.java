package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Defers _lambda$getDataStream$80 until call(); every call runs it again on the same captured
 * file.
 */
final class ParseObservable$$Lambda$69 implements Func0 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$69(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func0 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$69(arg$1);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$69(arg$1);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$getDataStream$80(arg$1);
  }
}
