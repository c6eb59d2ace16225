package rx.parse;

import rx.functions.Func0;

/**
 * Nothing runs at creation; each call() invokes subscribeTask with the captured string.
 */
final class SubscribeChannelCall implements Func0 {

  private final String channel;

  private SubscribeChannelCall(String channel) {
    this.channel = channel;
  }

  private static Func0 newInstance(String channel) {
    return new SubscribeChannelCall(channel);
  }

  public static Func0 of(String channel) {
    return newInstance(channel);
  }

  @Override
  public Object call() {
    return ParseObservable.subscribeTask(channel);
  }
}
