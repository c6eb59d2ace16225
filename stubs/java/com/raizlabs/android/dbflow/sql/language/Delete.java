// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): deletes every row of the given tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

public class Delete {

    @SafeVarargs
    public static void tables(Class<? extends Model>... tables) {
        for (Class<? extends Model> table : tables) {
            FlowManager.getDatabaseForTable(table).getWritableDatabase()
                    .delete(FlowManager.getModelAdapter(table).getTableName(), null, null);
        }
    }
}
