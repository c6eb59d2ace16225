package rx.parse;

import com.parse.ParseQuery;

import rx.functions.Action1;

final class GetQueryCancelAction implements Action1 {

  private static final GetQueryCancelAction instance = new GetQueryCancelAction();

  private GetQueryCancelAction() {
  }

  public static Action1 of() {
    return instance;
  }

  /**
   * Shared stateless instance; an argument that is not a ParseQuery throws ClassCastException
   * before cancelGetQuery runs.
   */
  @Override
  public void call(Object query) {
    ParseObservable.cancelGetQuery((ParseQuery)query);
  }
}
