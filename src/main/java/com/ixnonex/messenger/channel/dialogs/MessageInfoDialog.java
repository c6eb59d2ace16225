/*
 * Shows a dialog for one chat message, with its text, a timestamp and copy, share and close icons.
 * The constructor fixes the context and locale-aware date and time formats. Each call to
 * showDialog reads the first message part as text and the sent time, then builds a new
 * MaterialDialog from a custom layout. It then looks up and restyles the views, wires the icons
 * and shows the dialog. The copy and share actions both get the text captured at the moment
 * showDialog ran.
 */
package com.ixnonex.messenger.channel.dialogs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.TimeFactory;
import com.layer.atlas.util.Util;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.text.DateFormat;
import java.util.Date;

public class MessageInfoDialog {
    private final String TAG = getClass().getSimpleName();

    private final DateFormat mDateFormat;
    private final DateFormat mTimeFormat;

    private final Context context;
    private final Message message;
    private MaterialDialog materialDialog;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvTimestamp;

    private ImageView ivCopy;
    private ImageView ivShare;
    private ImageView ivClose;

    public MessageInfoDialog(@NonNull Context context, @NonNull Message message) {
        this.context = context;
        this.message = message;

        // These formats follow the device locale and its 12/24-hour setting, and are read once per
        // dialog instance.
        mDateFormat = android.text.format.DateFormat.getDateFormat(context);
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public void showDialog() {
        // Only the first part is shown; any further parts of the message are ignored.
        MessagePart part = message.getMessageParts().get(0);
        String text = "";
        // Until the part's content is ready the text stays empty, so the dialog shows a blank
        // message and copy and share pass an empty string. The bytes are decoded with the platform
        // default charset.
        if (part.isContentReady()) {
            text = new String(part.getData());
        }

        String time = "";
        Date sentAt = message.getSentAt();
        // A null sent time leaves the time empty, which later hides the timestamp row.
        if (sentAt != null) {
            time = TimeFactory.formatVerboseTimestamp(context, sentAt, mTimeFormat, mDateFormat);
        }

        materialDialog = new MaterialDialog.Builder(context)
                .autoDismiss(true)
                .customView(R.layout.dialog_message_info, false)
                .build();

        // The custom view exists only after build(), so the lookups below must follow it.
        View rootView = materialDialog.getCustomView();

        tvTitle = ButterKnife.findById(rootView, R.id.tv_title);
        tvTimestamp = ButterKnife.findById(rootView, R.id.tv_timestamp);
        tvMessage = ButterKnife.findById(rootView, R.id.tv_message);

        ivCopy = ButterKnife.findById(rootView, R.id.iv_copy);
        ivShare = ButterKnife.findById(rootView, R.id.iv_share);
        ivClose = ButterKnife.findById(rootView, R.id.iv_close);

        // beautifyViews dereferences the view fields, so it must run after the lookups above.
        beautifyViews();

        // The lambdas need an effectively final variable, and text is reassigned above, so a final
        // copy is taken.
        final String finalText = text;
        ivClose.setOnClickListener(v -> materialDialog.dismiss());
        ivCopy.setOnClickListener(v -> copyMessageToClipboard(finalText));
        ivShare.setOnClickListener(v -> shareText(finalText));

        tvMessage.setText(text);
        // GONE rather than INVISIBLE, so an absent timestamp takes no space in the layout.
        if (time.isEmpty()) {
            tvTimestamp.setVisibility(View.GONE);
        } else {
            tvTimestamp.setVisibility(View.VISIBLE);
            tvTimestamp.setText(time);
        }

        materialDialog.show();
    }

    private void copyMessageToClipboard(String text) {
        Util.copyToClipboard(context,
                R.string.clipboard_message_description, text);
        Toaster.toast(context,
                R.string.clipboard_success, Toaster.LENGTH_SHORT);
    }

    private void shareText(String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(sharingIntent,
                context.getString(R.string.chooser_share_using)));
    }

    private void beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(context));
        tvTimestamp.setTypeface(FontFactory.getRegular(context));
        tvMessage.setTypeface(FontFactory.getRegular(context));
    }
}
