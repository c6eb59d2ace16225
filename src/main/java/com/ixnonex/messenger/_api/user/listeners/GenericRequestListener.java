/*
 * Callback for requests that report only completion or failure, with no result value.
 */
package com.ixnonex.messenger._api.user.listeners;

public interface GenericRequestListener {
    public void onCompleted();
    public void onError(Throwable throwable);
}
