/*
 * Contract between the crop screen and its presenter: View lets the presenter report errors and
 * cancel the crop, and UserActionsListener loads the thumbnail and saves the cropped bitmap.
 */
package com.ixnonex.messenger.crop_avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface CropAvatarContract {

    interface View {
        void handleError(int errorType);
        void setCropCancelled(boolean cropCancelled);
        Context getContext();
    }

    interface UserActionsListener {
        Bitmap getThumbnail(Uri selectedImageUri) throws IOException;
        Uri saveBitmapToDevice(Bitmap bitmap);
    }
}
