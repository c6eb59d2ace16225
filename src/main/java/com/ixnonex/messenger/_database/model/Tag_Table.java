/*
 * Table and column names used by Tag_Adapter; they must match the names in its creation query.
 */
package com.ixnonex.messenger._database.model;

public final class Tag_Table {
  public static final String TABLE_NAME = "tags";
  public static final String ID = "id";
  public static final String MASTERUSERID = "masterUserId";
  public static final String TAGTEXT = "tagText";
  public static final String ISDELETED = "isDeleted";
}
