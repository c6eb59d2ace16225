// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.messagetypes;

import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;

/**
 * Makes and binds the cells of one kind of message in a message list. Parsed content is cached by
 * message id, up to the byte size given to the constructor.
 */
public abstract class AtlasCellFactory<Tholder extends AtlasCellFactory.CellHolder, Tcache extends AtlasCellFactory.ParsedContent> {
    private final LruCache<String, Tcache> mCache;

    public AtlasCellFactory(int cacheBytes) {
        mCache = new LruCache<String, Tcache>(cacheBytes) {
            @Override
            protected int sizeOf(String key, Tcache value) {
                return value.sizeOf();
            }
        };
    }

    public abstract boolean isBindable(Message message);

    /** Inflates the cell into cellView and returns its holder. */
    public abstract Tholder createCellHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater);

    public abstract Tcache parseContent(LayerClient layerClient, ParticipantProvider participantProvider, Message message);

    public abstract void bindCellHolder(Tholder cellHolder, Tcache cached, Message message, CellHolderSpecs specs);

    /** The message's parsed content, parsed once; null content is not cached. */
    public Tcache getParsedContent(LayerClient layerClient, ParticipantProvider participantProvider, Message message) {
        String id = message.getId().toString();
        Tcache content = mCache.get(id);
        if (content == null) {
            content = parseContent(layerClient, participantProvider, message);
            if (content != null) mCache.put(id, content);
        }
        return content;
    }

    public static abstract class CellHolder {
    }

    /** Where a cell is bound: whose message, its row, and the room the cell may take. */
    public static class CellHolderSpecs {
        public boolean isMe;
        public int position;
        public int maxWidth;
        public int maxHeight;
    }

    public interface ParsedContent {
        /** Approximate bytes held, for the cache. */
        int sizeOf();
    }
}
