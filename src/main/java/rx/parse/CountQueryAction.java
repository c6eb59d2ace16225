package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Action0;

/**
 * Each call() runs onCountUnsubscribed with the captured query; nothing is returned or stored.
 */
final class CountQueryAction implements Action0 {

  private final ParseQuery query;

  private CountQueryAction(ParseQuery query) {
    this.query = query;
  }

  private static Action0 newInstance(ParseQuery query) {
    return new CountQueryAction(query);
  }

  public static Action0 of(ParseQuery query) {
    return newInstance(query);
  }

  @Override
  public void call() {
    ParseObservable.onCountUnsubscribed(query);
  }
}
