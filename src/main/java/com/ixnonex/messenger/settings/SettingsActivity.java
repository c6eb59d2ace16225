/*
 * Runs the settings screen: it shows a list of settings rows built from the current user, forwards
 * row clicks, switch toggles and toolbar menu items to a presenter, and does what the presenter
 * asks back through the view contract (loading indicator, image picker, list rebuild, logout).
 * Swipe-to-refresh reloads the user and rebuilds the rows. Changing the avatar takes two chained
 * activity results: the picked image is sent to a crop screen, and the cropped file is handed to
 * the presenter for upload. Row clicks and toggles are also sent as analytics events.
 */
package com.ixnonex.messenger.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.listeners.RefreshUserListener;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger.auth.fbpage_connect.FbPageConnectActivity;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.crop_avatar.CropAvatarActivity;
import com.ixnonex.messenger.settings.adapter.SettingsAdapter;
import com.ixnonex.messenger.settings.adapter.SettingsAdapterItem;
import com.ixnonex.messenger.welcome.WelcomeActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements
        SettingsContract.View,
        SettingsAdapter.ClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Request codes that tell the two chained results apart in onActivityResult: 1 for the picked
     * image, 2 for the cropped one.
     */
    private static final int IMAGE_SELECT_CODE = 1,
                             IMAGE_CROPPED_CODE = 2;

    /**
     * Presenter; created in onCreate with this activity as its view and used by every click
     * handler.
     */
    private SettingsContract.UserActionsListener mActionsListener;
    private SettingsAdapter mAdapter;

    /**
     * Left non-private so the binder in this package can assign them directly; bind fills them and
     * unbind sets them back to null.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title) TextView tvToolbarTitle;
    @Bind(R.id.rv_settings) RecyclerView rvSettings;
    @Bind(R.id.swiperefresh_settings) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.cpv_toolbar) CircleProgressView cpvToolbar;

    /**
     * Explicit intent with no extras, for callers that open this screen.
     */
    @NonNull
    public static Intent activityIntent(@NonNull Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_settings);
        // Binding needs the layout already set, and beautifyViews and setupToolbar below use the
        // bound views, so this order must stay.
        ButterKnife.bind(this);

        // The presenter must exist before the adapter, whose initial rows come from
        // getAdapterItems for the current user.
        mActionsListener = new SettingsPresenter(this);
        beautifyViews();
        setupToolbar();

        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new SettingsAdapter(mActionsListener.getAdapterItems(airyUserApi.getCurrentUser()),
                                          this);
        rvSettings.setLayoutManager(new LinearLayoutManager(this));
        rvSettings.setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void reAddSettingsItemsRefresh() {
        // Rebuilds the whole row list from the current user instead of patching rows, so every
        // value changed by a refresh or an edit appears.
        mAdapter.setItems(
                mActionsListener.getAdapterItems(airyUserApi.getCurrentUser()));

        // Full redraw because the item list was replaced wholesale and no per-row change is known.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh()");
        // onRefresh is also part of the view contract, so it can be called without a swipe;
        // setting refreshing explicitly shows the spinner in that case too.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            airyUserApi.refreshCurrentUser(new RefreshUserListener() {
                @Override
                public void onNext(User user) {
                    Log.d(TAG, "refreshCurrentUser onNext() called with: " +
                            "user = [" + user + "]");
                    // The response arrives later, so the field is checked again in case unbind
                    // nulled it meanwhile; rows are rebuilt before the spinner stops.
                    if (swipeRefreshLayout != null) {
                        reAddSettingsItemsRefresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG, "refreshCurrentUser onError() called with: " +
                            "throwable = [" + throwable + "]");
                    // On failure the rows stay as they were and only the spinner stops.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // -------------------------------------------------------------------------------- Setup
    //

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mToolbar.inflateMenu(R.menu.menu_settings);
        // Returns true for every item, so any menu click counts as handled even for ids not
        // matched below; unlike row clicks, menu clicks go straight to the presenter and are not
        // logged.
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_update_name:
                    mActionsListener.onAccountNameClicked();
                    break;

                case R.id.action_update_avatar:
                    mActionsListener.onUserAvatarClicked();
                    break;
            }
            return true;
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // -------------------------------------------------------------------------------- Interface
    //

    @Override
    public Context getContext() {
        // The activity serves as both context and activity for the presenter.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SettingsAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showLoading() {
        // Uses the small progress view in the toolbar, not the swipe-refresh spinner.
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
    }

    @Override
    public void onOptionClick(SettingsAdapterItem item) {
        // Email and support email share one presenter method, which tells them apart by the id
        // passed; feedback and problem report both open the same support channel.
        switch (item.getId()) {
            case SettingsAdapterItem.ID_EMAIL:
                mActionsListener.onEmailClicked(item.getId());
                break;

            case SettingsAdapterItem.ID_PHONE_NUMBER:
                mActionsListener.onPhoneNumberClicked();
                break;

            case SettingsAdapterItem.ID_GIVE_FEEDBACK:
                openSupportChannel();
                break;

            case SettingsAdapterItem.ID_REPORT_PROBLEM:
                openSupportChannel();
                break;

            case SettingsAdapterItem.ID_LOGOUT:
                mActionsListener.onLogoutClicked();
                break;

            case SettingsAdapterItem.ID_REVIEW:
                openLink(getResources().getString(R.string.url_google_play));
                break;

            case SettingsAdapterItem.ID_PROFESSIONAL_HEADLINE:
                mActionsListener.onProfHeadlineClicked();
                break;

            case SettingsAdapterItem.ID_COMPANY_NAME:
                mActionsListener.onCompanyNameClicked();
                break;

            case SettingsAdapterItem.ID_WEBSITE_LINK:
                mActionsListener.onWebsiteLinkClicked();
                break;

            case SettingsAdapterItem.ID_FORMATTED_ADDRESS:
                mActionsListener.onStreetAddressClicked();
                break;

            case SettingsAdapterItem.ID_SUPPORT_EMAIL:
                mActionsListener.onEmailClicked(item.getId());
                break;

            case SettingsAdapterItem.ID_USERNAME:
                mActionsListener.onUsernameClicked();
                break;

            case SettingsAdapterItem.ID_FB_PAGE:
                // The page connect screen is started directly, without going through the
                // presenter.
                getActivity().startActivity(new Intent(
                        getActivity(), FbPageConnectActivity.class));
                break;
        }

        // Logged after the switch for every row, including ids the switch does not handle.
        logSettingsItemClicked(item.getId(), null);
    }

    @Override
    public void onOptionClick(int id) {
        switch (id) {
            case SettingsAdapterItem.ID_PRIVACY_POLICY:
                openLink(getResources().getString(R.string.url_privacy_policy));
                break;

            case SettingsAdapterItem.ID_TERMS:
                openLink(getResources().getString(R.string.url_terms));
                break;
        }

        logSettingsItemClicked(id, null);
    }

    private void openSupportChannel() {
        // Starts a channel screen with a fixed id string, the support display name from resources
        // and the user participant type; the other arguments are left null.
        startActivity(
                ChannelActivity.activityIntent(SettingsActivity.this,
                        null,
                        "Ef03JRFePb",
                        getResources().getString(R.string.airy_support_name),
                        null,
                        ChannelActivity.PARTICIPANT_TYPE_AIRY_USER));
    }

    @Override
    public void onSwitchOptionToggled(SettingsAdapterItem item, boolean isChecked) {
        // Only the show-in-search switch is acted on, but toggles of every row are still logged.
        switch (item.getId()) {
            case SettingsAdapterItem.ID_SHOW_IN_SEARCH:
                mActionsListener.onSearchableToggled(isChecked);
                break;
        }

        logSettingsItemClicked(item.getId(), null);
    }

    @Override
    public void onAccountNameClicked() {
        mActionsListener.onAccountNameClicked();
        logSettingsItemClicked(null, "name");
    }

    @Override
    public void onUserAvatarClicked() {
        logSettingsItemClicked(null, "avatar");
        mActionsListener.onUserAvatarClicked();
    }

    @Override
    public void openAvatarPickerIntent() {
        // GET_CONTENT with the image MIME type and OPENABLE category asks for an image the user
        // can open; the chooser lets them pick the app, and the result comes back under
        // IMAGE_SELECT_CODE.
        Intent intent = new Intent()
                .setType("image/*")
                .setAction(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.chooser_pick_image)),
                    IMAGE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Reached when no app can handle the request; the user gets a toast instead of a
            // crash.
            Toaster.toast(this, R.string.error_no_file_manager, Toaster.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so backing out of picking or cropping uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_SELECT_CODE:
                    handleCropImage(data);
                    break;

                case IMAGE_CROPPED_CODE:
                    // The crop screen returns the cropped image as a URI whose path is read as a
                    // local file.
                    Uri imageUri = data.getData();
                    File avatarImageFile = new File(imageUri.getPath());

                    Toaster.toast(this, R.string.progress_uploading_profile_photo, Toaster.LENGTH_LONG);
                    mActionsListener.uploadNewAvatar(avatarImageFile);
                    break;
            }
        }

        // Called for every result, including codes not handled here, so the base class still sees
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void logSettingsItemClicked(Integer id, @Nullable String itemName) {
        // An explicit name wins over the id; for example the avatar path passes null and "avatar",
        // so the event type is "avatar". Otherwise the id is mapped to a name.
        String name = itemName == null ?
                SettingsAdapterItem.idTypeName(id) :
                itemName;
        // An empty name sends no event.
        if (!name.isEmpty()) {
            try {
                JSONObject props = new JSONObject();
                props.put("type", name);
                mixpanel.track("settings_item_clicked", props);
            } catch (JSONException e) {
                // A JSON failure is only printed; the click itself is not affected.
                e.printStackTrace();
            }
        }
    }

    public void handleCropImage(Intent intent) {
        Uri imageUri = intent.getData();

        // A picker result without a URI starts neither the crop nor the upload.
        if (imageUri != null) {
            Intent i = new Intent(SettingsActivity.this, CropAvatarActivity.class);
            i.setData(imageUri);
            startActivityForResult(i, IMAGE_CROPPED_CODE);
        }
    }

    private void openLink(String url) {
        // ACTION_VIEW on the parsed URL lets a browser or matching app open it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // -------------------------------------------------------------------------------- Logout
    //

    @Override
    public void onUserDeauthenticated() {
        Intent logoutIntent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the task before the welcome screen.
        // Together with finish, this means back navigation does not return here after logout.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(logoutIntent);
        finish();
    }

    private void beautifyViews() {
        // The refresh spinner cycles through these two colors.
        swipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary);
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
    }
}
