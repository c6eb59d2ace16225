package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Each call() invokes getDataTask afresh on the captured file; results are not held here.
 */
final class GetDataFileCall implements Func0 {

  private final ParseFile file;

  private GetDataFileCall(ParseFile file) {
    this.file = file;
  }

  private static Func0 newInstance(ParseFile file) {
    return new GetDataFileCall(file);
  }

  public static Func0 of(ParseFile file) {
    return newInstance(file);
  }

  @Override
  public Object call() {
    return ParseObservable.getDataTask(file);
  }
}
