// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.messagetypes.generic;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.Charset;

/** Catch-all cell: shows each part's text, or its MIME type and size. */
public class GenericCellFactory extends AtlasCellFactory<GenericCellFactory.CellHolder, GenericCellFactory.Content> {

    public GenericCellFactory() {
        super(256 * 1024);
    }

    @Override
    public boolean isBindable(Message message) {
        return true;
    }

    @Override
    public CellHolder createCellHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        TextView text = new TextView(cellView.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                cellView.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(isMe ? Gravity.END : Gravity.START);
        cellView.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(text);
    }

    @Override
    public Content parseContent(LayerClient layerClient, ParticipantProvider participantProvider, Message message) {
        StringBuilder text = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            if (text.length() > 0) text.append('\n');
            if (part.getMimeType().startsWith("text/")) {
                text.append(new String(part.getData(), Charset.forName("UTF-8")));
            } else {
                text.append(part.getMimeType()).append(" (").append(part.getSize()).append(" bytes)");
            }
        }
        return new Content(text.toString());
    }

    @Override
    public void bindCellHolder(CellHolder cellHolder, Content cached, Message message, CellHolderSpecs specs) {
        cellHolder.mText.setText(cached.mText);
    }

    public static class CellHolder extends AtlasCellFactory.CellHolder {
        final TextView mText;

        CellHolder(TextView text) {
            mText = text;
        }
    }

    public static class Content implements AtlasCellFactory.ParsedContent {
        final String mText;

        Content(String text) {
            mText = text;
        }

        @Override
        public int sizeOf() {
            return mText.length() * 2;
        }
    }
}
