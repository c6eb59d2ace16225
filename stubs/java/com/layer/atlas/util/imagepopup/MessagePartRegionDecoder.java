// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.util.imagepopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.MessagePart;

import java.io.IOException;

/** Decodes tiles of an image message part, by part id, for SubsamplingScaleImageView. */
public class MessagePartRegionDecoder implements ImageRegionDecoder {
    private static LayerClient sLayerClient;
    private BitmapRegionDecoder mDecoder;

    public static void init(LayerClient layerClient) {
        sLayerClient = layerClient;
    }

    @Override
    public Point init(Context context, Uri uri) throws Exception {
        MessagePart part = sLayerClient.getMessagePart(uri);
        if (part == null) throw new IOException("No message part " + uri);
        mDecoder = BitmapRegionDecoder.newInstance(part.getData(), 0, part.getData().length, false);
        return new Point(mDecoder.getWidth(), mDecoder.getHeight());
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect rect, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = mDecoder.decodeRegion(rect, options);
        if (bitmap == null) throw new RuntimeException("Region not decoded: " + rect);
        return bitmap;
    }

    @Override
    public synchronized boolean isReady() {
        return mDecoder != null && !mDecoder.isRecycled();
    }

    @Override
    public synchronized void recycle() {
        mDecoder.recycle();
    }
}
