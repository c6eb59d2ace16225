/*
 * Names of the user_metadata table and its columns, used by UserMetadata_Adapter and matching its
 * creation query.
 */
package com.ixnonex.messenger._database.model;

public final class UserMetadata_Table {
  public static final String TABLE_NAME = "user_metadata";
  public static final String ID = "id";
  public static final String MASTERUSERID = "masterUserId";
  public static final String SLAVEUSERID = "slaveUserId";
  public static final String TAGS = "tags";
}
