package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func1;

final class SaveFileProgressVoidFunc implements Func1 {

  private final ParseFile file;

  private SaveFileProgressVoidFunc(ParseFile file) {
    this.file = file;
  }

  private static Func1 newInstance(ParseFile file) {
    return new SaveFileProgressVoidFunc(file);
  }

  public static Func1 of(ParseFile file) {
    return newInstance(file);
  }

  /**
   * Forwards the captured file and the incoming value to savedFileWithProgress; non-null values fail
   * the Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.savedFileWithProgress(file,(Void)value);
  }
}
