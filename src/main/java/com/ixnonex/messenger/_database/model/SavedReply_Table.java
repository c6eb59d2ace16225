/*
 * Column-name constants for saved_replies, matching the strings the adapter uses for ContentValues
 * keys, cursor lookups and conditions.
 */
package com.ixnonex.messenger._database.model;

public final class SavedReply_Table {
  public static final String TABLE_NAME = "saved_replies";

  /**
   * Primary Key
   */
  public static final String ID = "id";

  public static final String MASTERUSERID = "masterUserId";

  public static final String REPLYTEXT = "replyText";

  public static final String ISDELETED = "isDeleted";
}
