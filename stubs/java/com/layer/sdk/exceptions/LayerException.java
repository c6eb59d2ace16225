// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.exceptions;

/** Unchecked, so callers may catch it or let it pass. */
public class LayerException extends RuntimeException {
    public LayerException(String message) {
        super(message);
    }
}
