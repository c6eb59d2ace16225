/*
 * Func0 that defers ParseObservable.unpinObjectTask for one stored ParseObject until call(); each
 * of() call builds a new instance.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

final class UnpinObjectCall implements Func0<Object> {
  private final ParseObject object;
  
  private UnpinObjectCall(ParseObject object) {
    this.object = object;
  }
  
  private static Func0<Object> newInstance(ParseObject object) {
    return new UnpinObjectCall(object);
  }

  public static Func0<Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call() {
    // Each call() invokes unpinObjectTask again.
    return ParseObservable.unpinObjectTask(object);
  }
}
