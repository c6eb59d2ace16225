/*
 * Event carrying one action code, CANCEL or RETRY, fixed at construction; any int is accepted.
 */
package com.ixnonex.messenger._model._eventbus;

public class FileSenderServiceEvent {

    public static final int CANCEL = 0;
    public static final int RETRY = 1;
    public final int action;

    public FileSenderServiceEvent(int action) {
        this.action = action;
    }
}
