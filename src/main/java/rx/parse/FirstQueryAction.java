/*
 * Action0 bound to one ParseQuery that passes it to ParseObservable.onFirstUnsubscribed when run,
 * so the query can be reached from a callback that takes no arguments.
 */
package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Action0;

final class FirstQueryAction implements Action0 {
  private final ParseQuery query;
  
  private FirstQueryAction(ParseQuery query) {
    this.query = query;
  }
  
  private static Action0 newInstance(ParseQuery query) {
    return new FirstQueryAction(query);
  }

  public static Action0 of(ParseQuery query) {
    return newInstance(query);
  }

  @Override
  public void call() {
    ParseObservable.onFirstUnsubscribed(query);
  }
}
