// Stand-in for Firebase Storage's com.google.firebase.storage.StorageReference (the Firebase SDK
// and its service are not served): a path inside a bucket folder of FirebaseStorage's root.
package com.google.firebase.storage;

import java.io.File;
import java.io.InputStream;

public class StorageReference {

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path + "/" + pathString);
    }

    /** Starts storing the stream's bytes at this path; the stream is read but not closed. */
    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        if (path.isEmpty() || path.contains("..")) {
            throw new IllegalArgumentException("bad storage path: " + path);
        }
        return new UploadTask(new File(bucket, path), stream, metadata);
    }
}
