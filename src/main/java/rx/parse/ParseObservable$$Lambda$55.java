package rx.parse;

import org.json.JSONObject;

import rx.functions.Func1;

final class ParseObservable$$Lambda$55 implements Func1 {

  private final JSONObject arg$1;

  private ParseObservable$$Lambda$55(JSONObject arg$1) {
    this.arg$1 = arg$1;
  }

  private static Func1 get$Lambda(JSONObject arg$1) {
    return new ParseObservable$$Lambda$55(arg$1);
  }

  public static Func1 lambdaFactory$(JSONObject arg$1) {
    return new ParseObservable$$Lambda$55(arg$1);
  }

  /**
   * Pairs the captured JSON data with each incoming value; a non-null value fails the Void cast.
   */
  @Override
  public Object call(Object value) {
    return ParseObservable._lambda$send$66(arg$1,(Void)value);
  }
}
