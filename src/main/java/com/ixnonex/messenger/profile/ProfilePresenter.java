package com.ixnonex.messenger.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.mapper.UserMetadataMapper;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._database.model.utils.DbModelUtils;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.places_icons.PlaceTypeProvider;
import com.ixnonex.messenger.profile.adapter.ItemActionViewHolder;
import com.ixnonex.messenger.profile.adapter.ItemOptionViewHolder;
import com.ixnonex.messenger.profile.adapter.ProfileAdapterItem;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.common.base.Preconditions;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

/**
 * Responsibilities range:<br>
 * - Communicate/alter flow between view and DB using Airy api's (_api package)
 */
class ProfilePresenter implements ProfileContract.UserActionsListener {

    private final String TAG = getClass().getSimpleName();

    private final ProfileContract.View mView;

    private User userParticipant;

    //External api's
    private AiryUserApi airyUserApi;
    private AiryUserMetadataApi airyUserMetadataApi;
    private AiryTagApi airyTagApi;
    private boolean isClaimMode = false;
    private boolean isContact = false;
    private ReactiveLocationProvider locationProvider;

    ProfilePresenter(@NonNull ProfileContract.View profileView) {
        this.mView = Preconditions.checkNotNull(profileView, "settingsView cannot be null!");

        // The view must already be able to supply a Context when the presenter is constructed.
        airyUserApi = new AiryUserApi(mView.getContext());
        airyUserMetadataApi = new AiryUserMetadataApi();
        airyTagApi = new AiryTagApi();
    }

    /**
     * Expected extras:
     *
     *      "extra_participant_id" - conversation participant id <br>
     *      "extra_participant_type" - conversation participant type <br>
     *      "extra_participant_name" - conversation participant name <br>
     *      "convo_participant_place_type" - place type @see {@link com.ixnonex.messenger._shared.places_icons.PlaceType} <br>
     *      "convo_participant_int_phone_number" - phone number of google place <br>
     *      "convo_participant_formatted_address" - formatted address of google place <br>
     *      "convo_participant_website" - website of google place <br>
     *      <br>OR
     *      "extra_airy_user_id" - the airyUser objectId
     *
     * @param savedState 	a {@link Bundle} to initiate a new instance
     * @param intentExtras	a {@link Bundle}  passed in while starting the {@link ProfileActivity}.
     */
    @Override
    public void onCreate(Bundle savedState, Bundle intentExtras) {
        // savedState is ignored, so every creation rebuilds the profile from the intent extras
        // alone.
        initiateFromNewIntent(intentExtras);
    }

    /**
     * Reset the internal data structures and pull user and airyUser objects.
     * @param intentExtras - Bundle provided by the intent used to start {@link ProfileActivity}
     */
    private void initiateFromNewIntent(Bundle intentExtras) {

        //Show loading screen for async loadings
        mView.showLoading();

        // When the key is absent, isClaimMode keeps its default of false.
        if(intentExtras.containsKey("extra_is_claim_mode")){
            isClaimMode = intentExtras.getBoolean("extra_is_claim_mode");
        }

        // An explicit airy user id takes precedence over all participant-type extras.
        if(intentExtras.containsKey("extra_airy_user_id")){
            setParticipantUser(intentExtras.getString("extra_airy_user_id"));
        }
        else{
            // getInt returns 0 when the key is missing. Any type other than the two handled below,
            // including that 0, starts no load, and the loading view shown above is not hidden
            // here.
            int participantType = intentExtras.getInt("extra_participant_type");

            if(participantType == ProfileActivity.PARTICIPANT_TYPE_AIRY_USER){
                setParticipantUser(intentExtras.getString("extra_participant_id"));
            }
            else if(participantType == ProfileActivity.PARTICIPANT_TYPE_GOOGLE_PLACE){

                //Check if phone number and address are in the Intent extra. If available, directly create ParseAiryUser
                //else fetch the full Place and then create ParseAiryUser.

                String internationalPhoneNumber = null;
                String formattedAddress = null;
                String googlePlaceWebsite = null;
                if(intentExtras.containsKey("convo_participant_int_phone_number")){
                    internationalPhoneNumber = intentExtras.getString("convo_participant_int_phone_number");
                }
                if(intentExtras.containsKey("convo_participant_formatted_address")){
                    formattedAddress = intentExtras.getString("convo_participant_formatted_address");
                }
                if(intentExtras.containsKey("convo_participant_website")){
                    googlePlaceWebsite = intentExtras.getString("convo_participant_website");
                }
                // Only phone number and address decide whether the Places lookup can be skipped.
                // The website may be null on either path.
                if(internationalPhoneNumber != null && formattedAddress != null){
                    String participantId = intentExtras.getString("extra_participant_id");
                    String participantName = intentExtras.getString("extra_participant_name");
                    // getInt yields 0 when the place type extra is missing.
                    int participantPlaceType = intentExtras.getInt("convo_participant_place_type");
                    checkCreateAiryUserFromGooglePlace(participantId, participantName, participantPlaceType, internationalPhoneNumber,
                            formattedAddress, googlePlaceWebsite);
                }
                else{
                    getFullPlaceAndCreateAiryUser(intentExtras.getString("extra_participant_id"));
                }
            }
        }
    }

    /**
     * Fetches the full place by id when the intent lacks a phone number or address, then continues
     * with the same creation step as the direct path.
     */
    private void getFullPlaceAndCreateAiryUser(String placeId) {
        //Create PLACES API client
        locationProvider = new ReactiveLocationProvider(getContext());
        locationProvider.getPlaceById(placeId)
                .subscribe(new Subscriber<PlaceBuffer>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed place lookup hides loading and shows the error. No profile is
                        // created.
                        onLoadError(e);
                    }
                    @Override
                    public void onNext(PlaceBuffer placeBuffer) {
                        // freezeAndClose copies the places into frozen objects, so place stays
                        // usable after the buffer is released. Only the first result is used, and
                        // an empty result makes get(0) throw inside onNext.
                        Place place = DataBufferUtils.freezeAndClose(placeBuffer).get(0);
                        Log.d(TAG, "onNext: getPlaceById = " +  place.getName());
                        placeBuffer.release();
                        String googlePlaceWebsite = null;
                        if(place.getWebsiteUri() != null){
                            googlePlaceWebsite = place.getWebsiteUri().toString();
                        }
                        //Create Airy-user from it
                        checkCreateAiryUserFromGooglePlace(place.getId(), place.getName().toString(), place.getPlaceTypes().get(0),
                                place.getPhoneNumber().toString(), place.getAddress().toString(), googlePlaceWebsite);
                    }
                });
    }

    /**
     * Builds the parameters for the "createUserFromGooglePlaceIfNeeded" cloud function. Optional
     * values that are null are left out of the map instead of being sent as null.
     */
    private void checkCreateAiryUserFromGooglePlace(String googlePlaceId, String name, int placeTypeId, @Nullable String phoneNumber, @Nullable String formattedAddress, @Nullable String website) {

        Log.d(TAG, "checkCreateAiryUserFromGooglePlace() called with: placeId = [" + googlePlaceId + "], name = [" + name + "], placeType = [" + placeTypeId + "], phoneNumber = [" + phoneNumber + "], formattedAddress = [" + formattedAddress + "], websiteUrl = [" + website + "]");

        //Construct params
        Map<String, Object> params = new HashMap<>();
        params.put("placeId",  googlePlaceId);
        params.put("name", name);
        params.put("avatarType", PlaceTypeProvider.getPlaceTypeString(placeTypeId));

        //Add phone number to params if available
        if(phoneNumber != null){
            params.put("internationalPhoneNumber", phoneNumber);
        }

        //Need to provide address, too.
        if(formattedAddress != null){
            params.put("formattedAddress", formattedAddress);
        }

        //Needs website
        if(website != null){
            params.put("website", website);
        }

        //Let Parse Cloud Function create the ParseAiryUser from Google Place
        ParseObservable.callFunction("createUserFromGooglePlaceIfNeeded", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "createUserFromPlace onCompleted");
                        // Loading is hidden on completion and on error alike. A result that is not
                        // a ParseAiryUser populates nothing, so the screen is left without a
                        // profile.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "createUserFromPlace onError: " + e.getMessage());
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(Object object) {
                        // The cloud function result is untyped, and only a ParseAiryUser is acted
                        // on.
                        if(object instanceof ParseAiryUser){
                            Log.d(TAG, "createUserFromPlace onNext: " + object.toString());

                            //Save newly-created User to DB
                            User user = UserMapper.transform((ParseAiryUser) object);
                            // The user is saved before setParticipantUser, so its local lookup by
                            // id finds the row and does not fall through to a network query.
                            user.save();

                            ArrayList<String> participantIds = new ArrayList<>();
                            participantIds.add(airyUserApi.getCurrentParseUser().getId());
                            participantIds.add(user.getId());
                            setParticipantUser(user.getId());
                        }
                    }
                });
    }

    /**
     * Loads the participant from the local DB, or queries it if it isn't stored yet.
     *
     * @param participantId the User 'id' as saved in Local DB and in associated {@link UserMetadata} object.
     */
    private void setParticipantUser(String participantId){
        //Check if User exist in DB
        userParticipant = new Select()
                .from(User.class)
                .byIds(participantId)
                .querySingle();

        Log.d(TAG, "setParticipantUser: userParticipant=" + (userParticipant != null ? userParticipant.toString() : " is null"));
        //Populate the recycler view
        if(userParticipant != null){
            loadUserMetadata(participantId);

            // Populate before hiding loading, so the list is in place when the loading view goes
            // away.
            mView.populateRecycler(userParticipant);

            //Turn off loading bar
            mView.hideLoading();
        }
        else{
            //User does not exist in DB, query it
            loadParticipantUser(participantId);
        }
    }

    /**
     * Called when ParticipantUser is not in local DB and needs to be queried.
     * @param participantId participant identifier
     */
    private void loadParticipantUser(final String participantId) {
        // On a null user only a log line is written and the loading view stays visible. An error
        // hides it and is shown.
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
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        Log.d(TAG, "loadParticipantUser onNext");
                        if(parseAiryUser != null){
                            Log.d(TAG, "loadParticipantUser onNext: parseAiyUser= " + parseAiryUser.toString());
                            User user = UserMapper.transform(parseAiryUser);
                            // Save first, then read back by participantId, so the read relies on
                            // the mapped User keeping that same id. If it does not, the read
                            // returns null and populateRecycler gets null.
                            user.save();

                            //Read the saved User back from local DB
                            userParticipant = new Select()
                                    .from(User.class)
                                    .byIds(participantId)
                                    .querySingle();
                            loadUserMetadata(participantId);

                            //Populate the recycler view
                            mView.populateRecycler(userParticipant);

                            //Turn off loading bar
                            mView.hideLoading();
                        }
                    }
                });
    }

    /**
     * Tags belong to contacts: once the profile user is known to be one, the current user's
     * metadata for them (their tag ids) is fetched, saved locally, and the list rebuilt with the
     * tags row.
     */
    private void loadUserMetadata(final String slaveUserId){
        airyUserApi.userExistsInContacts(airyUserApi.getCurrentParseUser(), slaveUserId)
                .filter(isAdded -> isAdded)
                .flatMap(isAdded -> airyUserMetadataApi.getUserMetadata(airyUserApi.getCurrentUserId(), slaveUserId).toList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ParseUserMetadata>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadUserMetadata onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(List<ParseUserMetadata> parseUserMetadataList) {
                        for (ParseUserMetadata parseUserMetadata : parseUserMetadataList) {
                            UserMetadataMapper.transform(parseUserMetadata).save();
                        }
                        isContact = true;
                        // The list was built before this answer, so the adapter exists.
                        mView.getAdapter().setItems(getAdapterItems(userParticipant));
                        mView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * The Context is taken from the view on every call and is not kept by the presenter.
     */
    private Context getContext(){
        return mView.getContext();
    }

    /**Client Action - Other User (GROUP or PARTICIPANT) */

    /**
     * Add or remove Group or User participant to the block list of the airy current user.
     * Upload ParseAiryUser's blocked users to Parse.com
     */
    @Override
    public void onBlockItemClicked() {
        mView.showLoading();
        // Requires the profile user to be loaded, because getProfileUser() returns null until a
        // participant has been set. The toggled blocked list is computed locally and then uploaded
        // as a whole.
        airyUserApi.updateBlockedUserIds(DbModelUtils.addOrRemoveFromBlockedUsers(getProfileUser().getId(), airyUserApi.getCurrentUser()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAiryUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContactActionError(e);
                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        onUpdateUserStateActionComplete(parseAiryUser);
                    }
                });
    }

    /**
     * Add or remove a {@link User User participant} to the contact's list of the {@link AiryUserApi#getCurrentUser() current airy user}.
     * Upload {@link AiryUserApi#getCurrentParseUser() ParseAiryUser}'s relation - Contacts to Parse.com
     */
    @Override
    public void onContactsItemClicked() {
        mView.showLoading();
        // Contacts is a toggle in two network steps: first check membership, then add or remove.
        // The loading view stays until the second call reports back or either call fails.
        airyUserApi.userExistsInContacts(airyUserApi.getCurrentParseUser(), getProfileUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContactActionError(e);
                    }

                    @Override
                    public void onNext(Boolean isAdded) {
                        Log.d(TAG, "userExistsInContacts onNext: isAdded=" + isAdded);
                        if(isAdded){
                            // getProfileUser() is read again when the result arrives, so the id
                            // used is the participant at that moment.
                            removeFromContacts(getProfileUser().getId());
                        }
                        else{
                            addToContacts(getProfileUser().getId());
                        }
                    }
                });
    }

    private void addToContacts(String userObjectId){
        Log.d(TAG, "addToContacts() called with: userId = [" + userObjectId + "]");
        airyUserApi.addToContacts(userObjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAiryUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContactActionError(e);
                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        onUpdateUserStateActionComplete(parseAiryUser);
                    }
                });
    }

    private void removeFromContacts(String userObjectId){
        airyUserApi.removeFromContacts(userObjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAiryUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onContactActionError(e);
                    }

                    @Override
                    public void onNext(ParseAiryUser parseAiryUser) {
                        onUpdateUserStateActionComplete(parseAiryUser);
                    }
                });
    }

    /**
     * The message is formatted with e.getMessage(), which may be null.
     */
    private void onContactActionError(Throwable e){
        mView.hideLoading();
        //Show error message
        Toaster.toast(getContext(), getContext().getString(R.string.error_updating_contact, e.getMessage()), Toaster.LENGTH_MEDIUM);
    }

    /**
     * A failed lookup hides loading and shows the error; e.getMessage() may be null.
     */
    private void onLoadError(Throwable e){
        mView.hideLoading();
        Toaster.toast(getContext(), getContext().getString(R.string.zero_error_body, e.getMessage()), Toaster.LENGTH_MEDIUM);
    }

    /**
     * The returned user is written to the local DB before the adapter is notified, so rebound rows
     * read the updated state. notifyDataSetChanged rebinds every row.
     */
    private void onUpdateUserStateActionComplete(ParseAiryUser parseAiryUser){

        //Update local DB for the current airyUser
        User user = UserMapper.transform(parseAiryUser);
        user.save();

        //Notify the recyclerview
        mView.getAdapter().notifyDataSetChanged();
        //Turn off loading bar
        mView.hideLoading();
    }

    @Override
    public User getProfileUser() {
        return userParticipant;
    }

    @Override
    public boolean isClaimMode() {
        return isClaimMode;
    }

    /**
     * Used to construct and feed the {@link ProfileAdapter} with the conversation-options labels and their associated actions id's.
     *
     * @return a Collection of ProfileAdapterItem objects that are then added to a List of type {@link List} of the same objects.
     */
    @Override
    public ArrayList<ProfileAdapterItem> getAdapterItems(User currentUser) {
        // The order of the adds below is the display order, with the header always first.
        ArrayList<ProfileAdapterItem> profileListItems = new ArrayList<>();
        String currentUserId = currentUser.getId();
        //HEADER
        profileListItems.add(new ProfileAdapterItem(currentUserId, 1, 999));

        // Only user types 2 and 3 get option rows, and every other type gets none. For type 3,
        // website, phone and address are added in that order, and null or empty values are
        // skipped.
        switch (currentUser.getUserType()){
            case 2:
                if(currentUser.getWebsite() != null && !currentUser.getWebsite().isEmpty()){
                    //Website
                    profileListItems.add(new ProfileAdapterItem(getProfileOption("Website",
                            currentUser.getWebsite(), true, null),
                            0, 3));
                }
                break;

            case 3:
                if(currentUser.getWebsite() != null && !currentUser.getWebsite().isEmpty()){
                    //Website
                    profileListItems.add(new ProfileAdapterItem(getProfileOption("Website",
                            currentUser.getWebsite(), true, null),
                            0, 3));
                }
                if(currentUser.getPhoneNumber() != null && !currentUser.getPhoneNumber().isEmpty()){
                    //Phone number
                    profileListItems.add(new ProfileAdapterItem(getProfileOption("Phone number",
                            currentUser.getPhoneNumber(), true, null),
                            0, 1));
                }
                if(currentUser.getFormattedAddress() != null && !currentUser.getFormattedAddress().isEmpty()){
                    //Address
                    profileListItems.add(new ProfileAdapterItem(getProfileOption("Address",
                            currentUser.getFormattedAddress(), true, null),
                            0, 2));
                }
                break;
        }

        if(isContact && !isClaimMode){
            //Tags
            profileListItems.add(new ProfileAdapterItem(getProfileOption("Tags",
                    getTagsOptionItemDescription(currentUserId), true, null),
                    0, 7));
        }

        // In claim mode there is a single action row with the last value 5. Otherwise there is a
        // contacts row (4) and, unless userType is 1, a block row (6). For example, a type 3 user
        // with all three fields, outside claim mode, yields 1 header + 3 options + 2 actions = 6
        // items, and one more option (tags) once the user is known to be a contact.
        if(isClaimMode){
            //CLAIM-ACTION ITEM
            profileListItems.add(new ProfileAdapterItem(getProfileAction(currentUserId, isClaimMode), 3, 5));

        }
        else{
            //CONTACTS-ACTION ITEM
            profileListItems.add(new ProfileAdapterItem(getProfileAction(currentUserId, isClaimMode), 3, 4));

            if(currentUser.getUserType() != 1){
                //Block-action item
                profileListItems.add(new ProfileAdapterItem(getProfileAction(currentUserId, isClaimMode), 3, 6));
            }
        }
        return profileListItems;
    }

    /**
     * @param title - the title of the the option (i.e. "Website", "Phone number")
     * @param description - the value of the option (i.e. "example.com", "(+1) 555-0100")
     * @return {@link SimpleArrayMap} - bundle used to populate the recycler view item in {@link com.ixnonex.messenger.profile.adapter.ItemOptionViewHolder}.
     */
    private SimpleArrayMap<String, Object> getProfileOption(String title, String description, boolean hasDivider, String data){
        // The data argument is stored under KEY_USER_ID, and every caller passes null.
        SimpleArrayMap<String, Object> profileOption = new SimpleArrayMap<>();
        profileOption.put(ItemOptionViewHolder.KEY_TITLE, title);
        profileOption.put(ItemOptionViewHolder.KEY_DESCRIPTION, description);
        profileOption.put(ItemOptionViewHolder.KEY_HAS_DIVIDER, hasDivider);
        profileOption.put(ItemOptionViewHolder.KEY_USER_ID, data);

        return profileOption;
    }

    /**
     * @param userId user identifier
     * @return {@link SimpleArrayMap} - bundle used to populate the recycler view item in {@link com.ixnonex.messenger.profile.adapter.ItemActionViewHolder}.
     */
    private SimpleArrayMap<String, Object> getProfileAction(String userId, boolean isClaimMode){
        // The same map shape serves the contacts, block and claim rows. The row kind is set by the
        // adapter item, not by this map.
        SimpleArrayMap<String, Object> profileAction = new SimpleArrayMap<>();
        profileAction.put(ItemActionViewHolder.KEY_USER_ID, userId);
        profileAction.put(ItemActionViewHolder.KEY_IS_CLAIM_MODE, isClaimMode);
        return profileAction;
    }

    /**
     * Does the job of constructing the user's tag-label by the appropriate text.
     * @return the user's non-deleted tags separated by commas, or the no-tags text if there are none
     */
    private String getTagsOptionItemDescription(String slaveUserId) {

        // Tags are joined as "text, " and only the last comma is removed, so a trailing space
        // remains. For example, "work" and "family" build "work, family, " (14 chars), the last
        // comma is at index 12, and the result is "work, family ". A null metadata, an empty tag
        // list, or a list where every tag is deleted all end in the no-tags text.
        String profileTagsDescription = "";
        //Get the relations Object
        UserMetadata userMetadata = airyUserMetadataApi.getLocalUserMetadata(slaveUserId);

        if(userMetadata == null){
            //User doesn't have tags
            profileTagsDescription = getContext().getString(R.string.user_has_no_tags);
        }
        else if (userMetadata.getTags().isEmpty()){
            //User doesn't have tags
            profileTagsDescription = getContext().getString(R.string.user_has_no_tags);
        }
        else {
            //Join the non-deleted tags with commas, then drop the last comma
            List<Tag> tagList = airyTagApi.getUserMetadataTags(userMetadata);

            for (int i = 0; i < tagList.size(); i++) {
                if(!tagList.get(i).getIsDeleted()){
                    profileTagsDescription += tagList.get(i).getTagText() + ", ";
                }
            }

            // ind is below zero only when no tag was appended, which also leaves the string empty
            // for the check below.
            int ind = profileTagsDescription.lastIndexOf(",");
            if(ind >= 0){
                profileTagsDescription = new StringBuilder(profileTagsDescription).replace(ind, ind+1,"").toString();
            }

            if(profileTagsDescription.isEmpty()){
                profileTagsDescription = getContext().getString(R.string.user_has_no_tags);
            }
        }
        return profileTagsDescription;
    }
}
