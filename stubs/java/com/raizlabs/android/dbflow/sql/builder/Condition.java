// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): "column = value", the value being passed to
// SQLite as a bound argument. A value of "?" is an empty parameter that
// ConditionQueryBuilder.replaceEmptyParams fills in later.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class Condition {

    final String column;
    Object value;

    private Condition(String column) {
        this.column = column;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        this.value = value;
        return this;
    }

    public Condition eq(Object value) {
        return is(value);
    }

    String getQuery() {
        return "`" + column + "`" + (value == null ? " IS NULL" : "=?");
    }

    /**
     * The bound argument: a value with a registered type converter (Boolean) is stored through it,
     * anything else as its string form (so a Uri matches the id it was saved under).
     */
    @SuppressWarnings("unchecked")
    String getArg() {
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return String.valueOf(converter != null ? converter.getDBValue(value) : value);
    }
}
