/*
 * Defers a streamed file read until subscription: ParseObservable.task calls call() once per
 * subscriber, and each call starts a new Task.
 */
package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Keeps the file and progress callback together; both reach getDataStreamWithProgressTask, file
 * first, each time call() runs.
 */
final class GetDataStreamProgressCall implements Func0 {

  private final ParseFile file;

  private final ProgressCallback progressCallback;

  private GetDataStreamProgressCall(ParseFile file, ProgressCallback progressCallback) {
    this.file = file;
    this.progressCallback = progressCallback;
  }

  private static Func0 newInstance(ParseFile file, ProgressCallback progressCallback) {
    return new GetDataStreamProgressCall(file, progressCallback);
  }

  /**
   * of() is the only way in from outside the class, because the constructor and newInstance are
   * private.
   */
  public static Func0 of(ParseFile file, ProgressCallback progressCallback) {
    return newInstance(file, progressCallback);
  }

  @Override
  public Object call() {
    return ParseObservable.getDataStreamWithProgressTask(file, progressCallback);
  }
}
