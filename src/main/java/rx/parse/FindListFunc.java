/*
 * Stateless Func1 sending each incoming List to ParseObservable.eachFound; of() always returns one
 * eagerly created shared instance.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class FindListFunc implements Func1<List, Object> {

  private static final FindListFunc instance = new FindListFunc();

  private FindListFunc() {
    // Use with of()
  }

  public static Func1<List, Object> of() {
    return instance;
  }

  @Override
  public Object call(List list) {
    return ParseObservable.eachFound(list);
  }

}
