package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Action0;

/**
 * Each call() runs _lambda$count$10 with the captured query; nothing is returned or stored.
 */
final class ParseObservable$$Lambda$5 implements Action0 {

  private final ParseQuery arg$1;

  private ParseObservable$$Lambda$5(ParseQuery arg$1) {
    this.arg$1 = arg$1;
  }

  private static Action0 get$Lambda(ParseQuery arg$1) {
    return new ParseObservable$$Lambda$5(arg$1);
  }

  public static Action0 lambdaFactory$(ParseQuery arg$1) {
    return new ParseObservable$$Lambda$5(arg$1);
  }

  @Override
  public void call() {
    ParseObservable._lambda$count$10(arg$1);
  }
}
