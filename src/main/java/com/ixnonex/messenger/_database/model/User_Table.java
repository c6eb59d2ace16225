/*
 * Holds the table name and the twenty column names of users as string constants, which
 * User_Adapter uses for ContentValues keys, cursor lookups and where conditions.
 */
package com.ixnonex.messenger._database.model;

public final class User_Table {
  /**
   * This must match the name hard-coded in User_Adapter's insert and create queries.
   */
  public static final String TABLE_NAME = "users";

  /**
   * The primary-key column, also used as the caching column and in the id where condition.
   */
  public static final String ID = "id";

  public static final String CREATEDAT = "createdAt";

  public static final String UPDATEDAT = "updatedAt";

  public static final String USERTYPE = "userType";

  public static final String AVATARURLSTRING = "avatarUrlString";

  public static final String AVATARTYPE = "avatarType";

  public static final String EMAIL = "email";

  public static final String SUPPORTEMAIL = "supportEmail";

  public static final String PHONENUMBER = "phoneNumber";

  public static final String FORMATTEDADDRESS = "formattedAddress";

  public static final String WEBSITE = "website";

  public static final String UTCOFFSET = "utcOffset";

  public static final String SEARCHABLENAME = "searchableName";

  public static final String ISSEARCHABLE = "isSearchable";

  public static final String COMPANYNAME = "companyName";

  public static final String COMPANYROLE = "companyRole";

  public static final String FIRSTNAME = "firstName";

  public static final String LASTNAME = "lastName";

  public static final String USERNAME = "username";

  public static final String BLOCKEDUSERIDS = "blockedUserIds";
}
