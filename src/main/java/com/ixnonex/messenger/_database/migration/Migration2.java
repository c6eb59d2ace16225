package com.ixnonex.messenger._database.migration;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.migration.Migration;

/**
 * Upgrade to version 5: as Migration1, brings every existing table up to the columns the current
 * adapters write (a database already at version 4 skips Migration1).
 */
public class Migration2 implements Migration {

    public Migration2() {
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        Migration1.addMissingColumns(database);
    }

    @Override
    public void onPostMigrate() {
    }
}
