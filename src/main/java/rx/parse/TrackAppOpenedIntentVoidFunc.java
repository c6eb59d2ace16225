/*
 * Holds the intent reference itself, so call() passes that same intent, with the incoming value,
 * to trackedAppOpenedIntent.
 */
package rx.parse;

import android.content.Intent;

import rx.functions.Func1;

final class TrackAppOpenedIntentVoidFunc implements Func1 {

  private final Intent intent;

  private TrackAppOpenedIntentVoidFunc(Intent intent) {
    this.intent = intent;
  }

  private static Func1 newInstance(Intent intent) {
    return new TrackAppOpenedIntentVoidFunc(intent);
  }

  public static Func1 of(Intent intent) {
    return newInstance(intent);
  }

  @Override
  public Object call(Object value) {
    // A non-null value throws ClassCastException at the Void cast.
    return ParseObservable.trackedAppOpenedIntent(intent,(Void)value);
  }
}
