/*
 * Func0 that defers ParseObservable.saveEventuallyTask for one stored ParseObject until call();
 * each of() call builds a new instance.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

final class SaveEventuallyObjectCall implements Func0<Object> {
  private final ParseObject object;
  
  private SaveEventuallyObjectCall(ParseObject object) {
    this.object = object;
  }
  
  private static Func0<Object> newInstance(ParseObject object) {
    return new SaveEventuallyObjectCall(object);
  }

  public static Func0<Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call() {
    // Each call() invokes saveEventuallyTask again.
    return ParseObservable.saveEventuallyTask(object);
  }
}
