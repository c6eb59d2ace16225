/*
 * Shows a profile as a list of items in a RecyclerView and hands the logic to a ProfilePresenter
 * through the ProfileContract interfaces. Two static factories build the launching intent, from a
 * user id alone or from participant details. onCreate binds the views and then gives the intent
 * extras to the presenter, which calls back through showLoading, hideLoading and populateRecycler.
 * Item clicks are dispatched by item id: some copy or open text here, some go to the presenter,
 * and some open a claim flow or a tags dialog whose callback rebuilds the list.
 */
package com.ixnonex.messenger.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.profile.adapter.ItemOptionViewHolder;
import com.ixnonex.messenger.profile.adapter.ProfileAdapter;
import com.ixnonex.messenger.profile.adapter.ProfileAdapterItem;
import com.ixnonex.messenger.profile.dialogs.UpdateTagsDialog;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;

/**
 * UI to display the profile of the given Airy user / Google place from the provided participant or userId.
 */
public class ProfileActivity extends BaseActivity implements ProfileContract.View, ProfileAdapter.ClickListener {

    /**
     * Taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public final static String EXTRA_AIRY_USER_ID = "extra_airy_user_id";

    public final static String EXTRA_PARTICIPANT_ID = "extra_participant_id";
    public final static String EXTRA_PARTICIPANT_TYPE = "extra_participant_type";
    /**
     * Values for EXTRA_PARTICIPANT_TYPE, used by the participant-based activityIntent.
     */
    public static int PARTICIPANT_TYPE_AIRY_USER = 0;
    public static int PARTICIPANT_TYPE_GOOGLE_PLACE = 1;
    /**
     * The participant-based factory merges a caller's bundle into the top level of the extras, so
     * place details sit beside the participant keys rather than nested.
     */
    public final static String EXTRA_PARTICIPANT_PLACE_TYPE = "convo_participant_place_type";
    public final static String EXTRA_PARTICIPANT_NAME = "extra_participant_name";
    public final static String EXTRA_PARTICIPANT_INT_PHONE_NUMBER = "convo_participant_int_phone_number";
    public final static String EXTRA_PARTICIPANT_FORMATTED_ADDRESS = "convo_participant_formatted_address";
    public final static String EXTRA_PARTICIPANT_UTC_OFFSET = "convo_participant_utc_offset";
    public final static String EXTRA_PARTICIPANT_WEBSITE = "convo_participant_website";

    public final static String EXTRA_IS_CLAIM_MODE = "extra_is_claim_mode";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.cpv_toolbar)
    CircleProgressView cpvToolbar;
    @Bind(R.id.rv_profile)
    RecyclerView rvProfile;

    FlowContentObserver dbFlowObserver;

    private ProfileContract.UserActionsListener mActionsListener;
    private ProfileAdapter mAdapter;

    @NonNull
    public static Intent activityIntent(@NonNull Context context, @NonNull String userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_AIRY_USER_ID, userId);
        return intent;
    }

    @NonNull
    public static Intent activityIntent(Context context, @Nullable String participantId, @Nullable String participantName, @Nullable Bundle participantPlacesExtras, @Nullable Integer participantType, boolean isClaimMode) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_PARTICIPANT_ID, participantId);
        // participantType is an Integer, so this call resolves to the Serializable overload and a
        // null type is stored without unboxing.
        intent.putExtra(EXTRA_PARTICIPANT_TYPE, participantType);
        intent.putExtra(EXTRA_PARTICIPANT_NAME, participantName);
        intent.putExtra(EXTRA_IS_CLAIM_MODE, isClaimMode);

        if (participantPlacesExtras != null) {
            // putExtras copies every key of the bundle and overwrites any same-named extra set
            // above.
            intent.putExtras(participantPlacesExtras);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        // Must follow setContentView so the ids resolve, and must precede beautifyViews and
        // setupToolbar, which use the bound fields.
        ButterKnife.bind(this);
        beautifyViews();
        setupToolbar();

        // The presenter is created only after the views are bound, so any View callback it makes
        // during onCreate finds them set.
        mActionsListener = new ProfilePresenter(this);
        mActionsListener.onCreate(savedInstanceState, getIntent().getExtras());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void populateRecycler(User user) {
        // Each call builds a new adapter from the presenter's items for the given user and
        // attaches a vertical linear layout manager.
        mAdapter = new ProfileAdapter(mActionsListener.getAdapterItems(user), this);
        rvProfile.setLayoutManager(new LinearLayoutManager(this));
        rvProfile.setAdapter(mAdapter);
    }

    public void refreshProfileItems() {
        // Relies on populateRecycler having run first to create mAdapter; it then swaps in items
        // rebuilt from the presenter's current user.
        mAdapter.setItems(mActionsListener.getAdapterItems(mActionsListener.getProfileUser()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing activity slides down; the toolbar's
        // navigation button also routes here.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close button goes through onBackPressed, so it gets the same slide-down transition
        // as the system back key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        tvToolbarTitle.setText("");
    }

    @Override
    public void showLoading() {
        // Loading is shown by fading the toolbar's progress view in and out instead of a separate
        // indicator.
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
    }

    @Override
    public void onItemClicked(ProfileAdapterItem<SimpleArrayMap<String, Object>> item) {
        // Ids 1 and 2 copy the item's description and 3 opens it as a link, so for these ids the
        // description must be a String or the cast fails; ids 4 and 6 go to the presenter, 5
        // starts the claim flow, 7 edits tags, and any other id does nothing.
        switch (item.getId()) {
            case 1:
                copyToClipboard((String) item.getObject().get(ItemOptionViewHolder.KEY_DESCRIPTION));
                break;
            case 2:
                copyToClipboard((String) item.getObject().get(ItemOptionViewHolder.KEY_DESCRIPTION));
                break;
            case 3:
                openLink((String) item.getObject().get(ItemOptionViewHolder.KEY_DESCRIPTION));
                break;
            case 4:
                mActionsListener.onContactsItemClicked();
                break;
            case 5:
                // In claim mode the channel opens at once with the flag set to true; otherwise the
                // user must first confirm in a dialog, and the channel then opens with the flag
                // false.
                if (mActionsListener.isClaimMode()) {
                    startActivity(ChannelActivity.claimActivityIntent(this, "Ef03JRFePb", getResources().getString(R.string.airy_business_support_name), mActionsListener.getProfileUser().getName(), mActionsListener.getProfileUser().getId(), true));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    new MaterialDialog.Builder(this)
                            .title(R.string.claim_dialog_title)
                            .content(R.string.claim_dialog_content)
                            .positiveText(R.string.claim_business)
                            .negativeText(R.string.cancel)
                            .onPositive((dialog, which) -> {
                                startActivity(ChannelActivity.claimActivityIntent(getContext(), "Ef03JRFePb", getResources().getString(R.string.airy_business_support_name), mActionsListener.getProfileUser().getName(), mActionsListener.getProfileUser().getId(), false));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            })
                            .show();
                }
                break;
            case 6:
                mActionsListener.onBlockItemClicked();
                break;
            case 7:
                // Passing refreshProfileItems as the callback lets the dialog have the list
                // rebuilt once the tags change.
                UpdateTagsDialog updateTagsDialog = new UpdateTagsDialog(getContext(), mActionsListener.getProfileUser().getId(), this::refreshProfileItems);
                updateTagsDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        // The activity serves as the context the presenter asks for.
        return this;
    }

    @Override
    public ProfileAdapter getAdapter() {
        return mAdapter;
    }

    // copy text to clipboard
    private void copyToClipboard(@NonNull String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip; the label is only a description shown by the system, not part of the
        // copied text.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toaster.toast(this, R.string.success_copied_clipboard, Toaster.LENGTH_MEDIUM);
    }

    // opens link in browser
    private void openLink(@NonNull String link) {
        // A link without a scheme is given http, so a bare host name still opens in a browser; the
        // check is case-sensitive.
        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "http://" + link;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    // opens dialer with phone number
    private void openPhone(@NonNull String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(phoneIntent);
    }

    // opens maps to specific address
    private void openMapToAddress(@NonNull String streetAddress) {
        // The address becomes the q query value exactly as given, and the view intent lets the
        // system pick the app that opens it.
        String map = "http://maps.google.co.in/maps?q=" + streetAddress;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
        startActivity(mapIntent);
    }

    // beautify all views in layout
    private void beautifyViews() {
        // Only the toolbar title gets the medium typeface here.
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
    }
}
