package com.ixnonex.messenger.crop_avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the picked image downscaled for cropping and writes the crop to a file in the app's cache.
 */
public class CropAvatarPresenter implements CropAvatarContract.UserActionsListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * The longest side, in pixels, of the image handed to the crop view.
     */
    private static final int THUMBNAIL_SIZE = 1024;

    private final CropAvatarContract.View mView;

    public CropAvatarPresenter(CropAvatarContract.View view) {
        this.mView = view;
    }

    /**
     * Decodes the image in two passes: the first reads only its size, the second decodes it with
     * the power-of-two sample size that keeps it near THUMBNAIL_SIZE. An image that cannot be
     * decoded goes to handleError(0) and gives null.
     */
    @Override
    public Bitmap getThumbnail(Uri selectedImageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = mView.getContext().getContentResolver().openInputStream(selectedImageUri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        int longestSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longestSide / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        input = mView.getContext().getContentResolver().openInputStream(selectedImageUri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();

        if (bitmap == null) {
            mView.handleError(0);
        }
        return bitmap;
    }

    /**
     * Returns a file Uri, because the callers read the crop back through its path. Null when there
     * is no bitmap or the file cannot be written.
     */
    @Override
    public Uri saveBitmapToDevice(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File avatarFile = new File(mView.getContext().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(avatarFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.d(TAG, "saveBitmapToDevice: " + e.getMessage());
            return null;
        }
        return Uri.fromFile(avatarFile);
    }
}
