package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Nothing happens at creation; saveFileTask runs on the captured file only when call() is
 * invoked.
 */
final class SaveFileCall implements Func0 {

  private final ParseFile file;

  private SaveFileCall(ParseFile file) {
    this.file = file;
  }

  private static Func0 newInstance(ParseFile file) {
    return new SaveFileCall(file);
  }

  public static Func0 of(ParseFile file) {
    return newInstance(file);
  }

  @Override
  public Object call() {
    return ParseObservable.saveFileTask(file);
  }
}
