package rx.parse;

import rx.functions.Func1;

final class SubscribeChannelVoidFunc implements Func1 {

  private final String channel;

  private SubscribeChannelVoidFunc(String channel) {
    this.channel = channel;
  }

  private static Func1 newInstance(String channel) {
    return new SubscribeChannelVoidFunc(channel);
  }

  public static Func1 of(String channel) {
    return newInstance(channel);
  }

  /**
   * Only null passes the Void cast; a real value throws ClassCastException before
   * subscribedChannel runs.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.subscribedChannel(channel,(Void)value);
  }
}
