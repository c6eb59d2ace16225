package com.ixnonex.messenger._api.user;

import com.ixnonex.messenger._database.model.User;

/**
 * Reads that never go to Parse: only the current user's id and DB row.
 */
public interface LocalUserInterface {
    /**
     * Performs a DB fetch to return the current User.
     */
    public User getCurrentUser();

    /**
     * Retrieves the current user id from either the Prefser or the current Parse user
     */
    public String getCurrentUserId();
}
