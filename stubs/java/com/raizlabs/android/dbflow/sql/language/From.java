// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the table part of a Select.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

public class From<ModelClass extends Model> {

    private final Class<ModelClass> table;

    From(Class<ModelClass> table) {
        this.table = table;
    }

    /**
     * Rows whose primary key equals the given values; a non-String value (e.g. a Uri) is compared
     * by its string form.
     */
    public Where<ModelClass> byIds(Object... ids) {
        return where(FlowManager.getModelAdapter(table).getPrimaryWhereForIds(ids));
    }

    public Where<ModelClass> where(ConditionQueryBuilder<ModelClass> conditions) {
        return new Where<>(table, conditions);
    }

    public Where<ModelClass> where(Condition... conditions) {
        return where(new ConditionQueryBuilder<>(table, conditions));
    }

    public List<ModelClass> queryList() {
        return where().queryList();
    }

    public ModelClass querySingle() {
        return where().querySingle();
    }
}
