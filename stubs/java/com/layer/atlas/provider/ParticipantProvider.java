// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.provider;

import java.util.Map;

/** Resolves user ids to participants for the app. */
public interface ParticipantProvider {
    /** Fills result (a new map when null) with the participants whose name matches filter, and returns it. */
    Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result);

    /** Null when the user is unknown. */
    Participant getParticipant(String userId);
}
