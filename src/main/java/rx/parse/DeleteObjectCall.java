/*
 * Func0 that defers ParseObservable.deleteObjectTask for one stored ParseObject until call(); of()
 * returns a fresh instance through the private newInstance.
 */
package rx.parse;

import com.parse.ParseObject;

import rx.functions.Func0;

final class DeleteObjectCall implements Func0<Object> {
  private final ParseObject object;
  
  private DeleteObjectCall(ParseObject object) {
    this.object = object;
  }
  
  private static Func0<Object> newInstance(ParseObject object) {
    return new DeleteObjectCall(object);
  }

  public static Func0<Object> of(ParseObject object) {
    return newInstance(object);
  }

  @Override
  public Object call() {
    // Each call() invokes deleteObjectTask again.
    return ParseObservable.deleteObjectTask(object);
  }
}
