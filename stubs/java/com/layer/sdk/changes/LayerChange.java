// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.changes;

/** One change: a Conversation or Message of the client inserted, updated or deleted. */
public class LayerChange {
    public enum Type { INSERT, UPDATE, DELETE }

    private final Type mType;
    private final Object mObject;

    public LayerChange(Type type, Object object) {
        mType = type;
        mObject = object;
    }

    public Type getChangeType() {
        return mType;
    }

    /** The client's Conversation or Message object. */
    public Object getObject() {
        return mObject;
    }
}
