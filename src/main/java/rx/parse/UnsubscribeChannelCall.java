package rx.parse;

import rx.functions.Func0;

/**
 * Each call() reruns unsubscribeTask with the same captured string; results are not cached.
 */
final class UnsubscribeChannelCall implements Func0 {

  private final String channel;

  private UnsubscribeChannelCall(String channel) {
    this.channel = channel;
  }

  private static Func0 newInstance(String channel) {
    return new UnsubscribeChannelCall(channel);
  }

  public static Func0 of(String channel) {
    return newInstance(channel);
  }

  @Override
  public Object call() {
    return ParseObservable.unsubscribeTask(channel);
  }
}
