/*
 * Drives one chat screen. onCreate first wires the message list, the history loader and the
 * composer to the Layer client, then finds or builds the conversation from either saved state or
 * intent extras. A conversation comes from a stored id, from two participant ids (the current user
 * plus the partner), or, for a Google place, from a cloud function that creates a backing user
 * before the conversation is made. The partner is read from the local database, or fetched from
 * the user API if absent, and then shown in the toolbar. After a sent message, a flag lets one
 * check-and-add of the partner to contacts run; a failure clears the flag so a later send retries.
 */
package com.ixnonex.messenger.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.BasePresenter;
import com.ixnonex.messenger._shared.places_icons.PlaceTypeProvider;
import com.ixnonex.messenger.channel.adapter.UserFrescoImageMsgCellFactory;
import com.ixnonex.messenger.channel.adapter.UserTextMsgCellFactory;
import com.ixnonex.messenger.message_composer.MessageComposer;
import com.ixnonex.messenger.message_composer.sender.FileSender;
import com.ixnonex.messenger.message_composer.sender.TextSender;
import com.ixnonex.messenger.quickreplies.dialog.QuickReplyDialog;
import com.ixnonex.messenger.quickreplies.editor.QReplyEditorActivity;
import com.ixnonex.messenger.quickreplies.manager.QReplyManagerActivity;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.common.base.Preconditions;
import com.layer.atlas.messagetypes.generic.GenericCellFactory;
import com.layer.atlas.util.picasso.requesthandlers.MessagePartRequestHandler;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

/**
 * State here is changed from Rx callbacks as well as from lifecycle calls. The callbacks that
 * touch the view are observed on the Android main thread.
 */
class ChannelPresenter extends BasePresenter implements ChannelContract.UserActionsListener {

    private final ChannelContract.View mView;
    /**
     * Changed only when the extras or saved state contain the key; otherwise it keeps its previous
     * value, which starts as false.
     */
    private boolean isFromClaimInterstitial = false;
    private final AiryUserApi airyUserApi;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * True once a contact check has started; reset to false when the check or the add fails.
     */
    private boolean checkAddedToContacts = false;
    /**
     * Null until constructReactiveLocationProvider runs.
     */
    private ReactiveLocationProvider locationProvider;
    @NonNull private ArrayList<String> mParticipantStrings = new ArrayList<>();
    /**
     * Partner as a local database row; null while it is still loading or when no partner was
     * found.
     */
    private User userParticipant;
    /**
     * Kept in a field so the dialog's own listener callbacks can hide it.
     */
    private QuickReplyDialog quickReplyDialog;

    /**
     * checkNotNull throws NullPointerException on a null view, so the presenter never exists
     * without a view to call.
     */
    ChannelPresenter(@NonNull ChannelContract.View mChannelView) {
        mView = Preconditions.checkNotNull(mChannelView, "mView cannot be null!");
        airyUserApi = new AiryUserApi(mView.getContext());
    }

    @Override
    public boolean isFromClaimInterstitial() {
        return isFromClaimInterstitial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extras) {
        // A null bundle means a fresh launch, and the extras decide the conversation. Otherwise
        // the saved bundle is used, and if its conversation id cannot be resolved, the saved
        // bundle itself is read as if it were extras.
        boolean fromNewIntent = savedInstanceState==null;

        Log.d(TAG, "onCreate: fromNewIntent="+fromNewIntent);

        // The list, history loader and composer are set up on every path, before any conversation
        // is chosen.
        setupMessagesLayouts();

        setupMessageComposer();

        if (fromNewIntent) {
            // Drops any partner kept from an earlier run of this presenter.
            userParticipant = null;
            initiateFromNewIntent(extras);
        } else {
            // Restores the contact flag so that a check already started before recreation is not
            // started again.
            setCheckAddedToContacts(savedInstanceState.getBoolean("state_check_added_to_contacts"));
            if (savedInstanceState.containsKey("is_from_claim_interstitial")) {
                isFromClaimInterstitial = savedInstanceState.getBoolean("is_from_claim_interstitial");
            }
            if (savedInstanceState.containsKey(ChannelActivity.STATE_CONVERSATION_ID)) {
                // A null result falls back to the extras-style routing, applied to the saved
                // bundle.
                Conversation convoFromState = getLayerClient().getConversation(Uri.parse(
                        savedInstanceState.getString(ChannelActivity.STATE_CONVERSATION_ID)));
                if (convoFromState != null) {
                    mView.setConversation(convoFromState);
                    // The partner is the first participant, in iteration order, whose id differs
                    // from the current user. If every participant matches the current user, no
                    // partner is set.
                    for (String participant : mView.getConversation().getParticipants()) {
                        if (!participant.equals(airyUserApi.getCurrentParseUser().getId())) {
                            setParticipantUser(participant);
                            break;
                        }
                    }
                    mView.hideLoading();
                } else initiateFromNewIntent(savedInstanceState);
            } else {
                initiateFromNewIntent(savedInstanceState);
            }
        }
    }

    /**
     * Picks one of three routes by the keys present. A claim id starts a chat and sends a
     * prefilled claim message. A conversation id reopens an existing chat. Otherwise the
     * participant type selects either a direct user chat or a Google place chat.
     */
    private void initiateFromNewIntent(Bundle extras) {
        if (extras.containsKey("claim_business_id")) {
            if (extras.containsKey("is_from_claim_interstitial")) {
                isFromClaimInterstitial = extras.getBoolean("is_from_claim_interstitial");
            }
            ArrayList<String> participants = new ArrayList<>();
            participants.add(airyUserApi.getCurrentParseUser().getId());
            participants.add(extras.getString("convo_participant_id"));
            // The participant list holds the current user first, then the partner id from the
            // extras.
            createConversationFromParticipants(participants);
            mView.setToolbarTitle(extras.getString("convo_participant_name"));
            // Loading can end at once because the conversation has just been built synchronously,
            // even if the partner row still has to load.
            mView.hideLoading();
            setParticipantUser(extras.getString("convo_participant_id"));
            String claimBusinessId = extras.getString("claim_business_id");
            String claimBusinessName = extras.getString("claim_business_name");
            // Only the first four characters of the business id are shown in the message
            claimBusinessId = claimBusinessId.substring(0, 4) + "*********";
            String text = getContext().getString(R.string.claim_initial_message, claimBusinessName, claimBusinessId);
            // The claim text is sent as soon as the screen opens, without any user input.
            mView.getMessageComposer().sendText(text);

        } else if (extras.containsKey("convo_id")) {
            Conversation convoFromIntent = getLayerClient().getConversation(Uri.parse(
                    extras.getString("convo_id")));
            // If the id cannot be resolved, the loading state is left as it was and no partner is
            // set.
            if (convoFromIntent != null) {
                mView.setConversation(convoFromIntent);
                for (String participant : mView.getConversation().getParticipants()) {
                    if (!participant.equals(airyUserApi.getCurrentParseUser().getId())) {
                        setParticipantUser(participant);
                        break;
                    }
                }
                mView.hideLoading();
            }

        } else {
            // A type that matches neither constant leaves the screen without a conversation.
            final int participantType = extras.getInt("convo_participant_type");
            if (participantType == ChannelActivity.PARTICIPANT_TYPE_AIRY_USER) {
                final ArrayList<String> participants = new ArrayList<>();
                participants.add(airyUserApi.getCurrentParseUser().getId());
                participants.add(extras.getString("convo_participant_id"));
                createConversationFromParticipants(participants);
                mView.setToolbarTitle(extras.getString("convo_participant_name"));
                mView.hideLoading();
                setParticipantUser(extras.getString("convo_participant_id"));

            } else if (participantType == ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE) {
                // Loading is shown because the partner user may have to be created remotely before
                // a conversation can exist.
                mView.showLoading();
                mView.setToolbarTitle(extras.getString("convo_participant_name"));
                String phoneNumber = null;
                String formattedAddress = null;
                String websiteUrl = null;

                if (extras.containsKey("convo_participant_int_phone_number"))
                    phoneNumber = extras.getString("convo_participant_int_phone_number");
                if (extras.containsKey("convo_participant_formatted_address"))
                    formattedAddress = extras.getString("convo_participant_formatted_address");
                if (extras.containsKey("convo_participant_website"))
                    websiteUrl = extras.getString("convo_participant_website");

                // When the extras carry both a phone number and an address, the Places lookup is
                // skipped. If either is missing, the full place is fetched by id first. The
                // website may be null on either path.
                if (phoneNumber != null && formattedAddress != null)
                    checkCreateAiryUserFromGooglePlace(
                        extras.getString("convo_participant_id"),
                        extras.getString("convo_participant_name"),
                        extras.getInt("convo_participant_place_type"),
                        phoneNumber,
                        formattedAddress,
                        websiteUrl
                );
                else
                    getFullPlaceAndCreateAiryUser(extras.getString("convo_participant_id"));
            }
        }
    }

    /**
     * History is loaded in pages of 20 messages. The message list gets a Picasso instance and
     * three cell factories, registered in the order shown.
     */
    private void setupMessagesLayouts() {
        mView.getHistoricFetchLayout()
                .init(getLayerClient())
                .setHistoricMessagesPerFetch(20);

        // One Picasso instance, able to load Layer message parts, is handed to the list.
        Picasso picasso = new Picasso.Builder(getContext())
                .addRequestHandler(new MessagePartRequestHandler(
                        LayerImpl.getLayerClient()))
                .build();

        mView.getMessagesRecyclerView().init(getLayerClient(), getParticipantProvider(), picasso)
                .addCellFactories(new UserTextMsgCellFactory(),
                                  new UserFrescoImageMsgCellFactory(getActivity(), getLayerClient()),
                                  new GenericCellFactory());

    }

    /**
     * Connects the composer to Layer and to this presenter. A sent message may add the partner to
     * contacts, and the quick-reply option opens a dialog of saved replies.
     */
    private void setupMessageComposer() {
        mView.getMessageComposer()
                .init(getLayerClient(),
                        getParticipantProvider(),
                        new MessageComposer.ComposerActionListener() {
                            @Override
                            public void onMessageSent() {
                                // Skipped while the partner row is unknown, so messages sent
                                // before the partner loads start no contact check.
                                if (userParticipant != null)
                                    addToContactsIfNotAdded(userParticipant.getId());
                            }

                            @Override
                            public void onQReplyOptionClicked() {
                                quickReplyDialog = new QuickReplyDialog(getContext(), new QuickReplyDialog.QReplyDialogListener() {
                                    @Override
                                    public void onReplySelected(SavedReply savedReply) {
                                        quickReplyDialog.hide();
                                        // Fills the input with the reply and moves the cursor to
                                        // its end. For example, a 12-character reply leaves the
                                        // cursor at 12.
                                        mView.getMessageComposer().getEditText().setText(savedReply.getReplyText());
                                        mView.getMessageComposer().getEditText().setSelection(savedReply.getReplyText().length());
                                    }

                                    @Override
                                    public void onZeroStateClicked() {
                                        // Hides the dialog, then opens the reply editor, passing
                                        // true and a null reply to its intent.
                                        quickReplyDialog.hide();
                                        getActivity().startActivity(QReplyEditorActivity.activityIntent(mView.getContext(),
                                                true, null));
                                    }

                                    @Override
                                    public void manageRepliesClicked() {
                                        getActivity().startActivity(QReplyManagerActivity
                                                .activityIntent(mView.getContext()));
                                    }
                                });
                                quickReplyDialog.show();
                            }
                        })
                .attachTextSender(new TextSender())
                .attachGallerySender(new FileSender(getActivity(), getContext()));
    }

    /**
     * Asks Layer for a distinct conversation with these participants. If creation throws
     * LayerConversationException, the conversation carried by the exception is used instead, so
     * repeat calls end up on the same conversation.
     */
    private void createConversationFromParticipants(ArrayList<String> participants) {
        Conversation convo;
        try {
            convo = getLayerClient().newConversation(new ConversationOptions().distinct(true), participants);
        } catch (LayerConversationException e) {
            convo = e.getConversation();
        }
        getLayerClient().getConversations().add(convo);
        mView.setConversation(convo);
    }

    /**
     * Needs constructReactiveLocationProvider to have run. Only the first place in the result is
     * used, and its first place type is passed on. An error only hides the loading indicator.
     */
    private void getFullPlaceAndCreateAiryUser(String googlePlaceID) {
        locationProvider.getPlaceById(googlePlaceID).subscribe(new Subscriber<PlaceBuffer>() {
            @Override public void onCompleted() {}

            @Override public void onError(Throwable e) {
                mView.hideLoading();
            }

            @Override public void onNext(PlaceBuffer buffer) {
                // freezeAndClose copies the entries out of the buffer, so the Place stays usable
                // after the buffer is released on the next lines.
                Place googlePlace = DataBufferUtils.freezeAndClose(buffer).get(0);
                Log.d(TAG, "onNext: getPlaceById = " + googlePlace.getName());
                buffer.release();
                String websiteUrl = googlePlace.getWebsiteUri() != null
                        ? googlePlace.getWebsiteUri().toString()
                        : null;
                checkCreateAiryUserFromGooglePlace(
                        googlePlace.getId(),
                        googlePlace.getName().toString(),
                        googlePlace.getPlaceTypes().get(0),
                        googlePlace.getPhoneNumber().toString(),
                        googlePlace.getAddress().toString(),
                        websiteUrl
                );
            }
        });
    }

    /**
     * Calls the cloud function createUserFromGooglePlaceIfNeeded on the io scheduler. Optional
     * fields go into the map only when non-null, so the function gets no key for them rather than
     * a null value.
     */
    private void checkCreateAiryUserFromGooglePlace(
            String googlePlacePlaceId,
            String googlePlaceName,
            int googlePlacePlaceType,
            @Nullable String googlePlaceIntPhoneNumber,
            @Nullable String googlePlaceFormattedAddress,
            @Nullable String googlePlaceWebsiteUrl)
    {
        Log.d(TAG, "checkCreateAiryUserFromGooglePlace() called with: placeId = [" + googlePlacePlaceId + "], name = [" + googlePlaceName + "], placeType = [" + googlePlacePlaceType + "], phoneNumber = [" + googlePlaceIntPhoneNumber + "], formattedAddress = [" + googlePlaceFormattedAddress + "], websiteUrl = [" + googlePlaceWebsiteUrl + "]");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("placeId", googlePlacePlaceId);
        paramsMap.put("name", googlePlaceName);
        // The numeric place type is sent as the string that PlaceTypeProvider maps it to.
        paramsMap.put("avatarType", PlaceTypeProvider.getPlaceTypeString(googlePlacePlaceType));
        if (googlePlaceIntPhoneNumber != null)
            paramsMap.put("internationalPhoneNumber", googlePlaceIntPhoneNumber);
        if (googlePlaceFormattedAddress != null)
            paramsMap.put("formattedAddress", googlePlaceFormattedAddress);
        if (googlePlaceWebsiteUrl != null) paramsMap.put("website", googlePlaceWebsiteUrl);

        ParseObservable.callFunction("createUserFromGooglePlaceIfNeeded", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "createUserFromPlace onCompleted");
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "createUserFromPlace onError: " + e.getMessage());
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(Object result) {
                        // Only a ParseAiryUser result builds a conversation. Any other result
                        // leaves the screen without one, although onCompleted still hides the
                        // loading indicator.
                        if (result instanceof ParseAiryUser) {
                            Log.d(TAG, "createUserFromPlace onNext: " + result.toString());
                            final User airyUser = UserMapper.transform((ParseAiryUser) result);
                            // Saved locally before setParticipantUser, so that method's database
                            // lookup finds the row and does not start a second remote load.
                            airyUser.save();
                            final ArrayList<String> participants = new ArrayList<>();
                            participants.add(airyUserApi.getCurrentParseUser().getId());
                            participants.add(airyUser.getId());
                            setParticipantUser(airyUser.getId());
                            createConversationFromParticipants(participants);
                        }
                    }
                });
    }

    @Override
    public void addParticipantString(String participantString) {
        mParticipantStrings.add(participantString);
    }

    private Activity getActivity() {
        return mView.getActivity();
    }

    /**
     * Reads the partner from the local database by id. A hit fills the toolbar at once; a miss
     * starts a remote load that saves the row and fills the toolbar later.
     */
    private void setParticipantUser(String participantId) {
        userParticipant = new Select().from(User.class).byIds(participantId).querySingle();
        Log.d(TAG, "setParticipantUser: userParticipant=" + (userParticipant != null ? userParticipant.toString() : " is null"));
        if (userParticipant != null)
            mView.populateToolbarFromUser(userParticipant);
        else
            loadParticipantUser(participantId);
    }

    /**
     * Errors are only logged, so the toolbar keeps its current title and userParticipant stays
     * null.
     */
    private void loadParticipantUser(final String participantId) {
        airyUserApi.getAiryUser(participantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAiryUser>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "loadParticipantUser: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadParticipantUser onError() called with: e = [" + e.getMessage() + "]");
                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        Log.d(TAG, "loadParticipantUser onNext");
                        if (parseAiryUser != null) {
                            Log.d(TAG, "loadParticipantUser onNext: parseAiyUser= " + parseAiryUser.toString());
                            User user = UserMapper.transform(parseAiryUser);
                            user.save();
                            // After saving, the row is read back from the database, so the field
                            // holds the stored row rather than the mapped object.
                            userParticipant = new Select().from(User.class).byIds(participantId).querySingle();
                            mView.populateToolbarFromUser(userParticipant);
                        }
                    }
                });
    }

    /**
     * The returned user is ignored and errors are only logged. No subscribeOn is set, so the
     * request runs on whatever scheduler the API's observable uses.
     */
    @Override public void removeFromContacts(String id) {
        airyUserApi.removeFromContacts(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ParseAiryUser>() {
                    @Override public void call(ParseAiryUser currentUser) {

                    }
                }, e -> Log.d(TAG, "removeFromContacts onError: " + e.getMessage()));
    }

    @Override
    public void addToContactsIfNotAdded(@NonNull final String participantId) {
        Log.d(TAG, "addToContactsIfNotAdded: " + participantId + " checkAddedToContacts="+ getCheckAddedToContacts());
        // The flag is set before the remote check, so sends made while the check is in flight
        // start no second check. For example, three quick sends cause one check. An error resets
        // the flag.
        if (!getCheckAddedToContacts()) {
            setCheckAddedToContacts(true);
            airyUserApi.userExistsInContactsOrRemoved(airyUserApi.getCurrentParseUser(), participantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override public void onCompleted() {}

                        @Override public void onError(Throwable e) {
                            setCheckAddedToContacts(false);
                        }

                        @Override public void onNext(Boolean contactExists) {
                            Log.d(TAG, "userExistsInContacts onNext: isAdded=" + contactExists);
                            // A false result leads to addToContacts. A true result leaves the flag
                            // set, so no further checks run on this screen.
                            if (!contactExists)
                                addToContacts(participantId);
                        }
                    });
        }
    }

    @Override
    public void addToContacts(String participantId) {
        Log.d(TAG, "addToContacts() called with: userId = [" + participantId + "]");
        // The returned user is not used. A failure clears the check flag so the next sent message
        // tries again.
        airyUserApi.addToContacts(participantId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ParseAiryUser>() {
                    @Override public void call(ParseAiryUser currentUser) {

                    }
                }, e -> setCheckAddedToContacts(false));
    }

    @Override public boolean getCheckAddedToContacts() {
        return checkAddedToContacts;
    }

    @Override public void setCheckAddedToContacts(boolean checkAddedToContacts) {
        this.checkAddedToContacts = checkAddedToContacts;
    }

    /**
     * Only logs the new participant list; the conversation held by the view is not changed here.
     */
    @Override
    public void onConversationChanged(Conversation conversation) {
        Log.d(getClass().getSimpleName(), "onConversationChanged: " + conversation.getParticipants());
    }

    @Override public User getParticipant() {
        return userParticipant;
    }

    /**
     * Must run before onCreate if the screen may open a Google place without a phone number and
     * address, because that path uses locationProvider.
     */
    @Override public void constructReactiveLocationProvider() {
        locationProvider = new ReactiveLocationProvider(mView.getContext());
    }

    private Context getContext() {
        return mView.getContext();
    }

}
