// Stand-in for the holder DBFlow 2's annotation processor generates (missing from the tree):
// registers the Boolean converter and the app's one database definition, AiryDB_Database.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        new AiryDB_Database(this);
    }
}
