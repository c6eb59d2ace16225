package rx.parse;

import rx.functions.Func1;

final class TrackEventDimensionsVoidFunc implements Func1 {

  private final String name;

  private TrackEventDimensionsVoidFunc(String name) {
    this.name = name;
  }

  private static Func1 newInstance(String name) {
    return new TrackEventDimensionsVoidFunc(name);
  }

  public static Func1 of(String name) {
    return newInstance(name);
  }

  /**
   * The captured string and the incoming value go to trackedEventWithDimensions; a non-null value
   * fails the cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable.trackedEventWithDimensions(name,(Void)value);
  }
}
