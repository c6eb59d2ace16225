/*
 * Drives the email log-in screen against the backend. It checks that a valid account opens
 * HomeActivity and is stored in preferences and the local database, that local and server refusals
 * show the right toast or dialog, and that the forgot-password link mails a reset. The logIn
 * helper fills both fields and clicks the button, so each check is one simulated attempt.
 */
package com.ixnonex.messenger.auth.login;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.auth.Accounts;
import com.ixnonex.messenger.home.HomeActivity;
import com.parse.ParseUser;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test public void logsInWithEmailAndPasswordAndOpensHome() throws Exception {
        // Type 1 with no extra fields is the kind of account this screen lets in.
        ParseAiryUser account = Accounts.create(1, null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        logIn(activity, account.getEmail(), Accounts.PASSWORD);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself once Home starts.
        assertTrue(activity.isFinishing());
        assertEquals(account.getObjectId(), new Prefser(activity).get("current_user_id", String.class, null));
        // Logging in also writes the user into the local DBFlow table, keyed by object id.
        assertEquals("Ona", new Select().from(User.class).byIds(account.getObjectId()).querySingle().getFirstName());
    }

    @Test public void refusesEmptyFieldsWrongPasswordAndAccountsThatMayNotLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty email is reported even though a password is present, so the email is checked
        // first.
        logIn(activity, "", "x");
        assertEquals(activity.getString(R.string.error_no_email), ShadowToast.getTextOfLatestToast());
        logIn(activity, "someone@example.com", "");
        assertEquals(activity.getString(R.string.error_please_enter_password), ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, so the toast arrives asynchronously and must be
        // awaited.
        logIn(activity, Accounts.create(1, null).getEmail(), "wrong-password");
        await(() -> activity.getString(R.string.error_login_invalid_credentials).equals(ShadowToast.getTextOfLatestToast()));

        // Each row pairs the fields set with the master key with the dialog text expected for
        // them. The accounts themselves are created as type 1, so only the field sets them apart.
        String[][] refused = {{"{\"userType\":2}", activity.getString(R.string.error_account_not_consumer_login)},
                {"{\"isSuspended\":true}", activity.getString(R.string.error_account_suspended)},
                {"{\"isDeleted\":true}", activity.getString(R.string.error_account_deleted)}};
        for (String[] account : refused) {
            logIn(activity, Accounts.create(1, account[0]).getEmail(), Accounts.PASSWORD);
            // The refusal arrives asynchronously, so the test waits until a dialog is actually
            // showing.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(account[1], dialog.getContentView().getText().toString());
            // A refused account is not left logged in.
            assertNull(ParseUser.getCurrentUser());
            // Dismissing the dialog means the next pass's await waits for a new dialog, instead of
            // passing on this one.
            dialog.dismiss();
        }
        // None of the refused attempts started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void passwordResetMailsTheAccount() throws Exception {
        String email = Accounts.create(1, null).getEmail();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView forgot = activity.findViewById(R.id.tv_forgot_password);
        Spanned link = (Spanned) forgot.getText();
        // Tapping the first clickable span on the link text opens the reset dialog.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(forgot);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not an email");
        // The positive button stays disabled while the input is not a valid email.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText(email);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> activity.getString(R.string.pw_reset_success, email).equals(ShadowToast.getTextOfLatestToast()));
        // The backend stub writes outgoing mail as files in a mail directory. The location comes
        // from PARSE_DATA_DIR, with a fixed default when that variable is unset.
        File mail = new File(System.getenv().getOrDefault("PARSE_DATA_DIR", "/tmp/parse-server-stub"), "mail");
        // Exactly one mail file whose name starts with the address must appear.
        await(() -> mail.list((dir, name) -> name.startsWith(email)).length == 1);
    }

    /**
     * The fields are filled before the click, because the click reads whatever they contain at
     * that moment.
     */
    private static void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
