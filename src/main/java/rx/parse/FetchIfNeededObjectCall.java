/*
 * Func0 that defers ParseObservable.fetchIfNeededObjectTask for a stored ParseObject until call(),
 * invoking it once for each call().
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

final class FetchIfNeededObjectCall implements Func0<Object> {
  private final ParseObject object;
  
  private FetchIfNeededObjectCall(ParseObject object) {
    this.object = object;
  }
  
  private static Func0<Object> newInstance(ParseObject object) {
    return new FetchIfNeededObjectCall(object);
  }

  public static Func0<Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call() {
    return ParseObservable.fetchIfNeededObjectTask(object);
  }
}
