package rx.parse;

import com.parse.ParseFile;

import rx.functions.Func0;

/**
 * Defers getDataStreamTask until call(); every call runs it again on the same captured
 * file.
 */
final class GetDataStreamFileCall implements Func0 {

  private final ParseFile file;

  private GetDataStreamFileCall(ParseFile file) {
    this.file = file;
  }

  private static Func0 newInstance(ParseFile file) {
    return new GetDataStreamFileCall(file);
  }

  public static Func0 of(ParseFile file) {
    return newInstance(file);
  }

  @Override
  public Object call() {
    return ParseObservable.getDataStreamTask(file);
  }
}
