// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): a database of the app (file "<name>.db").
// The generated subclass fills the tables, adapters and migrations. Opening creates the tables from
// the adapters' creation queries; an upgrade runs them again (they are CREATE TABLE IF NOT EXISTS)
// and then, version by version above the old one, the migrations keyed to that version.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseDefinition {

    final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    final List<Class<? extends Model>> models = new ArrayList<>();
    final Map<String, Class<? extends Model>> modelTableNames = new HashMap<>();
    final Map<Class<? extends Model>, ModelAdapter> modelAdapters = new HashMap<>();

    private SQLiteOpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    /**
     * Neither this nor areConsistencyChecksEnabled is read in this stub, so the database opens
     * without the backup copy and integrity check that DBFlow 2 makes when they are set.
     */
    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public List<ModelAdapter> getModelAdapters() {
        List<ModelAdapter> adapters = new ArrayList<>();
        for (Class<? extends Model> model : models) {
            adapters.add(modelAdapters.get(model));
        }
        return adapters;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                // Only registered Migration objects run in this stub; DBFlow 2 also runs the SQL
                // files found in the app's assets under migrations/<database name>.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> migrations = migrationMap.get(version);
                        if (migrations != null) {
                            for (Migration migration : migrations) {
                                migration.onPreMigrate();
                                migration.migrate(db);
                                migration.onPostMigrate();
                            }
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter adapter : getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}
