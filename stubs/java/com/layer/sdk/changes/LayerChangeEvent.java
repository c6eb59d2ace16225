// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.changes;

import java.util.Collections;
import java.util.List;

/** The changes of one operation on the service, as one client sees them. */
public class LayerChangeEvent {
    private final List<LayerChange> mChanges;

    public LayerChangeEvent(List<LayerChange> changes) {
        mChanges = Collections.unmodifiableList(changes);
    }

    public List<LayerChange> getChanges() {
        return mChanges;
    }
}
