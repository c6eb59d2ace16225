/*
 * Drives SettingsActivity, CropAvatarActivity and FbPageConnectActivity under Robolectric, and
 * checks each edit against both the local DBFlow User row and the Parse user read back from the
 * backend. Each test signs up a user and sets its userType through open. It then finds rows of the
 * rv_settings list by title text after forcing a layout, clicks them, fills the latest
 * MaterialDialog and waits for the row or the server record to change. Facebook login answers are
 * built by reflection and delivered as activity results. The page-listing tests use one
 * GraphStandIn, which is shared by the whole class.
 */
package com.ixnonex.messenger.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookLoginResults;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.auth.fbpage_connect.FbPageConnectActivity;
import com.ixnonex.messenger.crop_avatar.CropAvatarActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.home.HomeTest;
import com.ixnonex.messenger.welcome.WelcomeActivity;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import facebook.graph.GraphStandIn;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen against the backend, the crop screen, Facebook page connect
 * (against the Graph stand-in; the JVM's own TLS talks to it, so Robolectric's Conscrypt is off).
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest extends AppTest {
    /**
     * Shared by every test in the class; the offline test stops it and assigns a fresh instance,
     * so stopGraph stops whichever instance is current at the end.
     */
    private static GraphStandIn graph;

    @BeforeClass public static void startGraph() throws Exception {
        graph = GraphStandIn.start();
    }

    @AfterClass public static void stopGraph() {
        graph.stop();
    }

    @Test public void rowsFollowTheAccountTypeAndPullToRefreshReloadsTheUser() throws Exception {
        SettingsActivity settings = open(2);
        assertNotNull(row(settings, R.string.pref_title_support_email));
        assertNull(row(settings, R.string.pref_title_show_in_search));
        assertNull(row(settings, R.string.pref_title_username));

        // Only the local row gets the phone number, never the server user; after onRefresh the
        // phone row must fall back to its placeholder description, which shows that refresh takes
        // the server's copy over the local edit.
        User local = currentUser();
        local.setPhoneNumber("+1 555 0100");
        local.save();
        settings.onRefresh();
        await(() -> description(settings, R.string.pref_title_phone_number).equals(settings.getString(R.string.pref_description_phone_number)));
        // Raising userType to 4 on the server alone must make the username row appear after a
        // refresh, so the row set is rebuilt from the reloaded user.
        ParseAiryUser onServer = server();
        onServer.setUserType(4);
        onServer.save();
        settings.onRefresh();
        await(() -> row(settings, R.string.pref_title_username) != null);

        // open signs up a further user, so this screen starts fresh with type 4 rather than
        // reusing the first one.
        SettingsActivity pro = open(4);
        assertNotNull(row(pro, R.string.pref_title_username));
        assertNotNull(row(pro, R.string.pref_title_fb_page_add));
        assertNull(row(pro, R.string.pref_title_support_email));
    }

    @Test public void personalNameIsChangedAndEmptyRefused() throws Exception {
        SettingsActivity settings = open(1);
        // Position 0 is the account header row, which holds the name and avatar views instead of
        // an option title.
        row(settings, 0).findViewById(R.id.tv_account_name).performClick();
        MaterialDialog dialog = dialog();
        EditText first = (EditText) dialog.getCustomView().findViewById(R.id.et_first_name);
        EditText last = (EditText) dialog.getCustomView().findViewById(R.id.et_last_name);
        first.setText("");
        // An empty first name must set a field error and keep the dialog open instead of saving.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(first.getError());
        assertTrue(dialog.isShowing());

        first.setText("Bea");
        last.setText("Cole");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The header shows the first and last names joined by one space, e.g. "Bea" and "Cole"
        // give "Bea Cole".
        await(() -> "Bea Cole".equals(text(row(settings, 0), R.id.tv_account_name)));
        assertEquals("Cole", server().getLastName());
    }

    @Test public void companyNameIsChangedAndEmptyRefusedForABusiness() throws Exception {
        // For userType 2 the header dialog edits a single company name instead of first and last
        // names.
        SettingsActivity settings = open(2);
        row(settings, 0).findViewById(R.id.tv_account_name).performClick();
        MaterialDialog dialog = dialog();
        EditText company = (EditText) dialog.getCustomView().findViewById(R.id.et_company_name);
        company.setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(company.getError());

        company.setText("Acme Bakery");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "Acme Bakery".equals(currentUser().getCompanyName()));
        assertEquals("Acme Bakery", server().getCompanyName());
    }

    @Test public void photoIsPickedCroppedAndUploadedAndACancelLeavesIt() throws Exception {
        // Storage permissions are granted up front, because pickAndCrop expects the avatar click
        // to start a chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = open(1);
        File picked = new File(settings.getCacheDir(), "picked.png");
        // A real 300 by 200 PNG is written to the cache directory, so the crop screen gets a
        // decodable image from a file URI.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CropAvatarActivity crop = pickAndCrop(settings, Uri.fromFile(picked));
        // A cancelled crop is never delivered to the settings screen, so nothing is uploaded by
        // this first pass.
        crop.findViewById(R.id.btn_cancel_crop).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = pickAndCrop(settings, Uri.fromFile(picked));
        crop.findViewById(R.id.btn_finished_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result is handed back by hand, with the crop screen's own starting intent as
        // the request it answers.
        shadowOf(settings).receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
        await(() -> settings.getString(R.string.success_uploading_profile_photo).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server().getParseFile("avatar").getUrl());
    }

    /**
     * Clicking the avatar must start a chooser for a result. Answering it with the image URI must
     * make settings start the crop screen for a result, and that intent is used to build a real
     * CropAvatarActivity.
     */
    private CropAvatarActivity pickAndCrop(SettingsActivity settings, Uri image) {
        row(settings, 0).findViewById(R.id.sdv_account_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CropAvatarActivity.class, crop).setup().get();
    }

    @Test public void accountEmailIsChangedAndInvalidOrTakenRefused() throws Exception {
        // A second account supplies an address the backend already holds; open then signs in as a
        // new user.
        String taken = signUp("Other").getEmail();
        SettingsActivity settings = open(1);
        row(settings, R.string.pref_title_email).performClick();
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText("not an email");
        // A malformed address only disables the positive button; no request is sent.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());

        dialog.getInputEditText().setText(taken);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> settings.getString(R.string.error_email_taken).equals(ShadowToast.getTextOfLatestToast()));
        // A rejection from the backend shows a toast and leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        // nanoTime keeps the address unique across runs against the same backend.
        String free = "new" + System.nanoTime() + "@example.com";
        dialog.getInputEditText().setText(free);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> free.equals(description(settings, R.string.pref_title_email)));
        assertEquals(free, server().getEmail());
    }

    @Test public void contactDetailsAreChangedAndRemoved() throws Exception {
        SettingsActivity settings = open(2);
        // The values, the titles and the getters read back below all follow the same order: phone,
        // website, address, support email.
        String[] values = {"+41 44 123 45 67", "https://acme.example.com", "1 Main Street", "help@acme.example.com"};
        int[] titles = {R.string.pref_title_phone_number, R.string.pref_title_website, R.string.pref_title_address,
                R.string.pref_title_support_email};
        for (int i = 0; i < values.length; i++) {
            row(settings, titles[i]).performClick();
            MaterialDialog dialog = dialog();
            // Phone and website are given "?" and address and support email an empty text, and
            // each must disable the positive button.
            dialog.getInputEditText().setText(i < 2 ? "?" : "");
            assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
            dialog.getInputEditText().setText(values[i]);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Copied into locals because the loop variable can't be captured by the lambda.
            String value = values[i];
            int title = titles[i];
            await(() -> value.equals(description(settings, title)));
            assertFalse(dialog.isShowing());
        }
        ParseAiryUser saved = server();
        assertEquals(Arrays.asList(values), Arrays.asList(saved.getPhoneNumber(), saved.getWebsite(),
                saved.getFormattedAddress(), saved.getSupportEmail()));

        for (int title : titles) {
            // The negative button removes the value; the server then holds empty strings, not
            // nulls.
            row(settings, title).performClick();
            MaterialDialog dialog = dialog();
            dialog.getActionButton(DialogAction.NEGATIVE).performClick();
            await(() -> !Arrays.asList(values).contains(description(settings, title)));
            assertFalse(dialog.isShowing());
        }
        saved = server();
        assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(saved.getPhoneNumber(), saved.getWebsite(),
                saved.getFormattedAddress(), saved.getSupportEmail()));
    }

    @Test public void searchSwitchEnablesTheHeadlineWhichIsChangedAndRemoved() throws Exception {
        SettingsActivity settings = open(1);
        // Until the user is searchable, the headline row is drawn at 0.4 alpha, checked within
        // 0.01.
        assertEquals(0.4f, row(settings, R.string.pref_title_profession).getAlpha(), 0.01);

        // The switch row sets isSearchable on the server, and the headline row goes to full alpha.
        row(settings, R.string.pref_title_show_in_search).performClick();
        await(() -> row(settings, R.string.pref_title_profession).getAlpha() == 1f);
        assertTrue(server().getBoolean("isSearchable"));

        row(settings, R.string.pref_title_profession).performClick();
        MaterialDialog dialog = dialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_prof_headline)).setText("Head baker");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "Head baker".equals(description(settings, R.string.pref_title_profession)));
        row(settings, R.string.pref_title_profession).performClick();
        // Removing the headline stores an empty companyRole on the server.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> "".equals(server().getString("companyRole")));
    }

    @Test public void usernameIsChangedAndEmptyOrTakenRefused() throws Exception {
        String taken = signUp("Other").getUsername();
        SettingsActivity settings = open(4);
        row(settings, R.string.pref_title_username).performClick();
        MaterialDialog dialog = dialog();
        EditText username = (EditText) dialog.getCustomView().findViewById(R.id.et_username);
        username.setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(username.getError());

        username.setText(taken);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A taken username appears as the field's error, not as a toast; String.valueOf turns a
        // null error into "null", so the comparison can't throw.
        await(() -> settings.getString(R.string.error_username_taken).equals(String.valueOf(username.getError())));

        String free = "baker" + System.nanoTime();
        username.setText(free);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> free.equals(description(settings, R.string.pref_title_username)));
        assertEquals(free, server().getUsername());
    }

    @Test public void facebookPageIsChosenConnectedAndShown() throws Exception {
        ParseAiryUser me = signUp("Pro");
        // The token is made unique per user; addPage files a page under that token, and the second
        // page sits under another token, so only one page may be listed.
        String userToken = "user-token-" + me.getObjectId();
        Map<String, String> page = graph.addPage(userToken, "Acme Page");
        graph.addPage("someone-else", "Not mine");
        SettingsActivity settings = open(me, 4);
        row(settings, R.string.pref_title_fb_page_add).performClick();
        Intent connect = shadowOf(settings).getNextStartedActivity();
        FbPageConnectActivity activity = connectScreen(connect);

        // Answered twice in turn: each handInLogin takes the next activity started for a result,
        // so both logins must have been started by then.
        handInLogin(activity, userToken, Activity.RESULT_OK);
        handInLogin(activity, userToken, Activity.RESULT_OK);
        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.rv_fb_connect);
        await(() -> pages.getAdapter().getItemCount() == 1);
        // The list has no children until it is laid out, so layOut comes before getChildAt(0).
        layOut(pages).getChildAt(0).performClick();
        await(() -> activity.findViewById(R.id.form_success).getVisibility() == View.VISIBLE);
        assertTrue(graph.isSubscribed(page.get("id")));
        assertEquals(page.get("id"), server().getFbPageId());

        // A new settings screen must list the connected page by its name as a row title.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        await(() -> row(again, "Acme Page") != null);
    }

    @Test public void facebookLoginCancelLeavesTheConnectScreen() throws Exception {
        signUp("Pro");
        // An empty intent is enough to open the connect screen; a cancelled login must finish it.
        FbPageConnectActivity activity = connectScreen(new Intent());
        handInLogin(activity, "unused", Activity.RESULT_CANCELED);
        assertTrue(activity.isFinishing());
    }

    @Test public void facebookLoginErrorOrNoAnswerLeavesTheConnectScreen() throws Exception {
        signUp("Pro");
        FbPageConnectActivity failed = connectScreen(new Intent());
        // FacebookLoginResults.error builds an error answer for the app id; the screen must finish
        // with the login-failed toast.
        shadowOf(failed).receiveResult(shadowOf(failed).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                FacebookLoginResults.error(FacebookSdk.getApplicationId(), "The user denied the app."));
        assertTrue(failed.isFinishing());
        assertEquals(failed.getString(R.string.error_facebook_login_failed), ShadowToast.getTextOfLatestToast());

        FbPageConnectActivity noAnswer = connectScreen(new Intent());
        // A cancel with no data at all must also finish the screen.
        shadowOf(noAnswer).receiveResult(shadowOf(noAnswer).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(noAnswer.isFinishing());
    }

    @Test public void facebookPagesThatCannotBeSubscribedOrListedShowAnError() throws Exception {
        ParseAiryUser me = signUp("Pro");
        String userToken = "user-token-" + me.getObjectId();
        Map<String, String> page = graph.addPage(userToken, "Acme Page");
        FbPageConnectActivity activity = connectScreen(new Intent());
        handInLogin(activity, userToken, Activity.RESULT_OK);
        handInLogin(activity, userToken, Activity.RESULT_OK);
        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.rv_fb_connect);
        await(() -> pages.getAdapter().getItemCount() == 1);
        // The page's access token in the map returned by addPage gets an "expired-" prefix before
        // the click, and subscribing must then fail.
        page.put("access_token", "expired-" + page.get("access_token"));
        layOut(pages).getChildAt(0).performClick();
        // Formatting with an empty argument gives the fixed start of the message, which is matched
        // with startsWith, because the real argument is not known here.
        String error = activity.getString(R.string.error_subscribing_to_page, "");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error));
        assertEquals(View.GONE, activity.findViewById(R.id.form_success).getVisibility());
        // A failed subscribe must leave no page id on the server.
        assertNull(server().getFbPageId());

        FbPageConnectActivity offline = connectScreen(new Intent());
        handInLogin(offline, userToken, Activity.RESULT_OK);
        // The server is stopped between the first and second login answers, so listing pages
        // fails. It is restarted in finally, so that later tests and stopGraph get a running
        // instance.
        graph.stop();
        try {
            handInLogin(offline, userToken, Activity.RESULT_OK);
            // Two toasts: the subscribe error from above plus the listing error, since ShadowToast
            // counts every toast within the test.
            await(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            graph = GraphStandIn.start();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(error));
    }

    private static FbPageConnectActivity connectScreen(Intent intent) {
        return Robolectric.buildActivity(FbPageConnectActivity.class, intent).setup().get();
    }

    /** The Facebook login screen's answer, handed to the activity as the SDK's FacebookActivity would. */
    private static void handInLogin(Activity activity, String token, int resultCode) throws Exception {
        // Reads the parcelled LoginClient request from the login intent. It builds a token with
        // three page permissions, calls the SDK's LoginClient$Result factory, and returns the
        // result under the key the login screen would use.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user",
                Arrays.asList("pages_show_list", "pages_messaging", "manage_pages"), null, AccessTokenSource.WEB_VIEW, null, null);
        // The factory is chosen by name and parameter types: createTokenResult takes the request
        // and an AccessToken, createCancelResult the request and a String message.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod(
                resultCode == Activity.RESULT_OK ? "createTokenResult" : "createCancelResult", request.getClass(),
                resultCode == Activity.RESULT_OK ? AccessToken.class : String.class);
        // Lets the declared method be called even if it isn't public.
        result.setAccessible(true);
        // The factory is static, so the receiver is null; a cancel passes a null message.
        Object answer = result.invoke(null, request, resultCode == Activity.RESULT_OK ? accessToken : null);
        shadowOf(activity).receiveResult(login.intent, resultCode,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer));
    }

    @Test public void termsAndPrivacyOpenInTheBrowser() throws Exception {
        SettingsActivity settings = open(1);
        // -1 picks the last laid-out child, the footer with the terms and privacy links.
        View footer = row(settings, -1);
        footer.findViewById(R.id.tv_terms).performClick();
        assertEquals(settings.getString(R.string.url_terms), shadowOf(settings).getNextStartedActivity().getDataString());
        footer.findViewById(R.id.tv_privacy).performClick();
        assertEquals(settings.getString(R.string.url_privacy_policy), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test public void logoutSignsOutAndShowsWelcome() throws Exception {
        // HomeActivity is started first, so that its finishing on logout can be checked too.
        ParseAiryUser me = signUp("Ann");
        HomeActivity home = HomeTest.startHome();
        SettingsActivity settings = open(me, 1);
        row(settings, R.string.pref_title_logout).performClick();
        await(() -> settings.isFinishing());
        await(home::isFinishing);
        Intent welcome = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome screen must be started with FLAG_ACTIVITY_CLEAR_TASK, and the Parse session
        // must be gone.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ParseUser.getCurrentUser());
    }

    private static SettingsActivity open(int userType) throws ParseException {
        return open(signUp("Ann"), userType);
    }

    private static SettingsActivity open(ParseAiryUser me, int userType) throws ParseException {
        // userType is saved on the server and then copied to the local DBFlow row with UserMapper
        // before the screen is built, so both copies agree at setup.
        me.setUserType(userType);
        me.save();
        UserMapper.transform(me).save();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static User currentUser() {
        // The local DBFlow copy of the signed-in user, looked up by its Parse objectId.
        return new Select().from(User.class).byIds(ParseUser.getCurrentUser().getObjectId()).querySingle();
    }

    private static ParseAiryUser server() throws ParseException {
        // A fresh read from the backend, so assertions see what was saved, not a cached object.
        return (ParseAiryUser) ParseQuery.getQuery(ParseAiryUser.class).get(ParseUser.getCurrentUser().getObjectId());
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Measured at exactly 480 by 5000 px and laid out, so rows get child views; a row beyond
        // 5000 px would have no child and could not be found.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    /** The row at a position (-1: the last), laid out. */
    private static View row(Activity settings, int titleOrPosition) {
        RecyclerView list = layOut((RecyclerView) settings.findViewById(R.id.rv_settings));
        if (titleOrPosition == 0) return list.getChildAt(0);
        if (titleOrPosition == -1) return list.getChildAt(list.getChildCount() - 1);
        return row(settings, settings.getString(titleOrPosition));
    }

    /**
     * Returns null when no laid-out child shows that title; the header has no title view, and text
     * returns null for it, which equals handles.
     */
    private static View row(Activity settings, String title) {
        RecyclerView list = layOut((RecyclerView) settings.findViewById(R.id.rv_settings));
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(text(list.getChildAt(i), R.id.tv_option_title))) return list.getChildAt(i);
        return null;
    }

    private static String description(Activity settings, int title) {
        return text(row(settings, title), R.id.tv_option_description);
    }

    /**
     * Null when the row has no view with that id, as for the header's title or a plain row's name.
     */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
