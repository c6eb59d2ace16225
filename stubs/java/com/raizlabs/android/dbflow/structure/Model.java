// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): a row object of a table.
package com.raizlabs.android.dbflow.structure;

public interface Model {

    void save();

    void delete();

    void update();

    void insert();

    boolean exists();
}
