// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the registry a generated holder fills with
// the type converters and, through each database definition's constructor, the tables.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final Map<Class<? extends Model>, BaseDatabaseDefinition> databaseForTable = new HashMap<>();

    void putDatabaseForTable(Class<? extends Model> table, BaseDatabaseDefinition database) {
        databaseForTable.put(table, database);
    }
}
