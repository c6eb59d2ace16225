/*
 * Shows a dialog that asks for an e-mail address and, when the user confirms, asks Parse to send a
 * password-reset message to that address. The input callback runs on each edit and enables the
 * reset button only while the text is a valid e-mail. Pressing reset first calls onStartRequest on
 * the listener, then starts the background request, and finally reports the address and any error
 * through done.
 */
package com.ixnonex.messenger.auth.login.dialogs;

import android.content.Context;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.ValidityUtils;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

import fj.data.Option;

/**
 * Keeps only the context and listener, and each call to show builds a new dialog.
 */
public class PasswordResetDialog {
    private final Context context;
    private final PasswordResetListener listener;

    public PasswordResetDialog(final Context context, final PasswordResetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        final String title = context.getString(R.string.reset_password);
        final String hintString = context.getString(R.string.hint_reset_password);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(title)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .alwaysCallInputCallback()
                .input(hintString, "", false, (dialog, sequence) -> {
                    // the reset button is only enabled for a valid e-mail address
                    if(ValidityUtils.isValidEmail(sequence.toString())) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    } else {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    }
                })
                .neutralText(R.string.cancel)
                .positiveText(R.string.reset)
                .onPositive((dialog, which) -> {
                    listener.onStartRequest();
                    // When the Option holds no value, no request starts, so onStartRequest is not
                    // followed by done.
                    Option.fromString(dialog.getInputEditText().getText().toString()).foreachDoEffect(email -> {
                        ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
                            @Override
                            public void done(ParseException e) {
                                // By Parse's callback convention, e is null when the request
                                // succeeded.
                                listener.done(email, e);
                            }
                        });
                    });
                });
        dialogBuilder.show();
    }

    /**
     * onStartRequest fires before the request begins, and done fires once it finishes.
     */
    public interface PasswordResetListener {
        void done(final String email, final ParseException exception);
        void onStartRequest();
    }
}
