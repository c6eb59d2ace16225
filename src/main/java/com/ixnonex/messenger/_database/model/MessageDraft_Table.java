/*
 * Column-name constants for message_drafts, matching the adapter's column strings.
 */
package com.ixnonex.messenger._database.model;

public final class MessageDraft_Table {
  public static final String TABLE_NAME = "message_drafts";

  /**
   * Primary Key
   */
  public static final String ID = "id";

  public static final String MESSAGE = "message";
}
