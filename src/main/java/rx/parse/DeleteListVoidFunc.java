package rx.parse;

import java.util.List;

import rx.functions.Func1;

/**
 * Holds the list given to of() and passes it, with each incoming value, to
 * deletedList.
 */
final class DeleteListVoidFunc implements Func1 {

  private final List list;

  private DeleteListVoidFunc(List list) {
    this.list = list;
  }

  private static Func1 newInstance(List list) {
    return new DeleteListVoidFunc(list);
  }

  public static Func1 of(List list) {
    return newInstance(list);
  }

  @Override
  public Object call(Object value) {
    // Void has no instances, so only null passes this cast; any other value throws
    // ClassCastException.
    return ParseObservable.deletedList(list,(Void)value);
  }
}
