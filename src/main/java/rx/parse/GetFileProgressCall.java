package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * The file and progress callback go to getFileWithProgressTask in that order on every call(), never
 * swapped.
 */
final class GetFileProgressCall implements Func0 {

  private final ParseFile arg$1;

  private final ProgressCallback arg$2;

  private GetFileProgressCall(ParseFile arg$1, ProgressCallback arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(ParseFile arg$1, ProgressCallback arg$2) {
    return new GetFileProgressCall(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1, ProgressCallback arg$2) {
    return new GetFileProgressCall(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable.getFileWithProgressTask(arg$1,arg$2);
  }
}
