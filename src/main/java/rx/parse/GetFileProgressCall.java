/*
 * Defers a file download until subscription: ParseObservable.getFile hands this to task(), which
 * calls call() once for each subscriber and gets a new Task each time.
 */
package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * The file and progress callback go to getFileWithProgressTask in that order on every call(), never
 * swapped.
 */
final class GetFileProgressCall implements Func0 {

  private final ParseFile file;

  private final ProgressCallback progressCallback;

  private GetFileProgressCall(ParseFile file, ProgressCallback progressCallback) {
    this.file = file;
    this.progressCallback = progressCallback;
  }

  private static Func0 newInstance(ParseFile file, ProgressCallback progressCallback) {
    return new GetFileProgressCall(file, progressCallback);
  }

  public static Func0 of(ParseFile file, ProgressCallback progressCallback) {
    return newInstance(file, progressCallback);
  }

  @Override
  public Object call() {
    // The callback is passed on exactly as it was given; this class adds no check of its own.
    return ParseObservable.getFileWithProgressTask(file, progressCallback);
  }
}
