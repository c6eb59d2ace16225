package com.ixnonex.messenger.channel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger.channel.dialogs.MessageInfoDialog;
import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Cell for plain text messages (a single text/plain part), in a bubble on the right for the user's
 * own messages, on the left for others, centred on a white card for messages with no sending user.
 * A long press opens the message's info dialog (time, copy, share).
 */
public class UserTextMsgCellFactory extends AtlasCellFactory<UserTextMsgCellFactory.CellHolder, UserTextMsgCellFactory.TextInfo> {

    public UserTextMsgCellFactory() {
        super(262144);
    }

    public static boolean isType(Message message) {
        List<MessagePart> parts = message.getMessageParts();
        return parts.size() == 1 && parts.get(0).getMimeType().equals("text/plain");
    }

    @Override
    public boolean isBindable(Message message) {
        return isType(message);
    }

    @Override
    public CellHolder createCellHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        View v = layoutInflater.inflate(R.layout.item_user_text_message, cellView, true);
        return new CellHolder(v, isMe);
    }

    @Override
    public TextInfo parseContent(LayerClient layerClient, ParticipantProvider participantProvider, Message message) {
        MessagePart part = message.getMessageParts().get(0);
        String text = part.isContentReady() ? new String(part.getData(), Charset.forName("UTF-8")) : "";
        // messages without a sender user id are shown centered
        return new TextInfo(text, message.getSender().getUserId() == null ? 1 : 0);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void bindCellHolder(final CellHolder cellHolder, TextInfo info, final Message message, CellHolderSpecs specs) {
        cellHolder.tvMessage.setText(info.text);
        cellHolder.cardMessage.setOnLongClickListener(v -> {
            new MessageInfoDialog(v.getContext(), message).showDialog();
            return true;
        });

        // Holders are reused, so gravity and colour are set for every message.
        if (info.msgType == 1) {
            cellHolder.llRoot.setGravity(Gravity.CENTER_HORIZONTAL);
            cellHolder.cardMessage.setCardBackgroundColor(
                    ContextCompat.getColor(cellHolder.getContext(), android.R.color.white));
        } else {
            cellHolder.llRoot.setGravity(cellHolder.isMe ? Gravity.RIGHT : Gravity.LEFT);
            cellHolder.cardMessage.setCardBackgroundColor(ContextCompat.getColor(cellHolder.getContext(),
                    cellHolder.isMe ? R.color.message_color_me : R.color.message_color_them));
        }
    }

    static class CellHolder extends AtlasCellFactory.CellHolder {

        final boolean isMe;
        final LinearLayout llRoot;
        final CardView cardMessage;
        final TextView tvMessage;

        CellHolder(View view, boolean isMe) {
            this.isMe = isMe;
            llRoot = ButterKnife.findById(view, R.id.ll_root);
            cardMessage = ButterKnife.findById(view, R.id.card_message);
            tvMessage = ButterKnife.findById(view, R.id.tv_message);
            tvMessage.setTypeface(FontFactory.getRegular(view.getContext()));
        }

        Context getContext() {
            return tvMessage.getContext();
        }
    }

    /**
     * The decoded text and how to place it: 0 a user's message, 1 a message with no sending user.
     */
    public static class TextInfo implements ParsedContent {
        final String text;
        final int msgType;

        TextInfo(String text, int msgType) {
            this.text = text;
            this.msgType = msgType;
        }

        @Override
        public int sizeOf() {
            return text.getBytes().length + 4;
        }
    }
}
