package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func0;

/**
 * Holds a string and a query and passes both, in that order, to sendMessageTask on every call().
 */
final class SendMessageQueryCall implements Func0 {

  private final String message;

  private final ParseQuery query;

  private SendMessageQueryCall(String message, ParseQuery query) {
    this.message = message;
    this.query = query;
  }

  private static Func0 newInstance(String message, ParseQuery query) {
    return new SendMessageQueryCall(message, query);
  }

  public static Func0 of(String message, ParseQuery query) {
    return newInstance(message, query);
  }

  @Override
  public Object call() {
    return ParseObservable.sendMessageTask(message,query);
  }
}
