/*
 * Func1 with no fields that passes each incoming List to ParseObservable.eachFetchedIfNeeded; of()
 * returns the single shared instance.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class FetchIfNeededListFunc implements Func1<List, Object> {

  /**
   * Built eagerly, and because it has no state one instance serves every caller.
   */
  private static final FetchIfNeededListFunc instance = new FetchIfNeededListFunc();

  private FetchIfNeededListFunc() {
    // Use with of()
  }

  public static Func1<List, Object> of() {
    return instance;
  }
  
  @Override
  public Object call(List list) {
    return ParseObservable.eachFetchedIfNeeded(list);
  }

}
