// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Android 8 dropped
// and Robolectric's SDK 35 does not hold. Fresco 1.0.0's memory caches and image pipeline name it
// (removeAll / evictFromMemoryCache), so Fresco.initialize fails without it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
