package rx.parse;

import com.parse.ParsePush;

import rx.functions.Func0;

/**
 * Holds the push reference itself, so changes made to it before call() are seen by
 * sendPushTask.
 */
final class SendPushCall implements Func0 {

  private final ParsePush push;

  private SendPushCall(ParsePush push) {
    this.push = push;
  }

  private static Func0 newInstance(ParsePush push) {
    return new SendPushCall(push);
  }

  public static Func0 of(ParsePush push) {
    return newInstance(push);
  }

  @Override
  public Object call() {
    return ParseObservable.sendPushTask(push);
  }
}
