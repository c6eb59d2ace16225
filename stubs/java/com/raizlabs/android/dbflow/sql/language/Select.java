// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): SELECT * of whole rows.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class Select {

    public Select() {
    }

    public <ModelClass extends Model> From<ModelClass> from(Class<ModelClass> table) {
        return new From<>(table);
    }
}
