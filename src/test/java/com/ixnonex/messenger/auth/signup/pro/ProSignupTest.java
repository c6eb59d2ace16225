/*
 * Walks the three-step business sign-up form, where each click on btn_next checks the step's
 * fields. The steps are company email, then company name with an optional avatar, then password,
 * confirmation and username. A successful run creates a type-4 user with the company name and an
 * avatar file, then opens ClaimIntActivity. The second test checks each step's local and
 * server-side refusals. An invalid step keeps the form on its current step.
 */
package com.ixnonex.messenger.auth.signup.pro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.auth.Accounts;
import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity;
import com.ixnonex.messenger.crop_avatar.CropAvatarActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ProSignupTest extends AppTest {

    @Test public void createsABusinessAccountWithItsAvatarThroughTheForms() throws Exception {
        // Setting this preference makes the app open ClaimIntActivity after sign-up, which the
        // final assertion expects.
        new Prefser(RuntimeEnvironment.getApplication()).put("should_show_claim_interstitial", true);
        // The storage permissions are granted ahead of time, so tapping add photo goes straight to
        // the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String username = "pro" + System.nanoTime();
        ProSignupActivity activity = Robolectric.buildActivity(ProSignupActivity.class).setup().get();

        next(activity, R.id.et_company_email, username + "@example.com");
        // The email has to be checked by the server before form2 appears, so the test waits for
        // it.
        await(() -> shown(activity, R.id.form2));
        activity.findViewById(R.id.rl_add_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's answer is any content URI; the screen passes it on to the crop activity.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        // Writes a few bytes into a cache file, which then stands as the cropped image the crop
        // activity returns.
        File avatar = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));
        // The picker and crop launches are cleared, so the await below sees only the launch that
        // follows sign-up.
        shadowOf(activity).clearNextStartedActivities();
        next(activity, R.id.et_company_name, "Ona Bakery");
        text(activity, R.id.et_password, "password1");
        text(activity, R.id.et_password_confirm, "password1");
        // Clicking next on the last step submits the whole sign-up.
        next(activity, R.id.et_username, username);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ClaimIntActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ParseAiryUser me = (ParseAiryUser) ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId());
        assertEquals(username, me.getUsername());
        // Business accounts are saved with user type 4.
        assertEquals(4, me.getUserType().intValue());
        assertEquals("Ona Bakery", me.getCompanyName());
        // The cropped file was uploaded and stored in the user's avatar field.
        assertNotNull(me.getParseFile("avatar"));
        assertEquals(me.getObjectId(), new Prefser(activity).get("current_user_id", String.class, null));
    }

    @Test public void formsRefuseBadOrTakenValues() throws Exception {
        ParseAiryUser taken = Accounts.create(1, null);
        ProSignupActivity activity = Robolectric.buildActivity(ProSignupActivity.class).setup().get();

        // A malformed email is refused at once, without waiting on the server.
        next(activity, R.id.et_company_email, "not an email");
        assertEquals(activity.getString(R.string.error_invalid_email), error(activity, R.id.et_company_email));
        next(activity, R.id.et_company_email, taken.getEmail());
        // A taken email is only known after the server answers, so the test waits for the field
        // error.
        await(() -> activity.getString(R.string.error_email_taken).equals(error(activity, R.id.et_company_email)));
        next(activity, R.id.et_company_email, "free" + System.nanoTime() + "@example.com");
        await(() -> shown(activity, R.id.form2));

        next(activity, R.id.et_company_name, "");
        assertEquals(activity.getString(R.string.error_cannot_be_empty), error(activity, R.id.et_company_name));
        next(activity, R.id.et_company_name, "Taken Bakery");
        // form3 appears with no avatar chosen, so the photo is optional.
        assertEquals(true, shown(activity, R.id.form3));

        text(activity, R.id.et_password, "short");
        next(activity, R.id.et_username, "someone");
        // The password checks run when next is clicked on the last step, and a short password is
        // reported on the password field.
        assertEquals(activity.getResources().getQuantityString(R.plurals.password_too_short, 8, 8), error(activity, R.id.et_password));
        text(activity, R.id.et_password, "password1");
        text(activity, R.id.et_password_confirm, "password2");
        next(activity, R.id.et_username, "someone");
        assertEquals(activity.getString(R.string.error_mismatch_confirm_password), error(activity, R.id.et_password_confirm));
        text(activity, R.id.et_password_confirm, "password1");
        next(activity, R.id.et_username, taken.getUsername());
        // A taken username is reported asynchronously, and the form stays on step three.
        await(() -> activity.getString(R.string.error_username_taken).equals(error(activity, R.id.et_username)));
        assertEquals(true, shown(activity, R.id.form3));
    }

    private static boolean shown(Activity activity, int formId) {
        return activity.findViewById(formId).getVisibility() == View.VISIBLE;
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so the awaits above can compare with equals on
        // the resource string without a null check.
        return error == null ? null : error.toString();
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Sets the field and then clicks next, so each call is one submission of the current step.
     */
    private static void next(Activity activity, int id, String text) {
        text(activity, id, text);
        activity.findViewById(R.id.btn_next).performClick();
    }
}
