/*
 * Binds a JSON object that each call() hands, with the incoming value, to sentData.
 */
package rx.parse;

import org.json.JSONObject;

import rx.functions.Func1;

final class SendDataVoidFunc implements Func1 {

  private final JSONObject data;

  private SendDataVoidFunc(JSONObject data) {
    this.data = data;
  }

  private static Func1 newInstance(JSONObject data) {
    return new SendDataVoidFunc(data);
  }

  public static Func1 of(JSONObject data) {
    return newInstance(data);
  }

  @Override
  public Object call(Object value) {
    // Only null passes the Void cast; other values throw.
    return ParseObservable.sentData(data,(Void)value);
  }
}
