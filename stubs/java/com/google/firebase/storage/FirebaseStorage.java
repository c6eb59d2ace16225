// Stand-in for Firebase Storage's com.google.firebase.storage.FirebaseStorage (the Firebase SDK and
// its service are not served): files are kept under the app's files dir, in firebase-storage/.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** The storage of the running application (found as Firebase finds it, without a Context). */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(currentApplication().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** A reference to gs://bucket/path: the bucket is a folder of the storage root. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("not a gs:// url: " + url);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new StorageReference(new File(root, uri.getAuthority()), path);
    }
}
