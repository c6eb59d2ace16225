/*
 * Runs the screen for a single conversation. It builds launch intents, binds the views, and hands
 * setup to a presenter once the messaging client is authenticated. The presenter sends the
 * conversation back through setConversation, which passes it to the history fetch layout, message
 * list, composer and typing indicator, then emits it on conversationChanges. Composer text is
 * saved per conversation id on pause and restored on resume, and the toolbar is filled from the
 * participant User. After each MessageSentEvent, a per-conversation preference row decides whether
 * the sending-info banner is shown.
 */
package com.ixnonex.messenger.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._database.model.ChannelPreferences;
import com.ixnonex.messenger._database.model.MessageDraft;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model._eventbus.MessageSentEvent;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.UserCopyUtils;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.channel.adapter.ChannelRecyclerView;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.message_composer.MessageComposer;
import com.ixnonex.messenger.notifications.PushNotificationReceiver;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.ixnonex.messenger.settings.SettingsActivity;
import com.ixnonex.messenger.settings.dialogs.SendingInfoDialog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.pwittchen.prefser.library.Prefser;
import com.layer.atlas.AtlasHistoricMessagesFetchLayout;
import com.layer.atlas.AtlasTypingIndicator;
import com.layer.atlas.typingindicators.BubbleTypingIndicatorFactory;
import com.layer.atlas.util.Util;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.messaging.Conversation;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class ChannelActivity extends BaseActivity implements ChannelContract.View {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Values stored under EXTRA_PARTICIPANT_TYPE. claimActivityIntent always stores the first one.
     */
    public static int PARTICIPANT_TYPE_AIRY_USER = 0;
    public static int PARTICIPANT_TYPE_GOOGLE_PLACE = 1;

    /**
     * Keys written by the intent builders. The whole extras bundle goes to the presenter's
     * onCreate.
     */
    public static final String EXTRA_CONVERSATION_ID = "convo_id";
    public static final String EXTRA_PARTICIPANT_ID = "convo_participant_id";
    public static final String EXTRA_PARTICIPANT_NAME= "convo_participant_name";
    public static final String EXTRA_PARTICIPANT_INT_PHONE_NUMBER = "convo_participant_int_phone_number";
    public static final String EXTRA_PARTICIPANT_WEBSITE = "convo_participant_website";
    public static final String EXTRA_PARTICIPANT_UTC_OFFSET = "convo_participant_utc_offset";
    public static final String EXTRA_PARTICIPANT_TYPE = "convo_participant_type";
    public static final String EXTRA_PARTICIPANT_FORMATTED_ADDRESS = "convo_participant_formatted_address";
    public static final String EXTRA_PARTICIPANT_PLACE_TYPE = "convo_participant_place_type";

    /**
     * Keys written in onSaveInstanceState next to the copied launch extras.
     */
    public static String STATE_CONVERSATION_ID = "state_conversation_id";
    public static final String STATE_CHECK_ADDED_TO_CONTACTS = "state_check_added_to_contacts";

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.iv_toolbar_nav) ImageView ivToolbarNav;
    @Bind(R.id.tv_toolbar_title) TextView tvToolbarTitle;
    @Bind(R.id.tv_toolbar_caption) TextView tvToolbarCaption;
    @Bind(R.id.avatar_item) View avatarItem;
    @Bind(R.id.sdv_account_avatar) SimpleDraweeView sdvToolbarAv;

    @Bind(R.id.cpv_channel) CircleProgressView cpvChannel;
    @Bind(R.id.snack_sending_info) LinearLayout llSnackbar;
    @Bind(R.id.tv_snack_title) TextView tvSnackTitle;
    @Bind(R.id.iv_snack_icon) ImageView ivSnackIcon;

    @Bind(R.id.ahmfl_channel) AtlasHistoricMessagesFetchLayout mHistoricFetchLayout;
    @Bind(R.id.amrv_channel) ChannelRecyclerView mMessagesRecyclerView;
    @Bind(R.id.composer_channel) MessageComposer mMessageComposer;

    @Bind(R.id.rl_channel_content) RelativeLayout rlContent;

    /**
     * Created in onCreate before anything else uses it. Back and up navigation, the profile action
     * and the banner all ask it for the participant or the claim flag.
     */
    private ChannelContract.UserActionsListener mActionsListener;

    private Prefser prefser;
    private AtlasTypingIndicator mTypingIndicator;

    private Conversation mConversation;

    /**
     * Captured in setupToolbar, which runs in onCreate, so populateToolbarFromUser can toggle the
     * sending-info item afterwards.
     */
    private Menu mMenu;

    /**
     * Stays null until a user whose type is not 1 gets a caption. onResume and onPause start and
     * stop it only when it exists.
     */
    private MarqueeFactory marqueeFactory = null;

    /**
     * Every setConversation call pushes the new conversation here. Being a PublishSubject, it
     * gives subscribers only the conversations set after they subscribe, and the serialized
     * wrapper keeps concurrent onNext calls in order.
     */
    public final Subject<Conversation, Conversation> conversationChanges = new SerializedSubject<>(PublishSubject.create());

    /**
     * Tells whether the presenter's onCreate has already run. onCreate clears it when the client
     * is not yet authenticated, and onUserAuthenticated sets it again before running the deferred
     * setup, so that setup runs at most once.
     */
    private boolean fromOnCreateAuthenticated = true;

    //==============================================================================================
    // Interface
    //==============================================================================================

    @NonNull
    public static Intent activityIntent(Context context,
                                        @Nullable String convoId,
                                        @Nullable String convoRecipientId,
                                        @Nullable String convoRecipientName,
                                        @Nullable Bundle placesExtras,
                                        @Nullable Integer participantType) {
        // With a conversation id, only that id is stored and the participant arguments are
        // ignored. Without one, participant id, type and name are all required, or a
        // RuntimeException is thrown. For example, (ctx, null, id, name, null, 0) yields only the
        // three participant extras.
        Intent intent = new Intent(context, ChannelActivity.class);
        if (convoId != null) { // Known Conversation
            intent.putExtra(EXTRA_CONVERSATION_ID, convoId);
        } else { // New Conversation
            String notice = "When building ChannelIntent you must include ";
            if (convoRecipientId == null || participantType == null || convoRecipientName == null) {
                throw new RuntimeException(notice + "participantId, participantType, and participantName" + "when conversationId is null");
            }
            intent.putExtra(EXTRA_PARTICIPANT_ID, convoRecipientId);
            intent.putExtra(EXTRA_PARTICIPANT_TYPE, participantType);
            intent.putExtra(EXTRA_PARTICIPANT_NAME, convoRecipientName);

            // Merged after the participant extras, so a key in this bundle that matches one of
            // them replaces the value written above.
            if (placesExtras != null) {
                intent.putExtras(placesExtras);
            }
        }
        return intent;
    }

    public static final String EXTRA_CLAIM_BUSINESS_NAME = "claim_business_name";
    public static final String EXTRA_CLAIM_BUSINESS_ID = "claim_business_id";
    public static final String EXTRA_FROM_CLAIM_INTERSTITIAL = "is_from_claim_interstitial";

    @NonNull
    public static Intent claimActivityIntent(Context context, @Nullable String participantId, @Nullable String participantName, @NonNull String businessName, @NonNull String businessId, boolean isFromInterstitial) {
        // No conversation id is stored, so this always opens as a new conversation with the first
        // participant type. The presenter's isFromClaimInterstitial later decides where back and
        // up go.
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(EXTRA_PARTICIPANT_ID, participantId);
        intent.putExtra(EXTRA_PARTICIPANT_TYPE, PARTICIPANT_TYPE_AIRY_USER);
        intent.putExtra(EXTRA_PARTICIPANT_NAME, participantName);
        intent.putExtra(EXTRA_CLAIM_BUSINESS_NAME, businessName);
        intent.putExtra(EXTRA_CLAIM_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_FROM_CLAIM_INTERSTITIAL, isFromInterstitial);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel);

        // Binding must come first, because beautifyViews and setupToolbar read the bound fields.
        ButterKnife.bind(this);
        beautifyViews();
        setupToolbar();

        // Needed for onMessageSent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        prefser = new Prefser(this);

        // While someone is typing, the indicator view becomes the message list footer. It is
        // removed by passing null when typing stops.
        mTypingIndicator = new AtlasTypingIndicator(this)
                .init(getLayerClient())
                .setTypingIndicatorFactory(new BubbleTypingIndicatorFactory())
                .setTypingActivityListener((view, active) -> mMessagesRecyclerView.setFooterView(active ? view : null));
        // Built before the authentication check, so the location provider is constructed even when
        // the rest of setup is deferred.
        mActionsListener = new ChannelPresenter(this);
        mActionsListener.constructReactiveLocationProvider();

        Log.d(TAG, "onCreate isAuthenticated=" + LayerImpl.isAuthenticated());
        // When already authenticated, setup runs now with the saved state. Otherwise
        // onUserAuthenticated runs it later with a null saved state.
        if (LayerImpl.isAuthenticated()) {
            fromOnCreateAuthenticated = true;
            mActionsListener.onCreate(savedInstanceState, getIntent().getExtras());
        } else {
            // Setup is deferred until onUserAuthenticated
            fromOnCreateAuthenticated = false;
        }
        // Focus and show keyboard
        focusInputAndShowKeyboard();
    }

    @Override
    public void onResume() {
        // Clears pending push notifications for the current conversation every time the screen
        // becomes visible.
        PushNotificationReceiver.getNotifications(this).clear(mConversation);

        if (getConversation() != null) {

            // Looks up the draft row by the same conversation id that onPause writes. A draft of
            // "hello" restores the text and puts the caret at 5, the end.
            MessageDraft draft = new Select().from(MessageDraft.class).byIds(getConversation().getId()).querySingle();

            if (draft != null) {
                mMessageComposer.getEditText().setText(draft.getMessage());
                mMessageComposer.getEditText().setSelection(draft.getMessage().length());
            }
        }

        // Restarts the caption animation that onPause stopped.
        if (marqueeFactory != null) {
            marqueeFactory.start();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        PushNotificationReceiver.getNotifications(this).clear(mConversation);

        if (getConversation() != null) {
            // Saved on every pause, even when the text is empty, so a cleared composer also
            // replaces an older draft for the same id.
            MessageDraft draft = new MessageDraft();
            draft.setId(getConversation().getId().toString());
            draft.setMessage(mMessageComposer.getEditText().getText().toString());
            draft.save();
        }

        if (marqueeFactory != null) {
            marqueeFactory.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In the claim flow, back goes to home instead of the previous screen. The slide-out
        // transition is applied in both cases.
        if (mActionsListener.isFromClaimInterstitial()){
            navigateHomeFromClaimInterstitial();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void navigateHomeFromClaimInterstitial() {

        // NEW_TASK with CLEAR_TOP brings home forward and clears anything above it, then this
        // screen finishes.
        Intent contactsIntent = HomeActivity.activityIntent(this);
        contactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(contactsIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The composer gets the result before the superclass does.
        mMessageComposer.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The conversation id is written only when a conversation is set. The launch extras are
        // copied in too, so the restored bundle holds the same keys the presenter saw at launch.
        if (mConversation != null) {
            outState.putString(STATE_CONVERSATION_ID, mConversation.getId().toString());
        }
        outState.putBoolean(STATE_CHECK_ADDED_TO_CONTACTS, mActionsListener.getCheckAddedToContacts());
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }

    private void focusInputAndShowKeyboard() {
        if (mMessageComposer != null && mMessageComposer.getEditText() != null) {
            // Forces the soft keyboard open, and the window state keeps it visible when the screen
            // opens.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mMessageComposer.getEditText(), InputMethodManager.SHOW_FORCED);
            mMessageComposer.getEditText().requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    protected void onUserCacheLoaded(List<ParseAiryUser> users) {
        super.onUserCacheLoaded(users);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //==============================================================================================
    // ChannelContract.View Implementation
    //==============================================================================================

    @Override
    public void showLoading() {
        // Hides the content and fades the spinner in. hideLoading reverses this and fades the
        // content in over 420 ms.
        rlContent.setVisibility(View.GONE);
        IndeterminateAnimator.show(cpvChannel, Techniques.FadeInUp);
    }

    @Override
    public void hideLoading() {
        rlContent.setVisibility(View.VISIBLE);
        IndeterminateAnimator.hide(cpvChannel, Techniques.FadeOutDown);
        YoYo.with(Techniques.FadeIn).duration(420).playOn(rlContent);
    }

    @Override
    public void setConversation(@NonNull Conversation conversation) {
        Log.d(TAG, "setConversation() called with: conversation = [" + conversation + "]");

        // Each of these views is bound to the new conversation before subscribers to
        // conversationChanges are told.
        mConversation = conversation;
        mHistoricFetchLayout.setConversation(conversation);
        mMessagesRecyclerView.setConversation(conversation);
        mMessageComposer.setConversation(conversation);
        mTypingIndicator.setConversation(conversation);

        callOnConversationChanged(conversation);

        // This fallback title is used only when no title has been set yet, including after
        // populateToolbarFromUser(null) set an empty one. It is built from the conversation's
        // participants.
        if (tvToolbarTitle.getText().toString().isEmpty()) {
            setToolbarTitle(Util.getConversationTitle(getLayerClient(), getParticipantProvider(), mConversation));
            tvToolbarCaption.setVisibility(View.GONE);
        }
    }

    @Override
    public Conversation getConversation() {
        return mConversation;
    }

    @Override
    public void setToolbarTitle(String title) {
        Log.d(TAG, "setToolbarTitle() called with: title = [" + title + "]");
        // Titles set this way never have a caption, so the caption is hidden and the larger title
        // size is used.
        tvToolbarCaption.setVisibility(View.GONE);
        tvToolbarTitle.setText(title);
        tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
    }

    @Override
    public void populateToolbarFromUser(User user) {
        Log.d(TAG, "populateToolbarFromUser() called with: user = [" + user + "]");
        // A null user leaves an empty title, which lets a later setConversation fill in the
        // fallback title.
        if (user == null) {
            setToolbarTitle("");
        } else {
            tvToolbarTitle.setText(user.getName());
            tvToolbarCaption.setVisibility(View.GONE);
            String caption = null;
            // Type 1 gets the personal caption and the sending-info menu item is hidden. Every
            // other type gets the business caption and the item is shown.
            if (user.getUserType() == 1) {
                caption = UserCopyUtils.getPersonalUserCaption(user, this);
                mMenu.findItem(R.id.action_sending_info).setVisible(false);
            } else {
                caption = UserCopyUtils.getBusinessCaptionText(user);
                mMenu.findItem(R.id.action_sending_info).setVisible(true);
            }
            // When there is a caption, the title shrinks to body size. Only users not of type 1
            // also get a new marquee started on the caption.
            if (caption != null) {
                tvToolbarCaption.setVisibility(View.VISIBLE);
                tvToolbarCaption.setText(caption);
                tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.body));
                if (user.getUserType() != 1) {
                    marqueeFactory = new MarqueeFactory(tvToolbarCaption, user, this);
                    marqueeFactory.start();
                }
            } else {
                // Without a caption, types 2 and 3 fall back to response-time text. For example, a
                // type 3 user with no business caption shows response time with a body-size title.
                // Other types keep the full title size.
                if (user.getUserType() == 2 || user.getUserType() == 3) {
                    caption = UserCopyUtils.getResponseTimeText(user, this);
                    tvToolbarCaption.setVisibility(View.VISIBLE);
                    tvToolbarCaption.setText(caption);
                    tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.body));
                } else {
                    tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
                }
            }

            // The avatar is drawn for every non-null user, whatever the caption outcome.
            new AcctAvatarRender.Builder(getContext())
                    .setAccountView(avatarItem)
                    .avatarUrl(user.getAvatarUrl())
                    .avatarType(user.getAvatarType())
                    .render();
        }
    }

    //==============================================================================================
    // Message Sent Snackbar
    //==============================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSent(MessageSentEvent event) {
        // Delivered on the main thread because the check changes views.
        checkDisplaySendingInfoSnack();
    }

    private void checkDisplaySendingInfoSnack() {
        // Nothing happens until the presenter has a participant. On the first send in a
        // conversation, a preference row is created: dismissed for types 1 and 4, not dismissed
        // otherwise. For example, a first send to a type 2 participant saves false and shows the
        // banner.
        if (mActionsListener.getParticipant() != null) {
            ChannelPreferences channelPreference = new Select().from(ChannelPreferences.class)
                    .byIds(getConversation().getId())
                    .querySingle();
            boolean dismissedSendingSnack = true;
            if (channelPreference == null) {
                channelPreference = new ChannelPreferences();
                channelPreference.setId(getConversation().getId().toString());
                // User types 1 and 4 never get the sending info snackbar
                if (mActionsListener.getParticipant().getUserType() != 1
                        && mActionsListener.getParticipant().getUserType() != 4) {
                    dismissedSendingSnack = false;
                }
                channelPreference.setDismissedSendingInfo(dismissedSendingSnack);
                channelPreference.save();
            }
            if (!channelPreference.getDismissedSendingInfo()) {
                // The fade-in plays only when the banner was hidden, so repeated sends do not
                // replay it.
                boolean soft = llSnackbar.getVisibility() == View.GONE;
                llSnackbar.setVisibility(View.VISIBLE);
                if (soft) {
                    YoYo.with(Techniques.FadeInDown).duration(300).playOn(llSnackbar);
                }
                // Tapping the icon hides the banner and saves the dismissal. Tapping the title
                // does the same and also opens the sending-info dialog.
                ivSnackIcon.setOnClickListener(view -> hideSendingInfoSnack(true));
                tvSnackTitle.setOnClickListener(view -> {
                    hideSendingInfoSnack(true);
                    openSendingInfoDialog();
                });
            } else {
                // Already dismissed, so the banner is hidden without writing the preference again.
                hideSendingInfoSnack(false);
            }
        }
    }

    private void hideSendingInfoSnack(boolean savePref) {

        // With savePref, the dismissal is written to the conversation's existing row, so later
        // sends keep the banner hidden.
        llSnackbar.setVisibility(View.GONE);
        if (savePref) {
            ChannelPreferences channelPreference = new Select().from(ChannelPreferences.class)
                    .byIds(getConversation().getId())
                    .querySingle();
            channelPreference.setDismissedSendingInfo(true);
            channelPreference.save();
        }
    }

    private void openSendingInfoDialog() {

        // Also reached from the sending-info menu item.
        SendingInfoDialog sendingInfoDialog = new SendingInfoDialog(this);
        sendingInfoDialog.showDialog();
    }

    //==============================================================================================
    // Helper Methods
    //==============================================================================================

    private void setupToolbar() {

        // Up goes home in the claim flow. When this screen is the task root, so nothing sits
        // behind it, it starts home. Otherwise it acts like back.
        ivToolbarNav.setOnClickListener(view -> {
            if (mActionsListener.isFromClaimInterstitial()){
                navigateHomeFromClaimInterstitial();
            } else {
                if (isTaskRoot()) {
                    Log.d(TAG, "onUpClicked isTaskRoot= true");
                    Intent homeIntent = HomeActivity.activityIntent(this);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else {
                    Log.d(TAG, "onUpClicked isTaskRoot= false");
                    // Calls the superclass directly, which skips this class's onBackPressed and
                    // its claim check, so the transition has to be applied here too.
                    super.onBackPressed();

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        });

        // Inflated here rather than through an options menu. The menu reference is kept for
        // populateToolbarFromUser.
        mToolbar.inflateMenu(R.menu.menu_channel);
        mMenu = mToolbar.getMenu();

        mToolbar.setOnMenuItemClickListener(item -> {

            boolean handled = true;

            switch (item.getItemId()) {

                case R.id.action_contact_profile:
                    openParticipantProfile();
                    break;
                case R.id.action_sending_info:
                    openSendingInfoDialog();
                    break;
                case R.id.action_settings:
                    Intent intent = SettingsActivity.activityIntent(this);
                    startActivity(intent);
                    break;
                case android.R.id.home:
                    finish();
                    break;
                default:
                    // Any id not listed returns false, so the item goes on to other handlers.
                    handled = false;
            }
            return handled;
        });
    }

    @OnClick(R.id.ll_toolbar_items)
    public void openParticipantProfile() {

        // Until the presenter has loaded the participant, a toast asks the user to retry instead
        // of opening the profile.
        if (mActionsListener.getParticipant() == null) {
            Toaster.toast(this, R.string.loading_please_wait_retry, Toaster.LENGTH_MEDIUM);
        } else {
            Intent intent = ProfileActivity.activityIntent(this, mActionsListener.getParticipant().getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }

    }

    private void callOnConversationChanged(Conversation conversation){
        // Emits on conversationChanges for each conversation passed to setConversation.
        conversationChanges.onNext(conversation);
    }

    //==============================================================================================
    // Getters & Setters
    //==============================================================================================

    @Override
    public AtlasHistoricMessagesFetchLayout getHistoricFetchLayout() {
        return mHistoricFetchLayout;
    }

    @Override
    public ChannelRecyclerView getMessagesRecyclerView() {
        return mMessagesRecyclerView;
    }

    @Override
    public MessageComposer getMessageComposer() {
        return mMessageComposer;
    }

    @Override
    public Context getContext() {
        // The presenter reaches both the context and the activity through this screen itself.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    //==============================================================================================
    // BaseActivity Implementation
    //==============================================================================================

    @Override
    public void onUserAuthenticated(String userId) {
        Log.d(TAG, "User authenticated: " + userId);
        // Runs the setup skipped in onCreate. The saved state is not kept, so null is passed with
        // the launch extras.
        if (!fromOnCreateAuthenticated){
            fromOnCreateAuthenticated = true;
            mActionsListener.onCreate(null, getIntent().getExtras());
        }
    }

    @Override
    public void onUserAuthenticatedError(LayerException e) {
        super.onUserAuthenticatedError(e);
    }

    //==============================================================================================
    // Private Interface
    //==============================================================================================

    private void beautifyViews() {
        // The title uses the medium font, while the caption and banner text use the regular one.
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
        tvToolbarCaption.setTypeface(FontFactory.getRegular(this));
        tvSnackTitle.setTypeface(FontFactory.getRegular(this));

        GenericDraweeHierarchy hierarchy = sdvToolbarAv.getHierarchy();
        // The rounding parameters are read from the avatar's hierarchy, given the primary colour
        // as overlay, and set back on the view.
        RoundingParams rp = hierarchy.getRoundingParams();
        rp.setOverlayColor(ContextCompat.getColor(getContext(), R.color.primary));
        hierarchy.setRoundingParams(rp);
        sdvToolbarAv.setHierarchy(hierarchy);
    }

}
