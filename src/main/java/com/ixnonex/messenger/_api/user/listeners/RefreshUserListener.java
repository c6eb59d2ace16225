/*
 * Callback that receives the refreshed local User, or the error that stopped the refresh.
 */
package com.ixnonex.messenger._api.user.listeners;

import com.ixnonex.messenger._database.model.User;

public interface RefreshUserListener {

    public void onNext(User result);
    public void onError(Throwable throwable);
}
