// Stand-in for Firebase Storage's com.google.firebase.storage.UploadTask (the Firebase SDK and its
// service are not served): copies a stream into a file on a background thread, then calls either
// the success or the failure listeners on the main thread, as Firebase does.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class UploadTask {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final File target;
    private volatile boolean cancelled;
    // Set on the main thread once the upload ended; until then listeners wait.
    private TaskSnapshot snapshot;
    private Exception failure;

    UploadTask(File target, InputStream stream, StorageMetadata metadata) {
        this.target = target;
        Thread thread = new Thread(() -> {
            try {
                // The upload is only a local file copy, so the snapshot's download URL is a file:
                // Uri of that copy, not a URL served by Firebase Storage.
                Uri downloadUrl = store(target, stream, metadata);
                mainHandler.post(() -> finish(new TaskSnapshot(downloadUrl), null));
            } catch (StorageException e) {
                mainHandler.post(() -> finish(null, e));
            }
        }, "UploadTask " + target.getName());
        thread.start();
    }

    private Uri store(File target, InputStream stream, StorageMetadata metadata) throws StorageException {
        try {
            File folder = target.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    if (cancelled) {
                        throw new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.", null);
                    }
                    out.write(buffer, 0, n);
                }
            }
            // Custom metadata is written as a properties file named after the target plus
            // .metadata, in the same folder, instead of being sent to a storage service.
            if (metadata != null) {
                Properties properties = new Properties();
                for (Map.Entry<String, String> entry : metadata.customMetadata.entrySet()) {
                    properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
                try (OutputStream out = new FileOutputStream(new File(folder, target.getName() + ".metadata"))) {
                    properties.store(out, null);
                }
            }
            return Uri.fromFile(target);
        } catch (IOException e) {
            throw new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e);
        }
    }

    private void finish(TaskSnapshot result, Exception error) {
        if (cancelled && error == null) {
            // cancelled after the last byte was read: still counts as cancelled
            error = new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.", null);
        }
        if (error != null) {
            target.delete();
            new File(target.getParentFile(), target.getName() + ".metadata").delete();
            result = null;
        }
        snapshot = result;
        failure = error;
        if (error == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                listener.onSuccess(result);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(error);
            }
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (snapshot != null && failure == null) {
            mainHandler.post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (failure != null) {
            mainHandler.post(() -> listener.onFailure(failure));
        }
        return this;
    }

    /** Stops an upload still running; false when it had already ended. */
    public boolean cancel() {
        if (snapshot != null || failure != null || cancelled) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public class TaskSnapshot {

        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
