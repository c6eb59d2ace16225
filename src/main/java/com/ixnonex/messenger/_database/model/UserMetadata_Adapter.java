/*
 * Maps UserMetadata objects, which carry a masterUserId, a slaveUserId and a tags string, to and
 * from rows of the user_metadata table for DBFlow. Writes go through bindToStatement or the
 * ContentValues binders. Reads go through newInstance and loadFromCursor. Both directions use the
 * UserMetadata_Table names. All four columns are plain strings, so no type converter is involved.
 * The id column serves as primary key, existence-check key and caching id.
 */
package com.ixnonex.messenger._database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class UserMetadata_Adapter extends ModelAdapter<UserMetadata> {

  @Override
  public Class<UserMetadata> getModelClass() {
    return UserMetadata.class;
  }

  /**
   * Visszatéríti, hogy melyik táblával dolgozik az adapter.
   *
   * @return  A hivatkozott tábla neve.
   */
  @Override
  public String getTableName() {
    return UserMetadata_Table.TABLE_NAME;
  }

  /**
   * Visszaadja a beszúráshoz használt SQL utasítást.
   *
   * @return  Az SQL utasítás.
   */
  @Override
  protected final String getInsertStatementQuery() {
    // These columns fix the order in which bindToStatement binds positions 1 to 4. SQLite matches
    // the uppercase names to the lowercase columns case-insensitively.
    return "INSERT INTO `user_metadata` (`ID`, `MASTERUSERID`, `SLAVEUSERID`, `TAGS`) VALUES (?, ?, ?, ?)";
  }

  /* ----------------------
  * A modell értékeit az SQL utasításokhoz kötő metódusok
  * ---------------------- */

  /**
   * Beköti a modell értékeit az előkészített utasításba.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, UserMetadata model) {
    // Every field is a nullable string, bound as text when set and as SQL NULL otherwise, at its
    // column's position in the insert query.
    if (model.id != null) {
      statement.bindString(1, model.id);
    } else {
      statement.bindNull(1);
    }

    if (model.masterUserId != null) {
      statement.bindString(2, model.masterUserId);
    } else {
      statement.bindNull(2);
    }

    if (model.slaveUserId != null) {
      statement.bindString(3, model.slaveUserId);
    } else {
      statement.bindNull(3);
    }

    // tags is stored as one text value as it stands; this adapter does not parse any structure
    // inside it.
    if (model.tags != null) {
      statement.bindString(4, model.tags);
    } else {
      statement.bindNull(4);
    }
  }

  /**
   * A modell értékeit a ContentValues-ba írja.
   */
  @Override
  public void bindToContentValues(ContentValues values, UserMetadata model) {
    // Mirrors bindToStatement but keys by column name. Null fields become explicit NULL entries
    // rather than being left out.
    if (model.id != null) {
      values.put(UserMetadata_Table.ID, model.id);
    } else {
      values.putNull(UserMetadata_Table.ID);
    }

    if (model.masterUserId != null) {
      values.put(UserMetadata_Table.MASTERUSERID, model.masterUserId);
    } else {
      values.putNull(UserMetadata_Table.MASTERUSERID);
    }

    if (model.slaveUserId != null) {
      values.put(UserMetadata_Table.SLAVEUSERID, model.slaveUserId);
    } else {
      values.putNull(UserMetadata_Table.SLAVEUSERID);
    }

    if (model.tags != null) {
      values.put(UserMetadata_Table.TAGS, model.tags);
    } else {
      values.putNull(UserMetadata_Table.TAGS);
    }
  }

  /**
   * A modell értékeit a beszúráshoz használt ContentValues-ba írja.
   */
  @Override
  public void bindToInsertValues(ContentValues values, UserMetadata model) {
    // Writes the same four columns as bindToContentValues; keep both in step when a column is
    // added.
    if (model.id != null) {
      values.put(UserMetadata_Table.ID, model.id);
    } else {
      values.putNull(UserMetadata_Table.ID);
    }

    if (model.masterUserId != null) {
      values.put(UserMetadata_Table.MASTERUSERID, model.masterUserId);
    } else {
      values.putNull(UserMetadata_Table.MASTERUSERID);
    }

    if (model.slaveUserId != null) {
      values.put(UserMetadata_Table.SLAVEUSERID, model.slaveUserId);
    } else {
      values.putNull(UserMetadata_Table.SLAVEUSERID);
    }

    if (model.tags != null) {
      values.put(UserMetadata_Table.TAGS, model.tags);
    } else {
      values.putNull(UserMetadata_Table.TAGS);
    }
  }

  /**
   * Megvizsgálja, hogy az elsődleges kulcs alapján létezik-e már a sor.
   */
  @Override
  public boolean exists(UserMetadata model) {
    // True when a SELECT filtered by getPrimaryModelWhere yields any row.
    return new Select().from(UserMetadata.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Kitölti a modellt a cursorból.
   */
  @Override
  public void loadFromCursor(Cursor cursor, UserMetadata model) {
    int index;

    // Index -1 means the column is absent from the cursor, and the field keeps its current value.
    // A NULL column sets the field to null.
    index = cursor.getColumnIndex(UserMetadata_Table.ID);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.id = null;
      } else {
        model.id = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex(UserMetadata_Table.MASTERUSERID);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.masterUserId = null;
      } else {
        model.masterUserId = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex(UserMetadata_Table.SLAVEUSERID);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.slaveUserId = null;
      } else {
        model.slaveUserId = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex(UserMetadata_Table.TAGS);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.tags = null;
      } else {
        model.tags = cursor.getString(index);
      }
    }
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  /**
   * @return A gyorsítótár érték.
   */
  @Override
  public Object getCachingId(UserMetadata model) {
    // The string id doubles as the cache key.
    return model.id;
  }

  /**
   * @return A gyorsítótár ID oszlop.
   */
  @Override
  public String getCachingColumnName() {
    return UserMetadata_Table.ID;
  }

  /**
   * @param cacheindex A gyorsítótár ID oszlopának indexe.
   */
  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int cacheindex) {
    // Reads the caching column as a String so the key type matches getCachingId.
    return cursor.getString(cacheindex);
  }

  /**
   * Példányosítja és visszaadja az elsődleges kulcsra szűrő feltételt.
   */
  @Override
  public ConditionQueryBuilder<UserMetadata> getPrimaryModelWhere(UserMetadata model) {
    // Filters on id equal to the model's id; exists relies on this.
    return new ConditionQueryBuilder<>(UserMetadata.class,
        Condition.column(UserMetadata_Table.ID).is(model.id));
  }

  /**
   * @return Az elsődleges kulcs feltétele "?" helyőrzővel.
   */
  @Override
  public ConditionQueryBuilder<UserMetadata> createPrimaryModelWhere() {
    // A "?" stands in for the id, so a value can be bound later rather than built into the SQL.
    return new ConditionQueryBuilder<>(UserMetadata.class,
        Condition.column(UserMetadata_Table.ID).is("?"));
  }

  /**
   * Visszaadja a tábla létrehozó SQL utasítását.
   *
   * @return  Az SQL utasítás.
   */
  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS makes repeated runs do nothing once the table exists. With id as primary key,
    // the table holds at most one row per id.
    return "CREATE TABLE IF NOT EXISTS `user_metadata`(`id` TEXT(0), `masterUserId` TEXT(0), `slaveUserId` TEXT(0), `tags` TEXT(0), PRIMARY KEY(`id`));";
  }

  /**
   * Visszaad egy új példányt a modellből.
   */
  @Override
  public final UserMetadata newInstance() {
    // Default-constructed instance that loadFromCursor fills.
    return new UserMetadata();
  }
}
