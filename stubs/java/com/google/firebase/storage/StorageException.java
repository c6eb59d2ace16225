// Stand-in for Firebase Storage's com.google.firebase.storage.StorageException (the Firebase SDK
// and its service are not served): why an upload failed.
package com.google.firebase.storage;

public class StorageException extends Exception {

    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_CANCELED = -2;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
