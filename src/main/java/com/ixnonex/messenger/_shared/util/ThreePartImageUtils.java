/*
 * Builds a three-part Layer image message from a uri: the whole file is read into memory, decoded
 * once to learn its size and make the preview, and the parts are added in a fixed order that the
 * index-based getters depend on.
 */
package com.ixnonex.messenger._shared.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image messages of three parts: the full image, a preview of at most 512x512 and a JSON part with
 * the full image's orientation (0 = 0°, 1 = 180°, 2 = 270°, 3 = 90°, as ImageViewerActivity reads
 * it), width and height.
 */
public class ThreePartImageUtils {

    private static final int PREVIEW_MAX = 512;

    /**
     * Index 0, 1 and 2 match the order newThreePartImageMessage adds the parts; a message with
     * fewer parts makes these getters throw.
     */
    public static MessagePart getFullPart(Message message) {
        return message.getMessageParts().get(0);
    }

    public static MessagePart getPreviewPart(Message message) {
        return message.getMessageParts().get(1);
    }

    public static MessagePart getInfoPart(Message message) {
        return message.getMessageParts().get(2);
    }

    /**
     * Reads the image at uri (content:// or file://). Null when it is not an image.
     */
    public static Message newThreePartImageMessage(Context context, LayerClient layerClient, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) return null;
        ByteArrayOutputStream full = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) full.write(buffer, 0, n);
        } finally {
            in.close();
        }
        byte[] fullBytes = full.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(fullBytes, 0, fullBytes.length);
        // Bytes that BitmapFactory cannot decode mean the uri is not an image.
        if (bitmap == null) return null;

        // Shrinks the longer side to 512 and never enlarges: 2048x1536 gives scale 0.25 and a
        // 512x384 preview, while 300x200 gives min(1, 1.7) = 1 and stays 300x200.
        float scale = Math.min(1f, (float) PREVIEW_MAX / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps a very thin image at least one pixel wide: 5000x4 scales by
        // 0.1024 to 512x0.41, which rounds to 0 and becomes 1.
        Bitmap preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream previewBytes = new ByteArrayOutputStream();
        preview.compress(Bitmap.CompressFormat.JPEG, 75, previewBytes);

        JSONObject info = new JSONObject();
        try {
            // Orientation comes from the EXIF of the original bytes, while width and height are of
            // the decoded bitmap, which is not rotated.
            info.put("orientation", orientation(new ExifInterface(new ByteArrayInputStream(fullBytes))));
            info.put("width", bitmap.getWidth());
            info.put("height", bitmap.getHeight());
        } catch (JSONException e) {
            throw new IOException(e);
        }

        return layerClient.newMessage(new MessageOptions(),
                layerClient.newMessagePart("image/jpeg", fullBytes),
                layerClient.newMessagePart("image/jpeg+preview", previewBytes.toByteArray()),
                layerClient.newMessagePart("application/json+imageSize", info.toString().getBytes()));
    }

    /**
     * Any other EXIF value, flips and a missing tag included, maps to 0.
     */
    private static int orientation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 1;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 2;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 3;
            default:
                return 0;
        }
    }
}
