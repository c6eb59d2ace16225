package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func1;

final class ParseObservable$$Lambda$74 implements Func1 {

  private final ParseFile arg$1;

  private ParseObservable$$Lambda$74(ParseFile arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(ParseFile arg$1) {
    return new ParseObservable$$Lambda$74(arg$1);
  }

  public static Func1 lambdaFactory$(ParseFile arg$1) {
    return new ParseObservable$$Lambda$74(arg$1);
  }

  /**
   * Only null passes the Void cast, so a real value throws before _lambda$save$85 sees the file.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$save$85(arg$1,(Void)value);
  }
}
