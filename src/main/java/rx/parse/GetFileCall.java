package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Each call() runs getFileTask again on the captured file; nothing is stored between calls.
 */
final class GetFileCall implements Func0 {

  private final ParseFile file;

  private GetFileCall(ParseFile file) {
    this.file = file;
  }

  private static Func0 newInstance(ParseFile file) {
    return new GetFileCall(file);
  }

  public static Func0 of(ParseFile file) {
    return newInstance(file);
  }

  @Override
  public Object call() {
    return ParseObservable.getFileTask(file);
  }
}
