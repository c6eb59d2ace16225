package rx.parse;

import rx.functions.Func1;

final class UnsubscribeChannelVoidFunc implements Func1 {

  private final String channel;

  private UnsubscribeChannelVoidFunc(String channel) {
    this.channel = channel;
  }

  private static Func1 newInstance(String channel) {
    return new UnsubscribeChannelVoidFunc(channel);
  }

  public static Func1 of(String channel) {
    return newInstance(channel);
  }

  /**
   * Only null passes the Void cast; a real value throws before unsubscribedChannel runs.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.unsubscribedChannel(channel,(Void)value);
  }
}
