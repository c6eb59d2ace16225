/*
 * Maps SavedReply objects to rows of the saved_replies table: a text id, an owner id and the reply
 * text, plus a nullable Boolean isDeleted stored as an integer. Writes bind by position for the
 * prepared insert, or by column name into ContentValues. Reads fill an object from newInstance
 * through loadFromCursor. isDeleted passes through DBFlow's registered Boolean type converter in
 * both directions, and id serves as the primary key, the lookup condition and the cache key.
 */
package com.ixnonex.messenger._database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SavedReply_Adapter extends ModelAdapter<SavedReply> {
    public SavedReply_Adapter() {
    }

    @Override
    public Class<SavedReply> getModelClass() {
        return SavedReply.class;
    }

    @Override
    public String getTableName() {
        return "saved_replies";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Column order sets bind indexes 1 to 4 in bindToStatement. SQLite matches these
        // upper-case names to the declared columns regardless of case.
        return "INSERT INTO `saved_replies` (`ID`, `MASTERUSERID`, `REPLYTEXT`, `ISDELETED`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, SavedReply savedReply) {
        // bindString rejects null, so each nullable text field is bound as SQL NULL instead.
        if (savedReply.id != null) {
            sqLiteStatement.bindString(1, savedReply.id);
        } else {
            sqLiteStatement.bindNull(1);
        }

        if (savedReply.masterUserId != null) {
            sqLiteStatement.bindString(2, savedReply.masterUserId);
        } else {
            sqLiteStatement.bindNull(2);
        }

        if (savedReply.replyText != null) {
            sqLiteStatement.bindString(3, savedReply.replyText);
        } else {
            sqLiteStatement.bindNull(3);
        }

        // The converter's output is cast to Integer and bound with bindLong, so the converter must
        // return an Integer for Boolean, or the cast throws ClassCastException. A null result is
        // bound as SQL NULL.
        Object isDeletedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(savedReply.isDeleted);
        if (isDeletedValue != null) {
            sqLiteStatement.bindLong(4, ((Integer) isDeletedValue).intValue());
        } else {
            sqLiteStatement.bindNull(4);
        }

    }

    @Override
    public void bindToContentValues(ContentValues contentValues, SavedReply savedReply) {
        // putNull keeps every key present, so an update through these values sets null fields to
        // NULL instead of leaving old values in place.
        if (savedReply.id != null) {
            contentValues.put("id", savedReply.id);
        } else {
            contentValues.putNull("id");
        }

        if (savedReply.masterUserId != null) {
            contentValues.put("masterUserId", savedReply.masterUserId);
        } else {
            contentValues.putNull("masterUserId");
        }

        if (savedReply.replyText != null) {
            contentValues.put("replyText", savedReply.replyText);
        } else {
            contentValues.putNull("replyText");
        }

        Object isDeletedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(savedReply.isDeleted);
        if (isDeletedValue != null) {
            contentValues.put("isDeleted", (Integer)isDeletedValue);
        } else {
            contentValues.putNull("isDeleted");
        }

    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, SavedReply savedReply) {
        if (savedReply.id != null) {
            contentValues.put("id", savedReply.id);
        } else {
            contentValues.putNull("id");
        }

        if (savedReply.masterUserId != null) {
            contentValues.put("masterUserId", savedReply.masterUserId);
        } else {
            contentValues.putNull("masterUserId");
        }

        if (savedReply.replyText != null) {
            contentValues.put("replyText", savedReply.replyText);
        } else {
            contentValues.putNull("replyText");
        }

        // Uses the same conversion as the other binders, so every write path stores the same
        // integer for a given flag.
        Object isDeletedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(savedReply.isDeleted);
        if (isDeletedValue != null) {
            contentValues.put("isDeleted", (Integer)isDeletedValue);
        } else {
            contentValues.putNull("isDeleted");
        }

    }

    @Override
    public boolean exists(SavedReply savedReply) {
        // Checks only whether a row with this id exists; the isDeleted flag does not affect the
        // result.
        return new Select().from(SavedReply.class).where(this.getPrimaryModelWhere(savedReply)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, SavedReply savedReply) {
        // A column missing from the cursor gives -1 and leaves the field untouched, so partial
        // projections do not wipe unselected fields.
        int id = cursor.getColumnIndex("id");
        if (id != -1) {
            if (cursor.isNull(id)) {
                savedReply.id = null;
            } else {
                savedReply.id = cursor.getString(id);
            }
        }

        int masterUserId = cursor.getColumnIndex("masterUserId");
        if (masterUserId != -1) {
            if (cursor.isNull(masterUserId)) {
                savedReply.masterUserId = null;
            } else {
                savedReply.masterUserId = cursor.getString(masterUserId);
            }
        }

        int replyText = cursor.getColumnIndex("replyText");
        if (replyText != -1) {
            if (cursor.isNull(replyText)) {
                savedReply.replyText = null;
            } else {
                savedReply.replyText = cursor.getString(replyText);
            }
        }

        // A SQL NULL stays a null Boolean. Otherwise the stored int goes back through the Boolean
        // converter used on write, so a flag is written and read through one converter.
        int isDeleted = cursor.getColumnIndex("isDeleted");
        if (isDeleted != -1) {
            if (cursor.isNull(isDeleted)) {
                savedReply.isDeleted = null;
            } else {
                savedReply.isDeleted = (Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(isDeleted));
            }
        }

    }

    @Override
    public boolean hasCachingId() {
        // getCachingId and getCachingIdFromCursorIndex both return id as a String, so an object
        // and its row share one cache key.
        return true;
    }

    @Override
    public Object getCachingId(SavedReply savedReply) {
        return savedReply.id;
    }

    @Override
    public String getCachingColumnName() {
        return "id";
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return cursor.getString(index);
    }

    @Override
    public ConditionQueryBuilder<SavedReply> getPrimaryModelWhere(SavedReply savedReply) {
        // Targets the row whose id equals the model's current id.
        return new ConditionQueryBuilder<>(SavedReply.class, Condition.column("id").is(savedReply.id));
    }

    @Override
    public ConditionQueryBuilder<SavedReply> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(SavedReply.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes this safe to run repeatedly. isDeleted is declared INTEGER to hold
        // the converter's output.
        return "CREATE TABLE IF NOT EXISTS `saved_replies`(`id` TEXT(0), `masterUserId` TEXT(0), `replyText` TEXT(0), `isDeleted` INTEGER(0), PRIMARY KEY(`id`));";
    }

    @Override
    public final SavedReply newInstance() {
        return new SavedReply();
    }
}
