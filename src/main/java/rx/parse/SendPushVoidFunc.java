package rx.parse;

import com.parse.ParsePush;

import rx.functions.Func1;

final class SendPushVoidFunc implements Func1 {

  private final ParsePush push;

  private SendPushVoidFunc(ParsePush push) {
    this.push = push;
  }

  private static Func1 newInstance(ParsePush push) {
    return new SendPushVoidFunc(push);
  }

  public static Func1 of(ParsePush push) {
    return newInstance(push);
  }

  /**
   * Forwards the captured push and the incoming value to sentPush; only null survives the
   * Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.sentPush(push,(Void)value);
  }
}
