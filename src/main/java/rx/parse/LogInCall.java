package rx.parse;

import rx.functions.Func0;

/**
 * Holds two strings; they reach logInTask in the order given to of(), first then
 * second.
 */
final class LogInCall implements Func0 {

  private final String username;

  private final String password;

  private LogInCall(String username, String password) {
    this.username = username;
    this.password = password;
  }

  private static Func0 newInstance(String username, String password) {
    return new LogInCall(username, password);
  }

  public static Func0 of(String username, String password) {
    return newInstance(username, password);
  }

  @Override
  public Object call() {
    return ParseObservable.logInTask(username,password);
  }
}
