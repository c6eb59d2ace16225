// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): a unit of database work that
// TransactionManager runs; onExecute does the work and returns its result.
package com.raizlabs.android.dbflow.runtime.transaction;

public abstract class BaseTransaction<ReturnResult> {

    public abstract ReturnResult onExecute();
}
