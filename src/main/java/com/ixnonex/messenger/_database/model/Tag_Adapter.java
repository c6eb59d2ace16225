/*
 * Maps Tag objects to and from rows of the tags table for DBFlow. Writes go through
 * bindToStatement for the compiled insert or through the two ContentValues binders. Reads go
 * through newInstance followed by loadFromCursor. Both directions use the Tag_Table column names.
 * The id column is at once the primary key, the key that exists checks and the caching id, so
 * these members must keep naming the same column.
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

public final class Tag_Adapter extends ModelAdapter<Tag> {

  @Override
  public Class<Tag> getModelClass() {
    return Tag.class;
  }

  /**
   * Visszatéríti, hogy melyik táblával dolgozik az adapter.
   *
   * @return  A hivatkozott tábla neve.
   */
  @Override
  public String getTableName() {
    return Tag_Table.TABLE_NAME;
  }

  /**
   * Visszaadja a beszúráshoz használt SQL utasítást.
   *
   * @return  Az SQL utasítás.
   */
  @Override
  protected final String getInsertStatementQuery() {
    // bindToStatement relies on this column order for placeholder positions 1 to 4. The uppercase
    // names still reach the lowercase columns of the creation query because SQLite compares column
    // names without regard to case.
    return "INSERT INTO `tags` (`ID`, `MASTERUSERID`, `TAGTEXT`, `ISDELETED`) VALUES (?, ?, ?, ?)";
  }

  /* ----------------------
  * A modell értékeit az SQL utasításokhoz kötő metódusok
  * ---------------------- */

  /**
   * Beköti a modell értékeit az előkészített utasításba.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Tag model) {
    // Each nullable string field is bound as text, or as SQL NULL when unset, at its column's
    // position in the insert query.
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
    if (model.tagText != null) {
      statement.bindString(3, model.tagText);
    } else {
      statement.bindNull(3);
    }

    // The Boolean flag is stored through DBFlow's Boolean type converter. Its result is cast to
    // Integer, so a converter returning another type would throw ClassCastException here. A null
    // result binds NULL.
    Object isDeletedDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDeleted);
    if (isDeletedDbValue != null) {
      statement.bindLong(4, (Integer) isDeletedDbValue);
    } else {
      statement.bindNull(4);
    }
  }

  /**
   * A modell értékeit a ContentValues-ba írja.
   */
  @Override
  public void bindToContentValues(ContentValues values, Tag model) {
    // Same null handling as bindToStatement, but keyed by the Tag_Table column names instead of
    // placeholder positions.
    if (model.id != null) {
      values.put(Tag_Table.ID, model.id);
    } else {
      values.putNull(Tag_Table.ID);
    }
    if (model.masterUserId != null) {
      values.put(Tag_Table.MASTERUSERID, model.masterUserId);
    } else {
      values.putNull(Tag_Table.MASTERUSERID);
    }
    if (model.tagText != null) {
      values.put(Tag_Table.TAGTEXT, model.tagText);
    } else {
      values.putNull(Tag_Table.TAGTEXT);
    }

    Object isDeletedDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDeleted);
    if (isDeletedDbValue != null) {
      values.put(Tag_Table.ISDELETED, (Integer) isDeletedDbValue);
    } else {
      values.putNull(Tag_Table.ISDELETED);
    }
  }

  /**
   * A modell értékeit a beszúráshoz használt ContentValues-ba írja.
   */
  @Override
  public void bindToInsertValues(ContentValues values, Tag model) {
    // Fills the same four columns as bindToContentValues, so changing one method without the other
    // makes insert and non-insert writes differ.
    if (model.id != null) {
      values.put(Tag_Table.ID, model.id);
    } else {
      values.putNull(Tag_Table.ID);
    }
    if (model.masterUserId != null) {
      values.put(Tag_Table.MASTERUSERID, model.masterUserId);
    } else {
      values.putNull(Tag_Table.MASTERUSERID);
    }
    if (model.tagText != null) {
      values.put(Tag_Table.TAGTEXT, model.tagText);
    } else {
      values.putNull(Tag_Table.TAGTEXT);
    }

    Object isDeletedDbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDeleted);
    if (isDeletedDbValue != null) {
      values.put(Tag_Table.ISDELETED, (Integer) isDeletedDbValue);
    } else {
      values.putNull(Tag_Table.ISDELETED);
    }
  }

  /**
   * Megvizsgálja, hogy az elsődleges kulcs alapján létezik-e már a sor.
   */
  @Override
  public boolean exists(Tag model) {
    // Runs a SELECT on the id condition from getPrimaryModelWhere and reports whether any row
    // comes back.
    return new Select().from(Tag.class).where(getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Kitölti a modellt a cursorból.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Tag model) {
    int index;

    // A column missing from the cursor gives index -1 and leaves the field untouched, so a partial
    // projection keeps the model's earlier values. A present NULL column resets the field to null.
    index = cursor.getColumnIndex(Tag_Table.ID);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.id = null;
      } else {
        model.id = cursor.getString(index);
      }
    }
    index = cursor.getColumnIndex(Tag_Table.MASTERUSERID);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.masterUserId = null;
      } else {
        model.masterUserId = cursor.getString(index);
      }
    }
    index = cursor.getColumnIndex(Tag_Table.TAGTEXT);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.tagText = null;
      } else {
        model.tagText = cursor.getString(index);
      }
    }
    index = cursor.getColumnIndex(Tag_Table.ISDELETED);
    if (index != -1) {
      if (cursor.isNull(index)) {
        model.isDeleted = null;
      } else {
        // The stored integer is turned back into a Boolean by the same converter used when
        // writing, so reads match writes.
        model.isDeleted = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index));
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
  public Object getCachingId(Tag model) {
    return model.id;
  }

  /**
   * @return A gyorsítótár ID oszlop.
   */
  @Override
  public String getCachingColumnName() {
    return Tag_Table.ID;
  }

  /**
   * @param cacheindex A gyorsítótár ID oszlopának indexe.
   */
  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int cacheindex) {
    // Reads the id column as a String, matching the type getCachingId returns, so keys taken from
    // a cursor and from a model compare equal.
    return cursor.getString(cacheindex);
  }

  /**
   * Példányosítja és visszaadja az elsődleges kulcsra szűrő feltételt.
   */
  @Override
  public ConditionQueryBuilder<Tag> getPrimaryModelWhere(Tag model) {
    // Compares the id column with the model's id; exists depends on this condition.
    return new ConditionQueryBuilder<>(Tag.class,
        Condition.column(Tag_Table.ID).is(model.id));
  }

  /**
   * @return Az elsődleges kulcs feltétele "?" helyőrzővel.
   */
  @Override
  public ConditionQueryBuilder<Tag> createPrimaryModelWhere() {
    // Leaves a "?" placeholder in place of the id, so a value can be bound later instead of being
    // written into the SQL.
    return new ConditionQueryBuilder<>(Tag.class,
        Condition.column(Tag_Table.ID).is("?"));
  }

  /**
   * Visszaadja a tábla létrehozó SQL utasítását.
   *
   * @return  Az SQL utasítás.
   */
  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS lets this run again without failing once the table exists. Declaring id as the
    // primary key allows at most one row per id.
    return "CREATE TABLE IF NOT EXISTS `tags`(`id` TEXT(0), `masterUserId` TEXT(0), `tagText` TEXT(0), `isDeleted` INTEGER(0), PRIMARY KEY(`id`));";
  }

  /**
   * Visszaad egy új példányt a modellből.
   */
  @Override
  public final Tag newInstance() {
    // Returns a Tag with default field values for loadFromCursor to fill.
    return new Tag();
  }

}
