package rx.parse;

import com.parse.ParseQuery;

import org.json.JSONObject;

import rx.functions.Func0;

/**
 * Holds JSON data and a query; they reach sendDataTask in that order, data first, as given to
 * of().
 */
final class SendDataQueryCall implements Func0 {

  private final JSONObject data;

  private final ParseQuery query;

  private SendDataQueryCall(JSONObject data, ParseQuery query) {
    this.data = data;
    this.query = query;
  }

  private static Func0 newInstance(JSONObject data, ParseQuery query) {
    return new SendDataQueryCall(data, query);
  }

  public static Func0 of(JSONObject data, ParseQuery query) {
    return newInstance(data, query);
  }

  @Override
  public Object call() {
    return ParseObservable.sendDataTask(data,query);
  }
}
