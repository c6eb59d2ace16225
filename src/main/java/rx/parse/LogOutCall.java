package rx.parse;

import rx.functions.Func0;

/**
 * Captures nothing, so every of() call returns one shared instance.
 */
final class LogOutCall implements Func0 {

  private static final LogOutCall instance = new LogOutCall();

  private LogOutCall() {
  }

  public static Func0 of() {
    return instance;
  }

  @Override
  public Object call() {
    return ParseObservable.logOutTask();
  }
}
