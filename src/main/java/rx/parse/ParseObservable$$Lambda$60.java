package rx.parse;

import rx.functions.Func0;

/**
 * Captures nothing, so every lambdaFactory$ call returns one shared instance.
 */
final class ParseObservable$$Lambda$60 implements Func0 {

  private static final ParseObservable$$Lambda$60 instance = new ParseObservable$$Lambda$60();

  private ParseObservable$$Lambda$60() {
  }

  public static Func0 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$logOut$71();
  }
}
