/*
 * Captures an event name and a dimensions map in a zero-argument function. The tracking task
 * starts only when call() runs, never at of().
 */
package rx.parse;

import java.util.Map;

import rx.functions.Func0;

/**
 * Holds the map reference itself, so entries added before call() are visible to
 * trackEventWithDimensionsTask.
 */
final class TrackEventDimensionsCall implements Func0 {

  private final String name;

  private final Map dimensions;

  private TrackEventDimensionsCall(String name, Map dimensions) {
    this.name = name;
    this.dimensions = dimensions;
  }

  private static Func0 newInstance(String name, Map dimensions) {
    return new TrackEventDimensionsCall(name, dimensions);
  }

  public static Func0 of(String name, Map dimensions) {
    return newInstance(name, dimensions);
  }

  @Override
  public Object call() {
    // The name goes first and the map second, and trackEventWithDimensionsTask is invoked again on
    // every call.
    return ParseObservable.trackEventWithDimensionsTask(name,dimensions);
  }
}
