// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): runs each added transaction, one at a time,
// on the thread that adds it (the tree adds them from an io thread), so it is done when
// addTransaction returns.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;

public class TransactionManager {

    private static final TransactionManager INSTANCE = new TransactionManager();

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTransaction(BaseTransaction transaction) {
        transaction.onExecute();
    }
}
