/*
 * Column-name constants for channel_preferences, matching the names the adapter reads and writes.
 */
package com.ixnonex.messenger._database.model;

public final class ChannelPreferences_Table {
  public static final String TABLE_NAME = "channel_preferences";

  /**
   * Primary Key
   */
  public static final String ID = "id";

  public static final String DISMISSEDSENDINGINFO = "dismissedSendingInfo";
}
