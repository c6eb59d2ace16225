/*
 * Maps User objects to and from the SQLite table users for the DBFlow ORM. It supplies the table's
 * create and insert SQL, binds twenty User fields to insert parameters or ContentValues, and fills
 * a User back from a Cursor row. Column names come from User_Table, and the same twenty columns
 * appear in the same order in the insert query, the binding code and the create query. The id
 * column is the primary key, and exists, the primary-key where builders and the caching hooks all
 * key on it. Only isSearchable passes through a registered Boolean type converter; every other
 * field is stored directly as a text or integer value.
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

/**
 * Holds no fields, so one instance can serve every User; all state lives in the User passed to
 * each method.
 */
public final class User_Adapter extends ModelAdapter<User> {
    @Override
    public Class<User> getModelClass() {
        return User.class;
    }

    /**
     * Returns "users", the same name hard-coded in the insert and create queries below. Changing
     * User_Table.TABLE_NAME alone would leave those two strings pointing at the old table.
     */
    @Override
    public String getTableName() {
        return User_Table.TABLE_NAME;
    }

    /**
     * Has twenty ? placeholders, numbered 1 to 20 left to right, and bindToStatement fills them by
     * that position, so adding or reordering a column means changing both. SQLite matches
     * identifiers without regard to case, so these upper-case names refer to the mixed-case
     * columns from getCreationQuery.
     */
    @Override
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `users` (`ID`, `CREATEDAT`, `UPDATEDAT`, `USERTYPE`, `AVATARURLSTRING`, `AVATARTYPE`, `EMAIL`, `SUPPORTEMAIL`, `PHONENUMBER`, `FORMATTEDADDRESS`, `WEBSITE`, `UTCOFFSET`, `SEARCHABLENAME`, `ISSEARCHABLE`, `COMPANYNAME`, `COMPANYROLE`, `FIRSTNAME`, `LASTNAME`, `USERNAME`, `BLOCKEDUSERIDS`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Fills the compiled insert statement by position, so index n must be the nth column in
     * getInsertStatementQuery. A null field is bound as SQL NULL rather than left unbound, so a
     * reused statement never keeps a value from an earlier binding.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, User model) {
        // A null id binds NULL into the primary-key column.
        if (model.id != null) {
            statement.bindString(1, model.id);
        } else {
            statement.bindNull(1);
        }
        if (model.createdAt != null) {
            statement.bindString(2, model.createdAt);
        } else {
            statement.bindNull(2);
        }
        if (model.updatedAt != null) {
            statement.bindString(3, model.updatedAt);
        } else {
            statement.bindNull(3);
        }
        // userType is bound with bindLong, so a value such as 3 is stored as INTEGER 3, not as
        // text.
        if (model.userType != null) {
            statement.bindLong(4, model.userType);
        } else {
            statement.bindNull(4);
        }
        if (model.avatarUrlString != null) {
            statement.bindString(5, model.avatarUrlString);
        } else {
            statement.bindNull(5);
        }
        if (model.avatarType != null) {
            statement.bindString(6, model.avatarType);
        } else {
            statement.bindNull(6);
        }
        if (model.email != null) {
            statement.bindString(7, model.email);
        } else {
            statement.bindNull(7);
        }
        if (model.supportEmail != null) {
            statement.bindString(8, model.supportEmail);
        } else {
            statement.bindNull(8);
        }
        if (model.phoneNumber != null) {
            statement.bindString(9, model.phoneNumber);
        } else {
            statement.bindNull(9);
        }
        if (model.formattedAddress != null) {
            statement.bindString(10, model.formattedAddress);
        } else {
            statement.bindNull(10);
        }
        if (model.website != null) {
            statement.bindString(11, model.website);
        } else {
            statement.bindNull(11);
        }
        // utcOffset is widened to a long for binding; for example, -300 binds as INTEGER -300.
        if (model.utcOffset != null) {
            statement.bindLong(12, model.utcOffset);
        } else {
            statement.bindNull(12);
        }
        if (model.searchableName != null) {
            statement.bindString(13, model.searchableName);
        } else {
            statement.bindNull(13);
        }

        // isSearchable passes through the Boolean converter registered with FlowManager. The cast
        // assumes that converter returns an Integer, and a null result becomes SQL NULL. With
        // DBFlow's stock converter, true binds as 1 and false as 0.
        Object refIsSearchable = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isSearchable);
        if (refIsSearchable != null) {
            statement.bindLong(14, (Integer) refIsSearchable);
        } else {
            statement.bindNull(14);
        }
        if (model.companyName != null) {
            statement.bindString(15, model.companyName);
        } else {
            statement.bindNull(15);
        }
        if (model.companyRole != null) {
            statement.bindString(16, model.companyRole);
        } else {
            statement.bindNull(16);
        }
        if (model.firstName != null) {
            statement.bindString(17, model.firstName);
        } else {
            statement.bindNull(17);
        }
        if (model.lastName != null) {
            statement.bindString(18, model.lastName);
        } else {
            statement.bindNull(18);
        }
        if (model.username != null) {
            statement.bindString(19, model.username);
        } else {
            statement.bindNull(19);
        }
        // blockedUserIds is one TEXT value, written exactly as the String holds it.
        if (model.blockedUserIds != null) {
            statement.bindString(20, model.blockedUserIds);
        } else {
            statement.bindNull(20);
        }
    }

    /**
     * Writes every column, id included, into ContentValues keyed by User_Table names. A null field
     * goes in with putNull, so a write through these values sets that column to NULL instead of
     * leaving its old value in place.
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, User model) {
        if (model.id != null) {
            contentValues.put(User_Table.ID, model.id);
        } else {
            contentValues.putNull(User_Table.ID);
        }
        if (model.createdAt != null) {
            contentValues.put(User_Table.CREATEDAT, model.createdAt);
        } else {
            contentValues.putNull(User_Table.CREATEDAT);
        }
        if (model.updatedAt != null) {
            contentValues.put(User_Table.UPDATEDAT, model.updatedAt);
        } else {
            contentValues.putNull(User_Table.UPDATEDAT);
        }
        // Putting the Integer keeps userType a numeric value in the row, matching the bindLong
        // path.
        if (model.userType != null) {
            contentValues.put(User_Table.USERTYPE, model.userType);
        } else {
            contentValues.putNull(User_Table.USERTYPE);
        }
        if (model.avatarUrlString != null) {
            contentValues.put(User_Table.AVATARURLSTRING, model.avatarUrlString);
        } else {
            contentValues.putNull(User_Table.AVATARURLSTRING);
        }
        if (model.avatarType != null) {
            contentValues.put(User_Table.AVATARTYPE, model.avatarType);
        } else {
            contentValues.putNull(User_Table.AVATARTYPE);
        }
        if (model.email != null) {
            contentValues.put(User_Table.EMAIL, model.email);
        } else {
            contentValues.putNull(User_Table.EMAIL);
        }
        if (model.supportEmail != null) {
            contentValues.put(User_Table.SUPPORTEMAIL, model.supportEmail);
        } else {
            contentValues.putNull(User_Table.SUPPORTEMAIL);
        }
        if (model.phoneNumber != null) {
            contentValues.put(User_Table.PHONENUMBER, model.phoneNumber);
        } else {
            contentValues.putNull(User_Table.PHONENUMBER);
        }
        if (model.formattedAddress != null) {
            contentValues.put(User_Table.FORMATTEDADDRESS, model.formattedAddress);
        } else {
            contentValues.putNull(User_Table.FORMATTEDADDRESS);
        }
        if (model.website != null) {
            contentValues.put(User_Table.WEBSITE, model.website);
        } else {
            contentValues.putNull(User_Table.WEBSITE);
        }
        if (model.utcOffset != null) {
            contentValues.put(User_Table.UTCOFFSET, model.utcOffset);
        } else {
            contentValues.putNull(User_Table.UTCOFFSET);
        }
        if (model.searchableName != null) {
            contentValues.put(User_Table.SEARCHABLENAME, model.searchableName);
        } else {
            contentValues.putNull(User_Table.SEARCHABLENAME);
        }

        // This is the same converter step as in bindToStatement; put with an Integer stores it as
        // a number.
        Object refIsSearchable = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isSearchable);
        if (refIsSearchable != null) {
            contentValues.put(User_Table.ISSEARCHABLE, (Integer) refIsSearchable);
        } else {
            contentValues.putNull(User_Table.ISSEARCHABLE);
        }
        if (model.companyName != null) {
            contentValues.put(User_Table.COMPANYNAME, model.companyName);
        } else {
            contentValues.putNull(User_Table.COMPANYNAME);
        }
        if (model.companyRole != null) {
            contentValues.put(User_Table.COMPANYROLE, model.companyRole);
        } else {
            contentValues.putNull(User_Table.COMPANYROLE);
        }
        if (model.firstName != null) {
            contentValues.put(User_Table.FIRSTNAME, model.firstName);
        } else {
            contentValues.putNull(User_Table.FIRSTNAME);
        }
        if (model.lastName != null) {
            contentValues.put(User_Table.LASTNAME, model.lastName);
        } else {
            contentValues.putNull(User_Table.LASTNAME);
        }
        if (model.username != null) {
            contentValues.put(User_Table.USERNAME, model.username);
        } else {
            contentValues.putNull(User_Table.USERNAME);
        }
        if (model.blockedUserIds != null) {
            contentValues.put(User_Table.BLOCKEDUSERIDS, model.blockedUserIds);
        } else {
            contentValues.putNull(User_Table.BLOCKEDUSERIDS);
        }
    }

    /**
     * Builds the same twenty values as bindToContentValues, id included, for inserts made through
     * ContentValues. The two methods must be kept in step when a column is added or renamed.
     */
    @Override
    public void bindToInsertValues(ContentValues contentValues, User model) {
        if (model.id != null) {
            contentValues.put(User_Table.ID, model.id);
        } else {
            contentValues.putNull(User_Table.ID);
        }
        if (model.createdAt != null) {
            contentValues.put(User_Table.CREATEDAT, model.createdAt);
        } else {
            contentValues.putNull(User_Table.CREATEDAT);
        }
        if (model.updatedAt != null) {
            contentValues.put(User_Table.UPDATEDAT, model.updatedAt);
        } else {
            contentValues.putNull(User_Table.UPDATEDAT);
        }
        if (model.userType != null) {
            contentValues.put(User_Table.USERTYPE, model.userType);
        } else {
            contentValues.putNull(User_Table.USERTYPE);
        }
        if (model.avatarUrlString != null) {
            contentValues.put(User_Table.AVATARURLSTRING, model.avatarUrlString);
        } else {
            contentValues.putNull(User_Table.AVATARURLSTRING);
        }
        if (model.avatarType != null) {
            contentValues.put(User_Table.AVATARTYPE, model.avatarType);
        } else {
            contentValues.putNull(User_Table.AVATARTYPE);
        }
        if (model.email != null) {
            contentValues.put(User_Table.EMAIL, model.email);
        } else {
            contentValues.putNull(User_Table.EMAIL);
        }
        if (model.supportEmail != null) {
            contentValues.put(User_Table.SUPPORTEMAIL, model.supportEmail);
        } else {
            contentValues.putNull(User_Table.SUPPORTEMAIL);
        }
        if (model.phoneNumber != null) {
            contentValues.put(User_Table.PHONENUMBER, model.phoneNumber);
        } else {
            contentValues.putNull(User_Table.PHONENUMBER);
        }
        if (model.formattedAddress != null) {
            contentValues.put(User_Table.FORMATTEDADDRESS, model.formattedAddress);
        } else {
            contentValues.putNull(User_Table.FORMATTEDADDRESS);
        }
        if (model.website != null) {
            contentValues.put(User_Table.WEBSITE, model.website);
        } else {
            contentValues.putNull(User_Table.WEBSITE);
        }
        if (model.utcOffset != null) {
            contentValues.put(User_Table.UTCOFFSET, model.utcOffset);
        } else {
            contentValues.putNull(User_Table.UTCOFFSET);
        }
        if (model.searchableName != null) {
            contentValues.put(User_Table.SEARCHABLENAME, model.searchableName);
        } else {
            contentValues.putNull(User_Table.SEARCHABLENAME);
        }

        // The converter result must match the one bindToStatement produces, so a row looks the
        // same whichever insert path wrote it.
        Object refIsSearchable = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isSearchable);
        if (refIsSearchable != null) {
            contentValues.put(User_Table.ISSEARCHABLE, (Integer) refIsSearchable);
        } else {
            contentValues.putNull(User_Table.ISSEARCHABLE);
        }
        if (model.companyName != null) {
            contentValues.put(User_Table.COMPANYNAME, model.companyName);
        } else {
            contentValues.putNull(User_Table.COMPANYNAME);
        }
        if (model.companyRole != null) {
            contentValues.put(User_Table.COMPANYROLE, model.companyRole);
        } else {
            contentValues.putNull(User_Table.COMPANYROLE);
        }
        if (model.firstName != null) {
            contentValues.put(User_Table.FIRSTNAME, model.firstName);
        } else {
            contentValues.putNull(User_Table.FIRSTNAME);
        }
        if (model.lastName != null) {
            contentValues.put(User_Table.LASTNAME, model.lastName);
        } else {
            contentValues.putNull(User_Table.LASTNAME);
        }
        if (model.username != null) {
            contentValues.put(User_Table.USERNAME, model.username);
        } else {
            contentValues.putNull(User_Table.USERNAME);
        }
        if (model.blockedUserIds != null) {
            contentValues.put(User_Table.BLOCKEDUSERIDS, model.blockedUserIds);
        } else {
            contentValues.putNull(User_Table.BLOCKEDUSERIDS);
        }
    }

    /**
     * Runs a SELECT on users with the id condition from getPrimaryModelWhere and reports whether
     * any row comes back. A User whose id is already in the table counts as existing even if every
     * other field differs.
     */
    @Override
    public boolean exists(User model) {
        return new Select()
                .from(User.class)
                .where(getPrimaryModelWhere(model))
                .hasData();
    }

    /**
     * Copies the columns of the cursor's current row into an existing User. When a column is
     * missing from the cursor, getColumnIndex gives -1 and that field is left untouched, so a
     * query selecting only id and email changes just those two fields. isNull is checked first
     * because getInt on a NULL column returns 0, so without the check a stored NULL userType would
     * load as 0.
     */
    @Override
    public void loadFromCursor(Cursor cursor, User model) {
        int index_id = cursor.getColumnIndex(User_Table.ID);
        if (index_id != -1) {
            if (cursor.isNull(index_id)) {
                model.id = null;
            } else {
                model.id = cursor.getString(index_id);
            }
        }

        int index_createdAt = cursor.getColumnIndex(User_Table.CREATEDAT);
        if (index_createdAt != -1) {
            if (cursor.isNull(index_createdAt)) {
                model.createdAt = null;
            } else {
                model.createdAt = cursor.getString(index_createdAt);
            }
        }

        int index_updatedAt = cursor.getColumnIndex(User_Table.UPDATEDAT);
        if (index_updatedAt != -1) {
            if (cursor.isNull(index_updatedAt)) {
                model.updatedAt = null;
            } else {
                model.updatedAt = cursor.getString(index_updatedAt);
            }
        }

        int index_userType = cursor.getColumnIndex(User_Table.USERTYPE);
        if (index_userType != -1) {
            if (cursor.isNull(index_userType)) {
                model.userType = null;
            } else {
                // getInt reads the INTEGER as an int, and a value written here from an Integer
                // always fits.
                model.userType = cursor.getInt(index_userType);
            }
        }

        int index_avatarUrlString = cursor.getColumnIndex(User_Table.AVATARURLSTRING);
        if (index_avatarUrlString != -1) {
            if (cursor.isNull(index_avatarUrlString)) {
                model.avatarUrlString = null;
            } else {
                model.avatarUrlString = cursor.getString(index_avatarUrlString);
            }
        }

        int index_avatarType = cursor.getColumnIndex(User_Table.AVATARTYPE);
        if (index_avatarType != -1) {
            if (cursor.isNull(index_avatarType)) {
                model.avatarType = null;
            } else {
                model.avatarType = cursor.getString(index_avatarType);
            }
        }

        int index_email = cursor.getColumnIndex(User_Table.EMAIL);
        if (index_email != -1) {
            if (cursor.isNull(index_email)) {
                model.email = null;
            } else {
                model.email = cursor.getString(index_email);
            }
        }

        int index_supportEmail = cursor.getColumnIndex(User_Table.SUPPORTEMAIL);
        if (index_supportEmail != -1) {
            if (cursor.isNull(index_supportEmail)) {
                model.supportEmail = null;
            } else {
                model.supportEmail = cursor.getString(index_supportEmail);
            }
        }

        int index_phoneNumber = cursor.getColumnIndex(User_Table.PHONENUMBER);
        if (index_phoneNumber != -1) {
            if (cursor.isNull(index_phoneNumber)) {
                model.phoneNumber = null;
            } else {
                model.phoneNumber = cursor.getString(index_phoneNumber);
            }
        }

        int index_formattedAddress = cursor.getColumnIndex(User_Table.FORMATTEDADDRESS);
        if (index_formattedAddress != -1) {
            if (cursor.isNull(index_formattedAddress)) {
                model.formattedAddress = null;
            } else {
                model.formattedAddress = cursor.getString(index_formattedAddress);
            }
        }

        int index_website = cursor.getColumnIndex(User_Table.WEBSITE);
        if (index_website != -1) {
            if (cursor.isNull(index_website)) {
                model.website = null;
            } else {
                model.website = cursor.getString(index_website);
            }
        }

        int index_utcOffset = cursor.getColumnIndex(User_Table.UTCOFFSET);
        if (index_utcOffset != -1) {
            if (cursor.isNull(index_utcOffset)) {
                model.utcOffset = null;
            } else {
                // An offset stored as -300 reads back as -300, and a NULL offset stays null.
                model.utcOffset = cursor.getInt(index_utcOffset);
            }
        }

        int index_searchableName = cursor.getColumnIndex(User_Table.SEARCHABLENAME);
        if (index_searchableName != -1) {
            if (cursor.isNull(index_searchableName)) {
                model.searchableName = null;
            } else {
                model.searchableName = cursor.getString(index_searchableName);
            }
        }

        int index_isSearchable = cursor.getColumnIndex(User_Table.ISSEARCHABLE);
        if (index_isSearchable != -1) {
            if (cursor.isNull(index_isSearchable)) {
                model.isSearchable = null;
            } else {
                // Reverses the write path: the stored integer goes through the same converter's
                // getModelValue. Reads and writes must use the same registered Boolean converter
                // for the value to round-trip.
                model.isSearchable = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_isSearchable));
            }
        }

        int index_companyName = cursor.getColumnIndex(User_Table.COMPANYNAME);
        if (index_companyName != -1) {
            if (cursor.isNull(index_companyName)) {
                model.companyName = null;
            } else {
                model.companyName = cursor.getString(index_companyName);
            }
        }

        int index_companyRole = cursor.getColumnIndex(User_Table.COMPANYROLE);
        if (index_companyRole != -1) {
            if (cursor.isNull(index_companyRole)) {
                model.companyRole = null;
            } else {
                model.companyRole = cursor.getString(index_companyRole);
            }
        }

        int index_firstName = cursor.getColumnIndex(User_Table.FIRSTNAME);
        if (index_firstName != -1) {
            if (cursor.isNull(index_firstName)) {
                model.firstName = null;
            } else {
                model.firstName = cursor.getString(index_firstName);
            }
        }

        int index_lastName = cursor.getColumnIndex(User_Table.LASTNAME);
        if (index_lastName != -1) {
            if (cursor.isNull(index_lastName)) {
                model.lastName = null;
            } else {
                model.lastName = cursor.getString(index_lastName);
            }
        }

        int index_username = cursor.getColumnIndex(User_Table.USERNAME);
        if (index_username != -1) {
            if (cursor.isNull(index_username)) {
                model.username = null;
            } else {
                model.username = cursor.getString(index_username);
            }
        }

        int index_blockedUserIds = cursor.getColumnIndex(User_Table.BLOCKEDUSERIDS);
        if (index_blockedUserIds != -1) {
            if (cursor.isNull(index_blockedUserIds)) {
                model.blockedUserIds = null;
            } else {
                model.blockedUserIds = cursor.getString(index_blockedUserIds);
            }
        }
    }

    /**
     * Turns on DBFlow model caching keyed by id, and the three methods below must agree on that
     * key.
     */
    @Override
    public boolean hasCachingId() {
        return true;
    }

    /**
     * Returns the id String itself as the cache key, so a User whose id is null yields a null key.
     */
    @Override
    public Object getCachingId(User model) {
        return model.id;
    }

    @Override
    public String getCachingColumnName() {
        return User_Table.ID;
    }

    /**
     * Reads the key as a String at the given cursor position, the same type getCachingId returns.
     * A row read from a cursor and a model in memory then give equal keys for the same id.
     */
    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return cursor.getString(index);
    }

    /**
     * Builds WHERE id = model.id, which exists uses. id is the only key column, so rows are
     * matched on it alone.
     */
    @Override
    public ConditionQueryBuilder<User> getPrimaryModelWhere(User model) {
        return new ConditionQueryBuilder<User>(User.class,
                Condition.column(User_Table.ID).is(model.id));
    }

    /**
     * Builds the same id condition with "?" as the value in place of a model's id, so it can be
     * made without a User instance.
     */
    @Override
    public ConditionQueryBuilder<User> createPrimaryModelWhere() {
        return new ConditionQueryBuilder<User>(User.class,
                Condition.column(User_Table.ID).is("?"));
    }

    /**
     * Creates users only if it is absent, so a repeated call leaves an existing table and its rows
     * alone but also never adds new columns to an older table. SQLite ignores the (0) after TEXT
     * and INTEGER, because type names only set column affinity. PRIMARY KEY(id) makes a plain
     * insert of a second row with the same id fail.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `users`(`id` TEXT(0), `createdAt` TEXT(0), `updatedAt` TEXT(0), `userType` INTEGER(0), `avatarUrlString` TEXT(0), `avatarType` TEXT(0), `email` TEXT(0), `supportEmail` TEXT(0), `phoneNumber` TEXT(0), `formattedAddress` TEXT(0), `website` TEXT(0), `utcOffset` INTEGER(0), `searchableName` TEXT(0), `isSearchable` INTEGER(0), `companyName` TEXT(0), `companyRole` TEXT(0), `firstName` TEXT(0), `lastName` TEXT(0), `username` TEXT(0), `blockedUserIds` TEXT(0), PRIMARY KEY(`id`));";
    }

    /**
     * Returns a fresh User; when loadFromCursor fills it, fields whose columns the cursor lacks
     * keep whatever User's constructor gives them.
     */
    @Override
    public final User newInstance() {
        return new User();
    }
}
