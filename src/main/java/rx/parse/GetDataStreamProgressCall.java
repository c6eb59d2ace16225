package rx.parse;

import com.parse.ParseFile;
import com.parse.ProgressCallback;

import rx.functions.Func0;

/**
 * Keeps the file and progress callback together; both reach getDataStreamWithProgressTask, file
 * first, each time call() runs.
 */
final class GetDataStreamProgressCall implements Func0 {

  private final ParseFile arg$1;

  private final ProgressCallback arg$2;

  private GetDataStreamProgressCall(ParseFile arg$1, ProgressCallback arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(ParseFile arg$1, ProgressCallback arg$2) {
    return new GetDataStreamProgressCall(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(ParseFile arg$1, ProgressCallback arg$2) {
    return new GetDataStreamProgressCall(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable.getDataStreamWithProgressTask(arg$1,arg$2);
  }
}
