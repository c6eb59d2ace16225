package rx.parse;

import rx.functions.Func0;

/**
 * Nothing runs at creation; each call() invokes trackEventTask with the captured string.
 */
final class TrackEventNameCall implements Func0 {

  private final String name;

  private TrackEventNameCall(String name) {
    this.name = name;
  }

  private static Func0 newInstance(String name) {
    return new TrackEventNameCall(name);
  }

  public static Func0 of(String name) {
    return newInstance(name);
  }

  @Override
  public Object call() {
    return ParseObservable.trackEventTask(name);
  }
}
