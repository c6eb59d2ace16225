/*
 * Maps AccountEnvironment objects to and from rows of the account_environments SQLite table
 * through DBFlow's ModelAdapter, using four nullable text columns keyed by id. Writes use
 * bindToStatement for the positional insert, or the ContentValues binders, which key values by
 * column name. Reads use loadFromCursor on an object made by newInstance. The id field is the
 * primary key for exists and row lookups and is also the caching key, so every identity method
 * reads that one field and column.
 */
package com.ixnonex.messenger._database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class AccountEnvironment_Adapter extends ModelAdapter<AccountEnvironment> {
    public AccountEnvironment_Adapter() {
    }

    @Override
    public Class<AccountEnvironment> getModelClass() {
        return AccountEnvironment.class;
    }

    @Override
    public String getTableName() {
        return "account_environments";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // Column order here fixes bind indexes 1 to 4 in bindToStatement. SQLite compares column
        // names without regard to case, so these upper-case names reach the columns that
        // getCreationQuery declares.
        return "INSERT INTO `account_environments` (`ID`, `USERID`, `TAGS`, `SAVEDREPLIES`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, AccountEnvironment accountEnvironment) {
        // bindString rejects null, so each field is checked first and bound as SQL NULL when it is
        // null. Indexes follow the column order of getInsertStatementQuery.
        if (accountEnvironment.id != null) {
            sqLiteStatement.bindString(1, accountEnvironment.id);
        } else {
            sqLiteStatement.bindNull(1);
        }

        if (accountEnvironment.userId != null) {
            sqLiteStatement.bindString(2, accountEnvironment.userId);
        } else {
            sqLiteStatement.bindNull(2);
        }

        if (accountEnvironment.tags != null) {
            sqLiteStatement.bindString(3, accountEnvironment.tags);
        } else {
            sqLiteStatement.bindNull(3);
        }

        if (accountEnvironment.savedReplies != null) {
            sqLiteStatement.bindString(4, accountEnvironment.savedReplies);
        } else {
            sqLiteStatement.bindNull(4);
        }

    }

    @Override
    public void bindToContentValues(ContentValues contentValues, AccountEnvironment accountEnvironment) {
        // Null fields are written with putNull so the key is still present. An update built from
        // these values then sets that column to NULL instead of leaving it unchanged.
        if (accountEnvironment.id != null) {
            contentValues.put("id", accountEnvironment.id);
        } else {
            contentValues.putNull("id");
        }

        if (accountEnvironment.userId != null) {
            contentValues.put("userId", accountEnvironment.userId);
        } else {
            contentValues.putNull("userId");
        }

        if (accountEnvironment.tags != null) {
            contentValues.put("tags", accountEnvironment.tags);
        } else {
            contentValues.putNull("tags");
        }

        if (accountEnvironment.savedReplies != null) {
            contentValues.put("savedReplies", accountEnvironment.savedReplies);
        } else {
            contentValues.putNull("savedReplies");
        }

    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, AccountEnvironment accountEnvironment) {
        // Writes the same keys as bindToContentValues, id included, so an insert keeps the
        // caller's id.
        if (accountEnvironment.id != null) {
            contentValues.put("id", accountEnvironment.id);
        } else {
            contentValues.putNull("id");
        }

        if (accountEnvironment.userId != null) {
            contentValues.put("userId", accountEnvironment.userId);
        } else {
            contentValues.putNull("userId");
        }

        if (accountEnvironment.tags != null) {
            contentValues.put("tags", accountEnvironment.tags);
        } else {
            contentValues.putNull("tags");
        }

        if (accountEnvironment.savedReplies != null) {
            contentValues.put("savedReplies", accountEnvironment.savedReplies);
        } else {
            contentValues.putNull("savedReplies");
        }

    }

    @Override
    public boolean exists(AccountEnvironment accountEnvironment) {
        // True when a row with the model's id exists. No other field is compared, so two objects
        // with the same id count as the same row.
        return new Select().from(AccountEnvironment.class).where(this.getPrimaryModelWhere(accountEnvironment)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, AccountEnvironment accountEnvironment) {
        // A result of -1 means the cursor's projection lacks the column. The field then keeps its
        // prior value, so a partial query leaves unselected fields alone instead of nulling them.
        int id = cursor.getColumnIndex("id");
        if (id != -1) {
            if (cursor.isNull(id)) {
                accountEnvironment.id = null;
            } else {
                accountEnvironment.id = cursor.getString(id);
            }
        }

        int userId = cursor.getColumnIndex("userId");
        if (userId != -1) {
            if (cursor.isNull(userId)) {
                accountEnvironment.userId = null;
            } else {
                accountEnvironment.userId = cursor.getString(userId);
            }
        }

        int tags = cursor.getColumnIndex("tags");
        if (tags != -1) {
            if (cursor.isNull(tags)) {
                accountEnvironment.tags = null;
            } else {
                accountEnvironment.tags = cursor.getString(tags);
            }
        }

        int savedReplies = cursor.getColumnIndex("savedReplies");
        if (savedReplies != -1) {
            if (cursor.isNull(savedReplies)) {
                accountEnvironment.savedReplies = null;
            } else {
                accountEnvironment.savedReplies = cursor.getString(savedReplies);
            }
        }

    }

    @Override
    public boolean hasCachingId() {
        // getCachingId, getCachingColumnName and getCachingIdFromCursorIndex must all agree on id,
        // so an object and its row resolve to the same cache key.
        return true;
    }

    @Override
    public Object getCachingId(AccountEnvironment accountEnvironment) {
        return accountEnvironment.id;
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
    public ConditionQueryBuilder<AccountEnvironment> getPrimaryModelWhere(AccountEnvironment accountEnvironment) {
        // The condition is id equals the model's current id, so changing id before a save or
        // delete points the operation at another row.
        return new ConditionQueryBuilder<>(AccountEnvironment.class, Condition.column("id").is(accountEnvironment.id));
    }

    @Override
    public ConditionQueryBuilder<AccountEnvironment> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<>(AccountEnvironment.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS lets this run repeatedly without failing. PRIMARY KEY(id) makes an insert
        // of a second row with the same id conflict.
        return "CREATE TABLE IF NOT EXISTS `account_environments`(`id` TEXT(0), `userId` TEXT(0), `tags` TEXT(0), `savedReplies` TEXT(0), PRIMARY KEY(`id`));";
    }

    @Override
    public final AccountEnvironment newInstance() {
        return new AccountEnvironment();
    }
}
