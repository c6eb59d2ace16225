/*
 * Maps ChannelPreferences objects to rows of the channel_preferences table: a text id as primary
 * key and a nullable Boolean stored as an integer. The Boolean passes through DBFlow's registered
 * Boolean type converter in both directions. It becomes an Integer when bound and is rebuilt from
 * the stored int when loaded, so the binders and loadFromCursor depend on that same converter.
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

public final class ChannelPreferences_Adapter extends ModelAdapter<ChannelPreferences> {
  public ChannelPreferences_Adapter() {
  }

  @Override
  public Class<ChannelPreferences> getModelClass() {
    return ChannelPreferences.class;
  }

  @Override
  public String getTableName() {
    return "channel_preferences";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Bind index 1 is the id and index 2 is the flag, and bindToStatement must follow this order.
    return "INSERT INTO `channel_preferences` (`ID`, `DISMISSEDSENDINGINFO`) VALUES (?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, ChannelPreferences channelPreferences) {
    if (channelPreferences.id != null) {
      sqLiteStatement.bindString(1, channelPreferences.id);
    } else {
      sqLiteStatement.bindNull(1);
    }

    // The converter's result is cast to Integer, so a Boolean converter that returns another type
    // fails here with ClassCastException. A null result is bound as SQL NULL.
    Object dismissedSendingInfoValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(channelPreferences.dismissedSendingInfo);
    if (dismissedSendingInfoValue != null) {
      sqLiteStatement.bindLong(2, ((Integer)dismissedSendingInfoValue).intValue());
    } else {
      sqLiteStatement.bindNull(2);
    }

  }

  @Override
  public void bindToContentValues(ContentValues contentValues, ChannelPreferences channelPreferences) {
    if (channelPreferences.id != null) {
      contentValues.put("id", channelPreferences.id);
    } else {
      contentValues.putNull("id");
    }

    // Uses the same conversion as bindToStatement, so rows written through ContentValues hold the
    // same integer as rows written by the insert statement.
    Object dismissedSendingInfoValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(channelPreferences.dismissedSendingInfo);
    if (dismissedSendingInfoValue != null) {
      contentValues.put("dismissedSendingInfo", (Integer)dismissedSendingInfoValue);
    } else {
      contentValues.putNull("dismissedSendingInfo");
    }

  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, ChannelPreferences channelPreferences) {
    if (channelPreferences.id != null) {
      contentValues.put("id", channelPreferences.id);
    } else {
      contentValues.putNull("id");
    }

    Object dismissedSendingInfoValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(channelPreferences.dismissedSendingInfo);
    if (dismissedSendingInfoValue != null) {
      contentValues.put("dismissedSendingInfo", (Integer)dismissedSendingInfoValue);
    } else {
      contentValues.putNull("dismissedSendingInfo");
    }

  }

  @Override
  public boolean exists(ChannelPreferences channelPreferences) {
    // Looks the row up by id only, through getPrimaryModelWhere.
    return new Select().from(ChannelPreferences.class).where(this.getPrimaryModelWhere(channelPreferences)).hasData();
  }

  @Override
  public void loadFromCursor(Cursor cursor, ChannelPreferences channelPreferences) {
    int id = cursor.getColumnIndex("id");
    if (id != -1) {
      if (cursor.isNull(id)) {
        channelPreferences.id = null;
      } else {
        channelPreferences.id = cursor.getString(id);
      }
    }

    // A SQL NULL stays a null Boolean, which keeps "unset" distinct from false. Otherwise the
    // stored int goes back through the converter used on write. If the column is absent, the field
    // is left unchanged.
    int dismissedSendingInfo = cursor.getColumnIndex("dismissedSendingInfo");
    if (dismissedSendingInfo != -1) {
      if (cursor.isNull(dismissedSendingInfo)) {
        channelPreferences.dismissedSendingInfo = null;
      } else {
        channelPreferences.dismissedSendingInfo = (Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(dismissedSendingInfo));
      }
    }

  }

  @Override
  public boolean hasCachingId() {
    // Caching is keyed by id. getCachingIdFromCursorIndex reads the id as a string to match
    // getCachingId.
    return true;
  }

  @Override
  public Object getCachingId(ChannelPreferences channelPreferences) {
    return channelPreferences.id;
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
  public ConditionQueryBuilder<ChannelPreferences> getPrimaryModelWhere(ChannelPreferences channelPreferences) {
    return new ConditionQueryBuilder<>(ChannelPreferences.class, Condition.column("id").is(channelPreferences.id));
  }

  @Override
  public ConditionQueryBuilder<ChannelPreferences> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(ChannelPreferences.class, Condition.column("id").is("?"));
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS makes this safe to run repeatedly. The INTEGER column holds the converter's
    // output for dismissedSendingInfo.
    return "CREATE TABLE IF NOT EXISTS `channel_preferences`(`id` TEXT(0), `dismissedSendingInfo` INTEGER(0), PRIMARY KEY(`id`));";
  }

  @Override
  public final ChannelPreferences newInstance() {
    return new ChannelPreferences();
  }
}
