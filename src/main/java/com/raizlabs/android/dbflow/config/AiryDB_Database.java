/*
 * Declares the AiryDB database to DBFlow. The constructor does all of the registration: it tells
 * the holder that each of the seven model classes belongs to this database, files schema
 * migrations under the versions they apply to, and fills the inherited models list, table-name
 * lookup and adapter lookup for the same seven classes. The overrides after it return fixed
 * configuration constants.
 */
package com.raizlabs.android.dbflow.config;

import com.ixnonex.messenger._database.migration.Migration1;
import com.ixnonex.messenger._database.migration.Migration2;
import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.AccountEnvironment_Adapter;
import com.ixnonex.messenger._database.model.ChannelPreferences;
import com.ixnonex.messenger._database.model.ChannelPreferences_Adapter;
import com.ixnonex.messenger._database.model.MessageDraft;
import com.ixnonex.messenger._database.model.MessageDraft_Adapter;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._database.model.SavedReply_Adapter;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.Tag_Adapter;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._database.model.UserMetadata_Adapter;
import com.ixnonex.messenger._database.model.User_Adapter;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class AiryDB_Database extends BaseDatabaseDefinition {
  public AiryDB_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(ChannelPreferences.class, this);
    holder.putDatabaseForTable(Tag.class, this);
    holder.putDatabaseForTable(User.class, this);
    holder.putDatabaseForTable(AccountEnvironment.class, this);
    holder.putDatabaseForTable(UserMetadata.class, this);
    holder.putDatabaseForTable(SavedReply.class, this);
    holder.putDatabaseForTable(MessageDraft.class, this);
    // Each version key gets its own list. The list is put into migrationMap before it is filled,
    // which works because the map keeps a reference to that same list object.
    List<Migration> migration;
    migration = new ArrayList<>();
    // Migration1 is filed under version 4 and Migration2 under version 5; no other version up to
    // the current 10 has an entry.
    migrationMap.put(4, migration);
    migration.add(new Migration1());
    migration = new ArrayList<>();
    migrationMap.put(5, migration);
    migration.add(new Migration2());
    // For each model, the table name maps back to the class and the class maps to its generated
    // adapter. Adding a model needs all three entries here, plus a putDatabaseForTable call above.
    models.add(ChannelPreferences.class);
    modelTableNames.put("channel_preferences", ChannelPreferences.class);
    modelAdapters.put(ChannelPreferences.class, new ChannelPreferences_Adapter());
    models.add(Tag.class);
    modelTableNames.put("tags", Tag.class);
    modelAdapters.put(Tag.class, new Tag_Adapter());
    models.add(User.class);
    modelTableNames.put("users", User.class);
    modelAdapters.put(User.class, new User_Adapter());
    models.add(AccountEnvironment.class);
    modelTableNames.put("account_environments", AccountEnvironment.class);
    modelAdapters.put(AccountEnvironment.class, new AccountEnvironment_Adapter());
    models.add(UserMetadata.class);
    modelTableNames.put("user_metadata", UserMetadata.class);
    modelAdapters.put(UserMetadata.class, new UserMetadata_Adapter());
    models.add(SavedReply.class);
    modelTableNames.put("saved_replies", SavedReply.class);
    modelAdapters.put(SavedReply.class, new SavedReply_Adapter());
    models.add(MessageDraft.class);
    modelTableNames.put("message_drafts", MessageDraft.class);
    modelAdapters.put(MessageDraft.class, new MessageDraft_Adapter());
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // SQLite compares this number with the version stored on the device, and an upgrade runs only
    // when this one is higher.
    return 10;
  }

  @Override
  public final String getDatabaseName() {
    return "AiryDB";
  }
}
