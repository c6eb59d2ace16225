/*
 * Func1 bound to one ParseQuery; call() passes that query and its input, cast to Integer, to
 * ParseObservable.allCounted.
 */
package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Func1;

final class AllQueryValueFunc implements Func1<Object, Object> {
  private final ParseQuery query;
  
  private AllQueryValueFunc(ParseQuery query) {
    this.query = query;
  }
  
  private static Func1<Object, Object> newInstance(ParseQuery query) {
    return new AllQueryValueFunc(query);
  }

  public static Func1<Object, Object> of(ParseQuery query) {
    return newInstance(query);
  }

  @Override
  public Object call(Object first) {
    // Any non-Integer input throws ClassCastException; a null Integer is forwarded as is.
    return ParseObservable.allCounted(query, (Integer)first);
  }
}
