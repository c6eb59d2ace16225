package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Holds a file and a progress callback and passes both, file first, to getDataWithProgressTask on
 * each call().
 */
final class GetDataProgressCall implements Func0 {

  private final ParseFile file;

  private final ProgressCallback progressCallback;

  private GetDataProgressCall(ParseFile file, ProgressCallback progressCallback) {
    this.file = file;
    this.progressCallback = progressCallback;
  }

  private static Func0 newInstance(ParseFile file, ProgressCallback progressCallback) {
    return new GetDataProgressCall(file, progressCallback);
  }

  public static Func0 of(ParseFile file, ProgressCallback progressCallback) {
    return newInstance(file, progressCallback);
  }

  @Override
  public Object call() {
    return ParseObservable.getDataWithProgressTask(file, progressCallback);
  }
}
