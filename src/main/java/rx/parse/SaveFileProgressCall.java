/*
 * Defers a file save with progress reporting. of() only stores the file and the callback, and
 * nothing runs until call() is invoked.
 */
package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Both captured values go to saveFileWithProgressTask, file then callback, every time call() runs.
 */
final class SaveFileProgressCall implements Func0 {

  private final ParseFile file;

  /**
   * This value is passed on exactly as given, with no null check here.
   */
  private final ProgressCallback progressCallback;

  private SaveFileProgressCall(ParseFile file, ProgressCallback progressCallback) {
    this.file = file;
    this.progressCallback = progressCallback;
  }

  private static Func0 newInstance(ParseFile file, ProgressCallback progressCallback) {
    return new SaveFileProgressCall(file, progressCallback);
  }

  /**
   * Callers get only the Func0 interface, with the constructor and newInstance hidden behind it.
   */
  public static Func0 of(ParseFile file, ProgressCallback progressCallback) {
    return newInstance(file, progressCallback);
  }

  @Override
  public Object call() {
    return ParseObservable.saveFileWithProgressTask(file, progressCallback);
  }
}
