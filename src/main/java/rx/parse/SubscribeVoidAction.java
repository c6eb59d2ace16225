package rx.parse;

import rx.functions.Action1;

/**
 * Captures nothing, so of() hands every caller the same shared instance.
 */
final class SubscribeVoidAction implements Action1 {

  private static final SubscribeVoidAction instance = new SubscribeVoidAction();

  private SubscribeVoidAction() {
  }

  public static Action1 of() {
    return instance;
  }

  @Override
  public void call(Object value) {
    ParseObservable.subscribed((Void)value);
  }
}
