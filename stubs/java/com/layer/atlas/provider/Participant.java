// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.provider;

import android.net.Uri;

/** A user as conversations show it. */
public interface Participant extends Comparable<Participant> {
    String getId();

    String getName();

    Uri getAvatarUrl();
}
