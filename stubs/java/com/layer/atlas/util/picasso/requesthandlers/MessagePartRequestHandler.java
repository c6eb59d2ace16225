// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.util.picasso.requesthandlers;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.MessagePart;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.List;

/** Lets Picasso load message parts by id: layer:///messages/&lt;uuid&gt;/parts/&lt;index&gt;. */
public class MessagePartRequestHandler extends RequestHandler {
    private final LayerClient mLayerClient;

    public MessagePartRequestHandler(LayerClient layerClient) {
        mLayerClient = layerClient;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        if (uri == null || !"layer".equals(uri.getScheme())) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && "messages".equals(segments.get(0)) && "parts".equals(segments.get(2));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        MessagePart part = mLayerClient.getMessagePart(request.uri);
        if (part == null) throw new IOException("No message part " + request.uri);
        return new Result(part.getDataStream(), Picasso.LoadedFrom.MEMORY);
    }
}
