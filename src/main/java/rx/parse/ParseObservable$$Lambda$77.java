package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Action1;

final class ParseObservable$$Lambda$77 implements Action1 {

  private static final ParseObservable$$Lambda$77 instance = new ParseObservable$$Lambda$77();

  private ParseObservable$$Lambda$77() {
  }

  public static Action1 lambdaFactory$() {
    return instance;
  }

  /**
   * Shared stateless instance; an argument that is not a ParseQuery throws ClassCastException
   * before _lambda$null$35 runs.
   */
  @Override
  public void call(Object query) {
    ParseObservable._lambda$null$35((ParseQuery)query);
  }
}
