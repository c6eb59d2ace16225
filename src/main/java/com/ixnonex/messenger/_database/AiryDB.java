/*
 * Declares the DBFlow database AiryDB, at version 10, with foreign key constraints enabled.
 */
package com.ixnonex.messenger._database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AiryDB.NAME, version = AiryDB.VERSION, foreignKeysSupported = true)
public class AiryDB {

    public static final String NAME = "AiryDB";

    static final int VERSION = 10;
}
