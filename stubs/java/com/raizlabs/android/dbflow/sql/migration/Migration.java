// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): a step run on the open database during an
// upgrade to the version it is registered for. migrate must use only the database it is given.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    void onPreMigrate();

    void migrate(SQLiteDatabase database);

    void onPostMigrate();
}
