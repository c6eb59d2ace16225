// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the models a process transaction works on.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessModelInfo<ModelClass extends Model> {

    final List<ModelClass> models;

    private ProcessModelInfo(Collection<ModelClass> models) {
        this.models = new ArrayList<>(models);
    }

    public static <ModelClass extends Model> ProcessModelInfo<ModelClass> withModels(Collection<ModelClass> models) {
        return new ProcessModelInfo<>(models);
    }
}
