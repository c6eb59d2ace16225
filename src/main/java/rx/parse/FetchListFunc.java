/*
 * Stateless Func1 sending each incoming List to ParseObservable.eachFetched; of() always returns
 * the same eagerly created instance.
 */
package rx.parse;

import java.util.List;

import rx.functions.Func1;

final class FetchListFunc implements Func1<List, Object> {

  private static final FetchListFunc instance = new FetchListFunc();

  private FetchListFunc() {
    // Use with of()
  }

  public static Func1<List, Object> of() {
    return instance;
  }
  
  @Override
  public Object call(List list) {
    return ParseObservable.eachFetched(list);
  }

}
