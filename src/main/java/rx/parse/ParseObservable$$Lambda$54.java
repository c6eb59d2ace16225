package rx.parse;

import com.parse.ParseQuery;

import org.json.JSONObject;

import rx.functions.Func0;

/**
 * Holds JSON data and a query; they reach _lambda$send$65 in that order, data first, as given to
 * lambdaFactory$.
 */
final class ParseObservable$$Lambda$54 implements Func0 {

  private final JSONObject arg$1;

  private final ParseQuery arg$2;

  private ParseObservable$$Lambda$54(JSONObject arg$1, ParseQuery arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  private static Func0 get$Lambda(JSONObject arg$1, ParseQuery arg$2) {
    return new ParseObservable$$Lambda$54(arg$1, arg$2);
  }

  public static Func0 lambdaFactory$(JSONObject arg$1, ParseQuery arg$2) {
    return new ParseObservable$$Lambda$54(arg$1, arg$2);
  }

  @Override
  public Object call() {
    return ParseObservable._lambda$send$65(arg$1,arg$2);
  }
}
