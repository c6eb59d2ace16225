package rx.parse;

import rx.functions.Func1;

final class TrackEventNameVoidFunc implements Func1 {

  private final String name;

  private TrackEventNameVoidFunc(String name) {
    this.name = name;
  }

  private static Func1 newInstance(String name) {
    return new TrackEventNameVoidFunc(name);
  }

  public static Func1 of(String name) {
    return newInstance(name);
  }

  /**
   * Only null passes the Void cast; a real value throws ClassCastException before
   * trackedEvent runs.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.trackedEvent(name,(Void)value);
  }
}
