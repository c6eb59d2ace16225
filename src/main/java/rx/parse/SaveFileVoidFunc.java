package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func1;

final class SaveFileVoidFunc implements Func1 {

  private final ParseFile file;

  private SaveFileVoidFunc(ParseFile file) {
    this.file = file;
  }

  private static Func1 newInstance(ParseFile file) {
    return new SaveFileVoidFunc(file);
  }

  public static Func1 of(ParseFile file) {
    return newInstance(file);
  }

  /**
   * Only null passes the Void cast, so a real value throws before savedFile sees the file.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.savedFile(file,(Void)value);
  }
}
