/*
 * Runs the search screen under Robolectric for backend users and for places, then checks the chat,
 * map or profile intent that a result starts. It also provides helpers that ProfileTest reuses:
 * otherUser creates searchable users, and texts and rows read a RecyclerView after laying it out.
 * Places are searched only when Google Play services report as available, which
 * installPlayServices arranges by registering signed packages with the package manager. The helper
 * type sets the query and advances the main looper past the debounce so that the search starts.
 */
package com.ixnonex.messenger.search;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.ixnonex.messenger.search.adapter.SearchAdapterItem;
import com.layer.sdk.messaging.Conversation;
import com.parse.ParseException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search for users and Google places (the places stand-in), open a chat or a map. */
public class SearchTest extends AppTest {

    /**
     * A device with Google Play services and the Play Store signed with Google's certificate (taken
     * from play-services-basement's own list), so the real GoogleApiAvailability answers SUCCESS.
     * Without them it answers SERVICE_INVALID (9, "Google Play Store is missing").
     */
    public static void installPlayServices() throws Exception {
        // The library's internal certificate list and its byte accessor are not public, so both
        // are opened through reflection. If those names do not exist, the lookup throws, and the
        // exception propagates out of the test.
        Field certs = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
        certs.setAccessible(true);
        Method getBytes = Class.forName("com.google.android.gms.common.GoogleCertificates$CertData").getDeclaredMethod("getBytes");
        getBytes.setAccessible(true);
        // The field is static, so it is read with a null receiver. Its first entry's bytes become
        // the signature given to both packages.
        Signature google = new Signature((byte[]) getBytes.invoke(((Object[]) certs.get(null))[0]));
        // Both packages get that signature and the version code the library asks for, so the
        // availability check finds them installed, signed and recent enough.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Another searchable user on the backend (signs up as them: sign up the test's own user after). */
    public static ParseAiryUser otherUser(int userType, String name) throws ParseException {
        ParseAiryUser user = new ParseAiryUser();
        // nanoTime keeps usernames unique across runs against the same backend. The password is
        // fixed.
        user.setUsername("test" + System.nanoTime());
        user.setPassword("password1");
        user.setUserType(userType);
        // Type 1 gets a first name and every other type gets a company name. That name is what
        // search results and profiles show.
        if (userType == 1) user.setFirstName(name);
        else user.setCompanyName(name);
        user.setIsSearchable(true);
        // signUp is synchronous and leaves this user signed in, so the caller must sign up its own
        // user afterwards.
        user.signUp();
        return user;
    }

    static SearchActivity search(boolean claimMode) {
        return Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.activityIntent(RuntimeEnvironment.getApplication(), claimMode)).setup().get();
    }

    /** Types the query and lets the 420 ms debounce pass. */
    static void type(SearchActivity activity, String query) {
        activity.etSearchField.setText(query);
        // Advancing the main looper clock by 420 ms runs the debounced callback that setText
        // scheduled, and with it the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(420));
    }

    public static List<View> rows(RecyclerView rv) {
        // texts is called only for its layout step, so that the children collected below exist and
        // are in place.
        texts(rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The rows' first texts (search: title or divider; profile: name, option title or button). */
    public static List<String> texts(RecyclerView rv) {
        rv.measure(0, 0);
        // The tall 5000-pixel layout makes every row a child view, since a RecyclerView only
        // creates children for the area it is given.
        rv.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The ids are tried in order, and the first one present gives the row's text. A row
            // with none of them adds nothing, so texts can then be shorter than rows.
            for (int id : new int[]{R.id.tv_title, R.id.tv_divider, R.id.tv_account_name, R.id.tv_option_title, R.id.btn_action}) {
                if (rv.getChildAt(i).findViewById(id) != null) {
                    texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    static View place(List<View> rows) {
        // A result row counts as a place only once its map icon is present and visible. The method
        // returns null until such a row exists.
        for (View row : rows) if (row.findViewById(R.id.iv_result_map) != null && row.findViewById(R.id.iv_result_map).getVisibility() == View.VISIBLE) return row;
        return null;
    }

    @Test public void findsUsersAndPlacesThenOpensChatOrMap() throws Exception {
        // A unique token makes the results contain only this run's users.
        String token = "q" + System.nanoTime();
        ParseAiryUser business = otherUser(2, token + " Bakery");
        ParseAiryUser person = otherUser(1, "Anna " + token);
        signUp("Searcher");
        // Location is granted up front so the screen does not show its permission pre-prompt,
        // which the second test exercises.
        installPlayServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchActivity activity = search(false);

        type(activity, token);
        await(() -> texts(activity.rvSearch).contains("Anna " + token));
        // Results come in sections: a header and the business, then a header and the person. Index
        // 3 is therefore the person's row, which opens a chat with them.
        assertEquals(Arrays.asList("Global", token + " Bakery", "People", "Anna " + token), texts(activity.rvSearch));
        rows(activity.rvSearch).get(3).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(person.getObjectId(), chat.getStringExtra("convo_participant_id"));

        // Clearing empties the adapter and shows the empty-state icon.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, activity.rvSearch.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_zero_icon_center).getVisibility());

        // A query that matches nobody ends in the empty-state body, which quotes the query.
        type(activity, "zz" + token);
        await(() -> activity.tvZeroBody.getText().toString().contains("zz" + token));

        // A place: its prediction turns into the place (address, map icon) once its details arrive.
        type(activity, "lindenblatt");
        await(() -> place(rows(activity.rvSearch)) != null);
        View placeRow = place(rows(activity.rvSearch));
        assertEquals(Arrays.asList("Nearby", "Café Lindenblatt"), texts(activity.rvSearch));
        placeRow.findViewById(R.id.iv_result_map).performClick();
        // With no activity able to handle the geo intent, tapping the map icon starts nothing. A
        // resolver is then registered for an intent equal to the one the screen builds, so the
        // second tap starts it.
        assertNull("no maps app: nothing opens", shadowOf(activity).getNextStartedActivity());
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.5031,13.3952?q=52.5031%2C13.3952"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new android.content.pm.ActivityInfo();
        maps.activityInfo.packageName = "maps.app";
        maps.activityInfo.name = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(geo, maps);
        placeRow.findViewById(R.id.iv_result_map).performClick();
        assertEquals(geo.getData(), shadowOf(activity).getNextStartedActivity().getData());

        placeRow.performClick();
        Intent placeChat = shadowOf(activity).getNextStartedActivity();
        // The place chat intent carries the place's id, participant type, phone number and place
        // type as extras.
        assertEquals("pl-0001", placeChat.getStringExtra("convo_participant_id"));
        assertEquals(1, placeChat.getIntExtra("convo_participant_type", -1));
        assertEquals("+49 30 5550101", placeChat.getStringExtra("convo_participant_int_phone_number"));
        assertEquals(15, placeChat.getIntExtra("convo_participant_place_type", -1));

        // A place with no known phone number opens its chat without one.
        activity.onResultClick(new SearchAdapterItem(new Place("pl-x", "Kiosk", "Marktplatz 1", null, null, new LatLng(52.5, 13.4), Arrays.asList(15)), 0));
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("convo_participant_int_phone_number"));
    }

    @Test public void asksForLocationFirstAndSearchesUsersWithoutPlayServices() throws Exception {
        String token = "q" + System.nanoTime();
        otherUser(1, "Ben " + token);
        signUp("Searcher");
        // Neither Play services nor the location permission is set up here, so the screen first
        // shows its own permission pre-prompt.
        SearchActivity activity = search(false);

        MaterialDialog prePrompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_title_coarse_location), prePrompt.getTitleView().getText().toString());
        // Accepting the pre-prompt makes the activity request the coarse location permission from
        // the system.
        prePrompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // No Play services: the error dialog shows and only users are searched.
        type(activity, token);
        await(() -> texts(activity.rvSearch).contains("Ben " + token));
        assertEquals(Arrays.asList("People", "Ben " + token), texts(activity.rvSearch));
        // The newest dialog is not the pre-prompt and is showing, which is the Play services error
        // dialog. Meanwhile the results hold only people.
        Dialog playError = ShadowDialog.getLatestDialog();
        assertNotSame(prePrompt, playError);
        assertTrue(playError.isShowing());

        // A key typed just as a search starts: that search's results never show, the new text's do.
        activity.findViewById(R.id.iv_clear).performClick();
        activity.etSearchField.setText(token);
        // The query is set, then a second setText is posted for the same moment the debounce
        // fires. Idling 420 ms runs the debounced search first, since it was scheduled earlier,
        // and then the change of text.
        new Handler(Looper.getMainLooper()).postDelayed(() -> activity.etSearchField.setText("zz" + token), 420);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(420));
        // Backend replies arrive on real threads, so a wall-clock deadline is used. The await ends
        // either when results appear, which fails the next assertion, or after 3 seconds with
        // none.
        long end = System.currentTimeMillis() + 3000;
        await(() -> activity.rvSearch.getAdapter().getItemCount() > 0 || System.currentTimeMillis() > end);
        assertEquals(0, activity.rvSearch.getAdapter().getItemCount());
        // A second 420 ms lets the new text's own debounce fire, and its empty-state body must
        // then show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(420));
        await(() -> activity.tvZeroBody.getText().toString().contains("zz" + token));
    }

    @Test public void claimModeFindsThePlaceAndClaimsIt() throws Exception {
        ParseAiryUser me = signUp("Owner");
        installPlayServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchActivity search = search(true);
        // Claim mode changes the search hint, and tapping a place opens its profile with the claim
        // flag set instead of a chat.
        assertEquals("Search for your business", search.etSearchField.getHint().toString());
        type(search, "bella notte");
        await(() -> place(rows(search.rvSearch)) != null);
        assertEquals(Arrays.asList("Nearby", "Pizzeria Bella Notte"), texts(search.rvSearch));
        place(rows(search.rvSearch)).performClick();
        Intent profileIntent = shadowOf(search).getNextStartedActivity();
        assertTrue(profileIntent.getBooleanExtra("extra_is_claim_mode", false));

        // The profile of the place: the cloud function makes it a business user (type 3).
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        RecyclerView rv = (RecyclerView) profile.findViewById(R.id.rv_profile);
        await(() -> texts(rv).contains("Claim business"));
        assertEquals(Arrays.asList("Pizzeria Bella Notte", "Website", "Phone number", "Address", "Claim business"), texts(rv));
        // Index 4 is the claim row. Its button starts a chat with the support user and passes the
        // new business id as an extra.
        rows(rv).get(4).findViewById(R.id.btn_action).performClick();
        Intent claim = shadowOf(profile).getNextStartedActivity();
        assertEquals(SUPPORT_USER_ID, claim.getStringExtra("convo_participant_id"));
        String businessId = claim.getStringExtra("claim_business_id");

        // The support chat opens and sends the claim.
        Robolectric.buildActivity(ChannelActivity.class, claim).setup();
        // The claim message shows only the first four characters of the business id, followed by
        // nine asterisks. For example, an id of "abcd1234" appears as "abcd*********". substring
        // throws if the id is shorter than four characters.
        String expected = "Hi, I would like to claim Pizzeria Bella Notte (" + businessId.substring(0, 4) + "*********).";
        await(() -> {
            // Only the first conversation with both participants and a last message is compared,
            // with its first part decoded as UTF-8. A mismatch returns false and the poll tries
            // again.
            for (Conversation conversation : LayerImpl.getLayerClient().getConversations()) {
                if (conversation.getParticipants().containsAll(Arrays.asList(me.getObjectId(), SUPPORT_USER_ID))
                        && conversation.getLastMessage() != null) {
                    return expected.equals(new String(conversation.getLastMessage().getMessageParts().get(0).getData(), "UTF-8"));
                }
            }
            return false;
        });
    }
}
