// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the conditions of a WHERE clause, joined by
// AND, with their values kept apart as bound arguments.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConditionQueryBuilder<ModelClass extends Model> {

    private final Class<ModelClass> table;
    private final List<Condition> conditions;

    public ConditionQueryBuilder(Class<ModelClass> table, Condition... conditions) {
        this.table = table;
        this.conditions = new ArrayList<>(Arrays.asList(conditions));
    }

    public Class<ModelClass> getTableClass() {
        return table;
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            query.append(query.length() == 0 ? "" : " AND ").append(condition.getQuery());
        }
        return query.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            if (condition.value != null) {
                args.add(condition.getArg());
            }
        }
        return args.toArray(new String[args.size()]);
    }

    /**
     * A copy in which the conditions whose value is "?" take the given values, in order.
     */
    public ConditionQueryBuilder<ModelClass> replaceEmptyParams(Object... values) {
        ConditionQueryBuilder<ModelClass> copy = new ConditionQueryBuilder<>(table);
        int next = 0;
        for (Condition condition : conditions) {
            Condition filled = Condition.column(condition.column).is(condition.value);
            if ("?".equals(condition.value) && next < values.length) {
                filled.is(values[next++]);
            }
            copy.conditions.add(filled);
        }
        return copy;
    }
}
