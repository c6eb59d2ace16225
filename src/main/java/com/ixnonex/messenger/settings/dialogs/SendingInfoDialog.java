/*
 * Shows an explanatory dialog about sending info, with an OK button and a neutral button that
 * opens a support chat. Each showDialog call builds and shows a new MaterialDialog from the stored
 * context.
 */
package com.ixnonex.messenger.settings.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger.channel.ChannelActivity;

public class SendingInfoDialog {

    private final String TAG = getClass().getSimpleName();
    private final Context context;

    public SendingInfoDialog(@NonNull Context context) {
        this.context = context;
    }

    public void showDialog() {
        // autoDismiss closes the dialog after any button press, so the OK button needs no handler.
        new MaterialDialog.Builder(context)
                .autoDismiss(true)
                .title(R.string.title_sending_info)
                .content(R.string.description_sending_info)
                .positiveText(R.string.ok)
                .neutralText(R.string.chat_with_support)
                .onNeutral((dialog, which) -> {
                    // Starts ChannelActivity with a fixed identifier, the support display name
                    // from resources and ChannelActivity's participant-type constant; the two null
                    // arguments are passed as they are.
                    context.startActivity(
                            ChannelActivity.activityIntent(context, null, "Ef03JRFePb",
                                    context.getResources().getString(R.string.airy_support_name),
                                    null, ChannelActivity.PARTICIPANT_TYPE_AIRY_USER));
                })
                .build()
                .show();
    }
}
