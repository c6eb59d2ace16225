/*
 * Maps MessageDraft objects to rows of the message_drafts table, which has two nullable text
 * columns with id as primary key. Writes bind fields by position for the prepared insert, or by
 * column name into ContentValues. Reads fill an object from newInstance through loadFromCursor.
 * The id is also the cache key and the condition for exists and row lookups.
 */
package com.ixnonex.messenger._database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class MessageDraft_Adapter extends ModelAdapter<MessageDraft> {
    public MessageDraft_Adapter() {
    }

    @Override
    public Class<MessageDraft> getModelClass() {
        return MessageDraft.class;
    }

    @Override
    public String getTableName() {
        return "message_drafts";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Bind index 1 is the id and index 2 the message text, matching how bindToStatement uses
        // them.
        return "INSERT INTO `message_drafts` (`ID`, `MESSAGE`) VALUES (?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, MessageDraft messageDraft) {
        // bindString rejects null, so a null field is bound as SQL NULL instead.
        if (messageDraft.id != null) {
            sqLiteStatement.bindString(1, messageDraft.id);
        } else {
            sqLiteStatement.bindNull(1);
        }

        if (messageDraft.message != null) {
            sqLiteStatement.bindString(2, messageDraft.message);
        } else {
            sqLiteStatement.bindNull(2);
        }

    }

    @Override
    public void bindToContentValues(ContentValues contentValues, MessageDraft messageDraft) {
        // putNull keeps the key present, so an update clears the column rather than leaving the
        // old text in place.
        if (messageDraft.id != null) {
            contentValues.put("id", messageDraft.id);
        } else {
            contentValues.putNull("id");
        }

        if (messageDraft.message != null) {
            contentValues.put("message", messageDraft.message);
        } else {
            contentValues.putNull("message");
        }

    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, MessageDraft messageDraft) {
        if (messageDraft.id != null) {
            contentValues.put("id", messageDraft.id);
        } else {
            contentValues.putNull("id");
        }

        if (messageDraft.message != null) {
            contentValues.put("message", messageDraft.message);
        } else {
            contentValues.putNull("message");
        }

    }

    @Override
    public boolean exists(MessageDraft messageDraft) {
        // Matches on id alone; the message text plays no part.
        return new Select().from(MessageDraft.class).where(this.getPrimaryModelWhere(messageDraft)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, MessageDraft messageDraft) {
        // A result of -1 means the cursor lacks that column, and the field then keeps its prior
        // value instead of being set to null.
        int id = cursor.getColumnIndex("id");
        if (id != -1) {
            if (cursor.isNull(id)) {
                messageDraft.id = null;
            } else {
                messageDraft.id = cursor.getString(id);
            }
        }

        int message = cursor.getColumnIndex("message");
        if (message != -1) {
            if (cursor.isNull(message)) {
                messageDraft.message = null;
            } else {
                messageDraft.message = cursor.getString(message);
            }
        }

    }

    @Override
    public boolean hasCachingId() {
        // Caching uses id, which is read back from a cursor as a string to match getCachingId.
        return true;
    }

    @Override
    public Object getCachingId(MessageDraft messageDraft) {
        return messageDraft.id;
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
    public ConditionQueryBuilder<MessageDraft> getPrimaryModelWhere(MessageDraft messageDraft) {
        return new ConditionQueryBuilder<>(MessageDraft.class, Condition.column("id").is(messageDraft.id));
    }

    @Override
    public ConditionQueryBuilder<MessageDraft> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(MessageDraft.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes this safe to run repeatedly. PRIMARY KEY(id) allows only one draft
        // row per id.
        return "CREATE TABLE IF NOT EXISTS `message_drafts`(`id` TEXT(0), `message` TEXT(0), PRIMARY KEY(`id`));";
    }

    @Override
    public final MessageDraft newInstance() {
        return new MessageDraft();
    }
}
