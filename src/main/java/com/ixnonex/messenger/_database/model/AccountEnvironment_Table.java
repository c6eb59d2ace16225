/*
 * Column-name constants for account_environments, matching the names the adapter uses for
 * ContentValues keys, cursor lookups and conditions.
 */
package com.ixnonex.messenger._database.model;

public final class AccountEnvironment_Table {
  public static final String TABLE_NAME = "account_environments";

  /**
   * Primary Key
   */
  public static final String ID = "id";

  public static final String USERID = "userId";

  public static final String TAGS = "tags";

  public static final String SAVEDREPLIES = "savedReplies";
}
