// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the base of the generated *_Adapter classes.
// The generated part binds and reads the columns; this part runs the writes on the table's
// database (save = update if the row exists, else insert).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class ModelAdapter<ModelClass extends Model> {

    public abstract Class<ModelClass> getModelClass();

    public abstract String getTableName();

    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, ModelClass model);

    public abstract void bindToContentValues(ContentValues contentValues, ModelClass model);

    public abstract void bindToInsertValues(ContentValues contentValues, ModelClass model);

    public abstract boolean exists(ModelClass model);

    public abstract void loadFromCursor(Cursor cursor, ModelClass model);

    public boolean hasCachingId() {
        return false;
    }

    public Object getCachingId(ModelClass model) {
        return null;
    }

    public String getCachingColumnName() {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }

    public abstract ConditionQueryBuilder<ModelClass> getPrimaryModelWhere(ModelClass model);

    protected abstract ConditionQueryBuilder<ModelClass> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    public abstract ModelClass newInstance();

    private SQLiteDatabase getDatabase() {
        return FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
    }

    public void save(ModelClass model) {
        if (exists(model)) {
            update(model);
        } else {
            insert(model);
        }
    }

    /**
     * This stub drops the row id that executeInsert returns and announces no change; DBFlow 2
     * writes an autoincrement id back into the model and notifies content observers.
     */
    public void insert(ModelClass model) {
        SQLiteStatement statement = getDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToStatement(statement, model);
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public void update(ModelClass model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        ConditionQueryBuilder<ModelClass> where = getPrimaryModelWhere(model);
        getDatabase().update(getTableName(), values, where.getQuery(), where.getArgs());
    }

    /**
     * As with insert and update here, content observers are not notified, unlike DBFlow 2.
     */
    public void delete(ModelClass model) {
        ConditionQueryBuilder<ModelClass> where = getPrimaryModelWhere(model);
        getDatabase().delete(getTableName(), where.getQuery(), where.getArgs());
    }

    /**
     * The primary-key condition with its "?" placeholders replaced by the given ids, in order.
     */
    public ConditionQueryBuilder<ModelClass> getPrimaryWhereForIds(Object... ids) {
        return createPrimaryModelWhere().replaceEmptyParams(ids);
    }
}
