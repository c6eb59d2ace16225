// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): saves every model of the info inside one
// database transaction: all or none are saved.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

public class SaveModelTransaction<ModelClass extends Model> extends BaseTransaction<List<ModelClass>> {

    private final ProcessModelInfo<ModelClass> info;

    public SaveModelTransaction(ProcessModelInfo<ModelClass> info) {
        this.info = info;
    }

    @Override
    public List<ModelClass> onExecute() {
        if (info.models.isEmpty()) {
            return info.models;
        }
        SQLiteDatabase db = FlowManager.getDatabaseForTable(info.models.get(0).getClass()).getWritableDatabase();
        db.beginTransaction();
        try {
            for (ModelClass model : info.models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return info.models;
    }
}
