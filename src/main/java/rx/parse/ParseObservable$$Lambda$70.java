package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Keeps the file and progress callback together; both reach _lambda$getDataStream$81, file first,
 * each time call() runs.
 */
final class ParseObservable$$Lambda$70 implements Func0 {

  private final ParseFile arg$1;

  private final ProgressCallback arg$2;

  private ParseObservable$$Lambda$70(ParseFile arg$1, ProgressCallback arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(ParseFile arg$1, ProgressCallback arg$2) {
    return new ParseObservable$$Lambda$70(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1, ProgressCallback arg$2) {
    return new ParseObservable$$Lambda$70(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$getDataStream$81(arg$1,arg$2);
  }
}
