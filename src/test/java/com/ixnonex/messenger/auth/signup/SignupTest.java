/*
 * Drives the email sign-up screen. A valid form creates a type-1 user whose username is the email,
 * opens HomeActivity, and stores the user in preferences and the local database. Empty fields, a
 * short password and missing or mismatched confirmations are refused locally, before any server
 * call. A taken email is refused by the server and shown as a toast.
 */
package com.ixnonex.messenger.auth.signup;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTest {

    @Test public void signsUpWithEmailAndOpensHome() throws Exception {
        // A nanoTime suffix keeps the email unused on the backend.
        String email = "signup" + System.nanoTime() + "@example.com";
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();

        signUp(activity, email, "Sam", "Lee", "password1", "password1");

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ParseAiryUser me = (ParseAiryUser) ParseUser.getCurrentUser();
        // Email sign-up uses the email as the username.
        assertEquals(email, me.getUsername());
        assertEquals(1, me.getUserType().intValue());
        assertEquals(me.getObjectId(), new Prefser(activity).get("current_user_id", String.class, null));
        // The last name reaches the local DBFlow row, keyed by object id.
        assertEquals("Lee", new Select().from(User.class).byIds(me.getObjectId()).querySingle().getLastName());
    }

    @Test public void checksTheFormBeforeAskingTheServerAndShowsTheServersRefusal() throws Exception {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        String empty = activity.getString(R.string.error_cannot_be_empty);

        // With every field empty, each field gets its own error rather than the checks stopping at
        // the first one.
        signUp(activity, "", "", "", "", "");
        assertEquals(empty, field(activity, R.id.et_email_input).getError());
        assertEquals(empty, field(activity, R.id.et_first_name).getError());
        assertEquals(empty, field(activity, R.id.et_last_name).getError());
        // The quantity string, built with 8, matches the error for a password under the minimum
        // length of eight characters.
        assertEquals(activity.getResources().getQuantityString(R.plurals.password_too_short, 8, 8),
                field(activity, R.id.et_password).getError());
        // No toast shows, so the form check stopped these attempts before any request was sent.
        assertNull(ShadowToast.getLatestToast());

        // A missing confirmation is reported as a toast, not as a field error.
        signUp(activity, "sam@example.com", "Sam", "Lee", "password1", "");
        assertEquals(activity.getString(R.string.error_reenter_password), ShadowToast.getTextOfLatestToast());
        signUp(activity, "sam@example.com", "Sam", "Lee", "password1", "password2");
        assertEquals(activity.getString(R.string.error_mismatch_confirm_password), ShadowToast.getTextOfLatestToast());
        // On a mismatch, focus moves to the confirmation field.
        assertTrue(field(activity, R.id.et_confirm_password).hasFocus());

        signUp(activity, Accounts.create(1, null).getEmail(), "Sam", "Lee", "password1", "password1");
        // This message text comes from the server, not from app resources, so it is compared as a
        // literal.
        await(() -> "This email address is already in use.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static EditText field(SignupActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills all five fields and then clicks create, so each call is one full attempt that does not
     * depend on values left by the previous one.
     */
    private static void signUp(SignupActivity activity, String email, String first, String last, String password, String again) {
        field(activity, R.id.et_email_input).setText(email);
        field(activity, R.id.et_first_name).setText(first);
        field(activity, R.id.et_last_name).setText(last);
        field(activity, R.id.et_password).setText(password);
        field(activity, R.id.et_confirm_password).setText(again);
        activity.findViewById(R.id.btn_create_account).performClick();
    }
}
