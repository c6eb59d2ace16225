// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the tree only declares a field of this type
// (ProfileActivity) and never creates or registers one, so no member is needed.
package com.raizlabs.android.dbflow.runtime;

public class FlowContentObserver {
}
