package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Both captured values go to saveFileWithProgressTask, file then callback, every time call() runs.
 */
final class SaveFileProgressCall implements Func0 {

  private final ParseFile arg$1;

  private final ProgressCallback arg$2;

  private SaveFileProgressCall(ParseFile arg$1, ProgressCallback arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(ParseFile arg$1, ProgressCallback arg$2) {
    return new SaveFileProgressCall(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1, ProgressCallback arg$2) {
    return new SaveFileProgressCall(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable.saveFileWithProgressTask(arg$1,arg$2);
  }
}
