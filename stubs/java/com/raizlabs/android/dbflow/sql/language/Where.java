// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): runs "SELECT * FROM table WHERE ..." with
// bound arguments and loads each row through the table's generated adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<ModelClass extends Model> {

    private final Class<ModelClass> table;
    private final ConditionQueryBuilder<ModelClass> conditions;

    Where(Class<ModelClass> table, ConditionQueryBuilder<ModelClass> conditions) {
        this.table = table;
        this.conditions = conditions;
    }

    private Cursor query(String limit) {
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(table);
        String where = conditions.getQuery();
        String sql = "SELECT * FROM `" + adapter.getTableName() + "`"
                + (where.isEmpty() ? "" : " WHERE " + where) + limit;
        return FlowManager.getDatabaseForTable(table).getWritableDatabase().rawQuery(sql, conditions.getArgs());
    }

    public List<ModelClass> queryList() {
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(table);
        ArrayList<ModelClass> list = new ArrayList<>();
        try (Cursor cursor = query("")) {
            while (cursor.moveToNext()) {
                ModelClass model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public ModelClass querySingle() {
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(table);
        try (Cursor cursor = query(" LIMIT 1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ModelClass model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    public boolean hasData() {
        try (Cursor cursor = query(" LIMIT 1")) {
            return cursor.moveToFirst();
        }
    }
}
