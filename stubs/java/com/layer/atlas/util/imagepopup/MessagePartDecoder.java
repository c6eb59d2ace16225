// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.util.imagepopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.MessagePart;

import java.io.IOException;

/** Decodes a whole image message part, by part id, for SubsamplingScaleImageView. */
public class MessagePartDecoder implements ImageDecoder {
    private static LayerClient sLayerClient;

    public static void init(LayerClient layerClient) {
        sLayerClient = layerClient;
    }

    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        MessagePart part = sLayerClient.getMessagePart(uri);
        if (part == null) throw new IOException("No message part " + uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(part.getData(), 0, part.getData().length, options);
        if (bitmap == null) throw new IOException("Not an image: " + uri);
        return bitmap;
    }
}
