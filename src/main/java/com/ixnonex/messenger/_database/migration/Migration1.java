package com.ixnonex.messenger._database.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnonex.messenger._database.AiryDB;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrade to version 4: adds to every existing table the columns that its adapter's creation query
 * has and the table lacks, so an older database takes the rows the current adapters write. Tables
 * created by this upgrade already have every column and are left as they are.
 */
public class Migration1 implements Migration {

    private static final Pattern COLUMN = Pattern.compile("`(\\w+)`\\s+(\\w+)\\(");

    public Migration1() {
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        addMissingColumns(database);
    }

    @Override
    public void onPostMigrate() {
    }

    static void addMissingColumns(SQLiteDatabase database) {
        for (ModelAdapter adapter : FlowManager.getDatabase(AiryDB.NAME).getModelAdapters()) {
            String table = adapter.getTableName();
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = database.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            }
            if (existing.isEmpty()) {
                continue;
            }
            Matcher column = COLUMN.matcher(adapter.getCreationQuery());
            while (column.find()) {
                if (!existing.contains(column.group(1).toLowerCase())) {
                    database.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + column.group(1) + "` " + column.group(2));
                }
            }
        }
    }
}
