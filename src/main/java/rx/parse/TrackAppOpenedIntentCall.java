package rx.parse;

import android.content.Intent;

import rx.functions.Func0;

/**
 * Holds the intent reference itself, so changes made to it before call() are seen by
 * trackAppOpenedTask.
 */
final class TrackAppOpenedIntentCall implements Func0 {

  private final Intent intent;

  private TrackAppOpenedIntentCall(Intent intent) {
    this.intent = intent;
  }

  private static Func0 newInstance(Intent intent) {
    return new TrackAppOpenedIntentCall(intent);
  }

  public static Func0 of(Intent intent) {
    return newInstance(intent);
  }

  @Override
  public Object call() {
    return ParseObservable.trackAppOpenedTask(intent);
  }
}
