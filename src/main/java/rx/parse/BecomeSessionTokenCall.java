package rx.parse;

import rx.functions.Func0;

/**
 * Nothing runs at creation; each call() invokes becomeTask with the captured string.
 */
final class BecomeSessionTokenCall implements Func0 {

  private final String sessionToken;

  private BecomeSessionTokenCall(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  private static Func0 newInstance(String sessionToken) {
    return new BecomeSessionTokenCall(sessionToken);
  }

  public static Func0 of(String sessionToken) {
    return newInstance(sessionToken);
  }

  @Override
  public Object call() {
    return ParseObservable.becomeTask(sessionToken);
  }
}
