package rx.parse;

import rx.functions.Func1;

final class SendMessageVoidFunc implements Func1 {

  private final String message;

  private SendMessageVoidFunc(String message) {
    this.message = message;
  }

  private static Func1 newInstance(String message) {
    return new SendMessageVoidFunc(message);
  }

  public static Func1 of(String message) {
    return newInstance(message);
  }

  /**
   * Only null passes the Void cast; it goes with the captured string to sentMessage.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.sentMessage(message,(Void)value);
  }
}
