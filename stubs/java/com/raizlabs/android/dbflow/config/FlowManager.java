// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): holds the application context and the
// generated registry. The application calls FlowManager.init(context) once at start, before any
// model is read or saved.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    public static synchronized void init(Context context) {
        if (holder != null) {
            for (BaseDatabaseDefinition database : holder.databaseForTable.values()) {
                database.close();
            }
        }
        FlowManager.context = context.getApplicationContext();
        holder = new GeneratedDatabaseHolder();
    }

    static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) was not called");
        }
        return context;
    }

    public static TypeConverter getTypeConverterForClass(Class<?> modelClass) {
        return holder.typeConverters.get(modelClass);
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        BaseDatabaseDefinition database = holder.databaseForTable.get(table);
        if (database == null) {
            throw new IllegalArgumentException(table + " is not a table of a registered database");
        }
        return database;
    }

    public static BaseDatabaseDefinition getDatabase(String databaseName) {
        for (BaseDatabaseDefinition database : holder.databaseForTable.values()) {
            if (database.getDatabaseName().equals(databaseName)) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database named " + databaseName);
    }

    @SuppressWarnings("unchecked")
    public static <ModelClass extends Model> ModelAdapter<ModelClass> getModelAdapter(Class<ModelClass> table) {
        return getDatabaseForTable(table).modelAdapters.get(table);
    }
}
