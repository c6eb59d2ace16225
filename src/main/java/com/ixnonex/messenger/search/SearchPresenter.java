/*
 * Drives a search screen: it watches the search field, waits for a short pause in typing, then
 * queries users through AiryUserApi and, when Google Play Services are present, place autocomplete
 * through ReactiveLocationProvider, zipping the replies into one update. Replies fill three lists
 * (global users, places, personal users), which checkSortPopulateAdapter merges with section
 * dividers into mAdapterItems, the list the view shows. The claim-business flag from the launch
 * extras drops the personal-user query and makes a click open a profile instead of a channel.
 * constructReactiveLocationProvider must run before a query reaches zipPredictions, because
 * locationProvider and mPlaceFilter are only set there.
 */
package com.ixnonex.messenger.search;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.search.adapter.SearchAdapterItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.common.base.Preconditions;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Unchecked warnings are suppressed because the zipped List results are passed on through raw
 * ArrayList casts.
 */
@SuppressWarnings("unchecked")
public class SearchPresenter implements SearchContract.UserActionsListener {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code handed to the Play Services error dialog, so the activity's result callback can
     * tell that dialog's result apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private final SearchContract.View mSearchView;
    /**
     * Null until constructReactiveLocationProvider runs; zipPredictions dereferences it whenever
     * Play Services are available.
     */
    private ReactiveLocationProvider locationProvider;
    private AutocompleteFilter mPlaceFilter;
    /**
     * Read from the launch extras in onCreate; it decides which requests are zipped and whether a
     * click opens a profile or a channel.
     */
    private boolean isClaimBusinessMode = false;
    private CompositeSubscription compositeSubscription;
    private AiryUserApi airyUserApi;
    private RxPermissions rxPermissions;
    /**
     * A Handler built with no looper argument posts to the looper of the thread that constructed
     * the presenter, so delayed searches start there.
     */
    private Handler predictionHandler = new Handler();
    /**
     * Keeps the latest scheduled search so the next keystroke can remove it before it fires.
     */
    private Runnable predictionRunnable;
    /**
     * Milliseconds of quiet typing before a search runs; typing "cafe" quickly restarts the wait
     * at each letter, so only "cafe" is searched, 420 ms after the "e".
     */
    private final int PREDICTION_DELAY = 420;
    /**
     * Set when the field is emptied, so a search that completes afterwards does not repaint
     * results over the zero state.
     */
    private boolean queryCancelled = false;
    /**
     * Subscription of the most recent zipped search; each keystroke unsubscribes it so replies for
     * an older query are dropped.
     */
    private Subscription searchSubscription;
    /**
     * Rebuilt after each completed search; the same instance goes to the view and is returned by
     * getAdapterItems.
     */
    private ArrayList<SearchAdapterItem> mAdapterItems = new ArrayList<>();
    private ArrayList<SearchAdapterItem> mAiryGlobalResults = new ArrayList<>();
    private ArrayList<SearchAdapterItem> mAiryPersonalResults = new ArrayList<>();
    private ArrayList<SearchAdapterItem> mGoogleAutocompleteResults = new ArrayList<>();
    private MixpanelAPI mixpanel;

    /**
     * Both arguments must be non-null; Preconditions throws NullPointerException with the given
     * message for a null view. The view must already supply a context and an activity, since the
     * permission dialog may be shown from here.
     */
    public SearchPresenter(@NonNull SearchContract.View searchView, @NonNull MixpanelAPI mixpanel) {
        mSearchView = Preconditions.checkNotNull(searchView, "searchView cannot be null!");
        this.mixpanel = mixpanel;
        compositeSubscription = new CompositeSubscription();
        airyUserApi = new AiryUserApi(mSearchView.getContext());
        rxPermissions = RxPermissions.getInstance(mSearchView.getContext());
        rxPermissions.setLogging(true);
        requestLocationPermissionIfNecessary();
    }

    @Override
    public void onCreate(Bundle savedState, Bundle intentExtras) {
        boolean fromNewIntent;
        if (savedState != null) {
            fromNewIntent = false;
        } else {
            fromNewIntent = true;
        }
        Log.d(TAG, "onCreate: fromNewIntent=" + fromNewIntent);
        initiateFromNewIntent(intentExtras);
    }

    private void initiateFromNewIntent(Bundle intentExtras) {
        // Bundle.getBoolean returns false when the key is missing, so search mode is the default.
        isClaimBusinessMode = intentExtras.getBoolean("is_claim_business_mode");
        mSearchView.setClaimBusinessModeUI(isClaimBusinessMode);
    }

    @Override
    public void onStop() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        compositeSubscription = null;
    }

    /**
     * The pre-prompt dialog appears only when coarse location is neither granted nor revoked; with
     * autoDismiss(false) the buttons do not close it themselves, so each handler calls dismiss.
     */
    private void requestLocationPermissionIfNecessary() {
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !rxPermissions.isRevoked(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new MaterialDialog.Builder(mSearchView.getActivity())
                    .theme(Theme.LIGHT)
                    .title(R.string.permission_title_coarse_location)
                    .content(R.string.permission_description_coarse_location)
                    .positiveText(R.string.grant_permission)
                    .negativeText(R.string.cancel)
                    .autoDismiss(false)
                    .onPositive((MaterialDialog dialog, DialogAction which) -> {
                        logLocationDialogPrePrompt(true);
                        dialog.dismiss();
                        // The system request runs only after a positive pre-prompt, and its
                        // outcome is tracked as a separate event with the granted flag.
                        rxPermissions
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .subscribe(granted -> {
                                    try {
                                        JSONObject props = new JSONObject();
                                        props.put("granted", granted);
                                        mixpanel.track("dialog_search_location_permission", props);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                    })
                    .onNegative((MaterialDialog dialog, DialogAction which) -> {
                        logLocationDialogPrePrompt(false);
                        dialog.dismiss();
                    }).show();
        }
    }

    /**
     * Records which button was pressed on the pre-prompt; a JSONException from building the
     * properties is only printed, and that event is not sent.
     */
    private void logLocationDialogPrePrompt(boolean positive) {
        try {
            JSONObject props = new JSONObject();
            props.put("positive", positive);
            mixpanel.track("dialog_search_location_permission_pre_prompt", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSearchInputListener(EditText etSearchField) {
        etSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getPredictionOnDelay(s.toString());
                if (s.toString().isEmpty()) {
                    mSearchView.hideClearTextIcon();
                } else {
                    mSearchView.hideZeroState(true);
                    mSearchView.showClearTextIcon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The reset, the removal of the pending runnable and the unsubscribe happen before anything
     * else, so at most one search is pending or running per keystroke.
     */
    private void getPredictionOnDelay(String query) {
        queryCancelled = false;
        predictionHandler.removeCallbacks(predictionRunnable);
        if (searchSubscription != null) searchSubscription.unsubscribe();
        // An empty query empties all four lists and pushes the empty list to the view;
        // queryCancelled stays true until the next keystroke, blocking any late completion.
        if (query.isEmpty()) {
            queryCancelled = true;
            mAdapterItems.clear();
            mAiryGlobalResults.clear();
            mGoogleAutocompleteResults.clear();
            mAiryPersonalResults.clear();
            mSearchView.addItemsToAdapter(mAdapterItems);
            mSearchView.hideLoading();
            mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_INITIAL, null);
        } else {
            // The lambda captures this keystroke's query, so the search that fires after the delay
            // uses the text as it was then.
            predictionRunnable = () -> zipPredictions(query);
            predictionHandler.postDelayed(predictionRunnable, PREDICTION_DELAY);
        }
    }

    private void runContactSearch(String query) {
        searchContacts(query);
    }

    private void searchContacts(String query) {
        mSearchView.showLoading();
        airyUserApi.searchQueryUserContacts(query,
                airyUserApi.getCurrentUserId(), 10)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(contactsResult -> {
                    addAiryUserResults((ArrayList) contactsResult, 1);
                    return null;
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "searchContacts onCompleted");
                        if (!queryCancelled) {
                            checkSortPopulateAdapter(query);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "searchContacts onError: e=" + e.getMessage());
                        // A failed search shows the error zero state with the error message.
                        mSearchView.hideLoading();
                        mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_ERROR,
                                e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {

                    }
                });
    }

    /**
     * With coarse location granted, the place bounds shrink to the single point returned by
     * getGPS, biasing predictions toward it.
     */
    private void zipPredictions(String query) {
        mSearchView.showLoading();
        LatLngBounds nearbyBounds = null;
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            double[] roughLocation = getGPS();
            LatLng latLng = new LatLng(roughLocation[0], roughLocation[1]);
            nearbyBounds = new LatLngBounds(latLng, latLng);
        }
        Observable<ArrayList<AutocompletePrediction>> placesReq = null;
        if (playServicesAvailable()) {
            // freezeAndClose copies the prediction buffer into an ArrayList and closes it, so the
            // zip function gets a plain list.
            placesReq = locationProvider
                    .getPlaceAutocompletePredictions(query, nearbyBounds, mPlaceFilter)
                    .map(predictionBuffer -> DataBufferUtils.freezeAndClose(predictionBuffer))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        String currentUserId = airyUserApi.getCurrentUserId();
        // toList makes each user request emit one list, so each zip below emits at most once and
        // then completes.
        Observable<List<ParseAiryUser>> globalAiryReq = airyUserApi.seachViewQueryAiryUsers(query,
                currentUserId, 2, 4)
                .toList()
                .observeOn(AndroidSchedulers.mainThread());
        Observable<List<ParseAiryUser>> personalAiryReq = null;
        if (!isClaimBusinessMode) {
            personalAiryReq = airyUserApi.seachViewQueryAiryUsers(query,
                    currentUserId, 1, 5)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Combinations: without the places request, global plus personal users; with it in claim
        // mode, places plus global users; with it otherwise, all three.
        if (placesReq == null) {
            if (!isClaimBusinessMode) {
                // The zip function only stores the lists and returns null; the adapter is rebuilt
                // in onCompleted, after the zip has emitted.
                searchSubscription = Observable.zip(globalAiryReq, personalAiryReq, (airyUsersGlobal, airyUsersPersonal) -> {
                    addAiryUserResults((ArrayList) airyUsersGlobal, 2);
                    addAiryUserResults((ArrayList) airyUsersPersonal, 1);
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "zipPredictions onCompleted");
                                if (!queryCancelled) {
                                    checkSortPopulateAdapter(query);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error from any zipped request ends the whole search, so no
                                // partial results are shown.
                                Log.d(TAG, "zipPredictions onError: e=" + e.getMessage());
                                mSearchView.hideLoading();
                                mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_ERROR,
                                        e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                Log.d(TAG, "zipPredictions onNext");
                            }
                        });
            }
        } else {
            if (isClaimBusinessMode) {
                // Claim mode has no personal request, so personal results from an earlier search
                // are not replaced here.
                searchSubscription = Observable.zip(placesReq, globalAiryReq, (googlePlaces, airyUsersGlobal) -> {
                    addGoogleAutocompletePredictions(googlePlaces);
                    addAiryUserResults((ArrayList) airyUsersGlobal, 2);
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "zipPredictions onCompleted");
                                if (!queryCancelled) {
                                    checkSortPopulateAdapter(query);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "zipPredictions onError: e=" + e.getMessage());
                                mSearchView.hideLoading();
                                mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_ERROR,
                                        e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                Log.d(TAG, "zipPredictions onNext");
                            }
                        });
            } else {
                // Places are stored first so that addGoogleAutocompletePredictions can start its
                // place lookups before the user lists are stored.
                searchSubscription = Observable.zip(placesReq, globalAiryReq, personalAiryReq, (googlePlaces, airyUsersGlobal, airyUsersPersonal) -> {
                    addGoogleAutocompletePredictions(googlePlaces);
                    addAiryUserResults((ArrayList) airyUsersGlobal, 2);
                    addAiryUserResults((ArrayList) airyUsersPersonal, 1);
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "zipPredictions onCompleted");
                                if (!queryCancelled) {
                                    checkSortPopulateAdapter(query);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "zipPredictions onError: e=" + e.getMessage());
                                mSearchView.hideLoading();
                                mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_ERROR,
                                        e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                Log.d(TAG, "zipPredictions onNext");
                            }
                        });
            }
        }
    }

    /**
     * Runs on every search, so while a resolvable Play Services problem persists its dialog
     * appears each time a search fires; any result other than SUCCESS disables the places request.
     */
    private boolean playServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mSearchView.getContext());
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(mSearchView.getActivity(), result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * userType 1 replaces the personal list and 2 the global list; any other value changes
     * nothing. Each result becomes an item with type 0, the value dividers do not use.
     */
    private void addAiryUserResults(ArrayList<ParseAiryUser> results, int userType) {
        switch (userType) {
            case 1:
                mAiryPersonalResults.clear();
                for (ParseAiryUser parseAiryUser : results) {
                    mAiryPersonalResults.add(new SearchAdapterItem(parseAiryUser, 0));
                }
                break;
            case 2:
                mAiryGlobalResults.clear();
                for (ParseAiryUser parseAiryUser : results) {
                    mAiryGlobalResults.add(new SearchAdapterItem(parseAiryUser, 0));
                }
                break;
        }
    }

    /**
     * Clearing first makes each search replace the previous predictions; the place lookups start
     * only when at least one prediction came back.
     */
    private void addGoogleAutocompletePredictions(ArrayList<AutocompletePrediction> autocompletePredictions) {
        mGoogleAutocompleteResults.clear();
        for (AutocompletePrediction prediction : autocompletePredictions) {
            mGoogleAutocompleteResults.add(new SearchAdapterItem(prediction, 0));
        }
        if (!mGoogleAutocompleteResults.isEmpty()) {
            getPlacesFromAutocomplete(autocompletePredictions);
        }
    }

    /**
     * One getPlaceById request per prediction; each first Place that arrives goes straight to the
     * view through addGooglePlaceToAdapter, apart from mAdapterItems, and errors are ignored.
     */
    private void getPlacesFromAutocomplete(ArrayList<AutocompletePrediction> autocompletePredictions) {
        for (int i = 0; i < autocompletePredictions.size(); i++) {
            locationProvider
                    .getPlaceById(autocompletePredictions.get(i).getPlaceId())
                    .subscribe(new Subscriber<PlaceBuffer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlaceBuffer placeBuffer) {
                            Place place = DataBufferUtils.freezeAndClose(placeBuffer).get(0);
                            Log.d(TAG, "onNext: getPlaceById = " + place.getName());
                            mSearchView.addGooglePlaceToAdapter(place);
                            placeBuffer.release();
                        }
                    });
        }
    }

    /**
     * Section order is global users, places, then other users, each with its divider only when
     * non-empty; e.g. 2 global, 0 places and 3 personal give 1+2+1+3 = 7 items.
     */
    private void checkSortPopulateAdapter(String query) {
        mAdapterItems.clear();
        if (!mAiryGlobalResults.isEmpty()) {
            mAdapterItems.add(getSectionDividerOption(getRes().getString(R.string.section_global)));
            mAdapterItems.addAll(mAiryGlobalResults);
        }
        if (!mGoogleAutocompleteResults.isEmpty()) {
            mAdapterItems.add(getSectionDividerOption(getRes().getString(R.string.section_local)));
            mAdapterItems.addAll(mGoogleAutocompleteResults);
        }
        if (!mAiryPersonalResults.isEmpty()) {
            mAdapterItems.add(getSectionDividerOption(getRes().getString(R.string.section_other_users)));
            mAdapterItems.addAll(mAiryPersonalResults);
        }
        mSearchView.addItemsToAdapter(mAdapterItems);
        mSearchView.hideLoading();
        // The empty-results zero state, with the query, is shown only when every section came back empty.
        if (mAdapterItems.isEmpty()) {
            mSearchView.showZeroState(true, SearchActivity.ZERO_TYPE_EMPTY_RESULTS, query);
        }
    }

    /**
     * A divider is a map holding only its title under "section_title", wrapped with type 1 to set
     * it apart from result items, which use 0.
     */
    private SearchAdapterItem getSectionDividerOption(String sectionTitle) {
        SimpleArrayMap<String, Object> dividerOption = new SimpleArrayMap<>();
        dividerOption.put("section_title", sectionTitle);
        return new SearchAdapterItem(dividerOption, 1);
    }

    @Override
    public void constructReactiveLocationProvider() {
        locationProvider = new ReactiveLocationProvider(mSearchView.getContext());
        mPlaceFilter = new AutocompleteFilter.Builder().setTypeFilter(34).build();
    }

    @Override
    public void onResultClicked(SearchAdapterItem item) {
        if (isClaimBusinessMode) {
            if (item.getObject() instanceof ParseAiryUser) {
                mSearchView.openProfileIntent(((ParseAiryUser) item.getObject()).getId(),
                        ((ParseAiryUser) item.getObject()).getName(),
                        null,
                        ChannelActivity.PARTICIPANT_TYPE_AIRY_USER);
            } else if (item.getObject() instanceof Place) {
                Bundle placesExtras = new Bundle();
                // The address is always put; phone and website only when non-null; the place type
                // passed on is the first in the place's list.
                placesExtras.putString("convo_participant_formatted_address", ((Place) item.getObject()).getAddress().toString());
                if (((Place) item.getObject()).getPhoneNumber() != null) {
                    placesExtras.putString("convo_participant_int_phone_number", ((Place) item.getObject()).getPhoneNumber().toString());
                }
                if (((Place) item.getObject()).getWebsiteUri() != null) {
                    placesExtras.putString("convo_participant_website", ((Place) item.getObject()).getWebsiteUri().toString());
                }
                placesExtras.putInt("convo_participant_place_type", ((Place) item.getObject()).getPlaceTypes().get(0));
                mSearchView.openProfileIntent(((Place) item.getObject()).getId(), ((Place) item.getObject()).getName().toString(), placesExtras,
                        ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE);
            } else if (item.getObject() instanceof AutocompletePrediction) {
                // A prediction carries no Place details, so only its place id and unstyled primary
                // text (null style) are passed, without extras.
                mSearchView.openProfileIntent(((AutocompletePrediction) item.getObject()).getPlaceId(), ((AutocompletePrediction) item.getObject()).getPrimaryText(null).toString(), null,
                        ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE);
            }
        } else {
            if (item.getObject() instanceof ParseAiryUser) {
                mSearchView.openChannelIntent(((ParseAiryUser) item.getObject()).getId(), ((ParseAiryUser) item.getObject()).getName(), null,
                        ChannelActivity.PARTICIPANT_TYPE_AIRY_USER);
            } else if (item.getObject() instanceof Place) {
                Bundle placesExtras = new Bundle();
                placesExtras.putString("convo_participant_formatted_address", ((Place) item.getObject()).getAddress().toString());
                if (((Place) item.getObject()).getPhoneNumber() != null) {
                    placesExtras.putString("convo_participant_int_phone_number", ((Place) item.getObject()).getPhoneNumber().toString());
                }
                if (((Place) item.getObject()).getWebsiteUri() != null) {
                    placesExtras.putString("convo_participant_website", ((Place) item.getObject()).getWebsiteUri().toString());
                }
                placesExtras.putInt("convo_participant_place_type", ((Place) item.getObject()).getPlaceTypes().get(0));
                mSearchView.openChannelIntent(((Place) item.getObject()).getId(), ((Place) item.getObject()).getName().toString(), placesExtras,
                        ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE);
            } else if (item.getObject() instanceof AutocompletePrediction) {
                mSearchView.openChannelIntent(((AutocompletePrediction) item.getObject()).getPlaceId(), ((AutocompletePrediction) item.getObject()).getPrimaryText(null).toString(), null,
                        ChannelActivity.PARTICIPANT_TYPE_GOOGLE_PLACE);
            }
        }
    }

    /**
     * getProviders(true) lists only enabled providers; the result is {latitude, longitude}, and
     * stays {0, 0} when none has a last known location.
     */
    private double[] getGPS() {
        LocationManager lm = (LocationManager) mSearchView.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);

        /* Walk the providers backwards and stop at the first one with a last known location */
        Location l = null;

        for (int i = providers.size() - 1; i >= 0; i--) {
            l = lm.getLastKnownLocation(providers.get(i));
            if (l != null) break;
        }

        double[] gps = new double[2];
        if (l != null) {
            gps[0] = l.getLatitude();
            gps[1] = l.getLongitude();
        }
        return gps;
    }

    @Override
    public ArrayList<SearchAdapterItem> getAdapterItems() {
        return mAdapterItems;
    }

    @Override
    public boolean isClaimMode() {
        return isClaimBusinessMode;
    }

    private Resources getRes() { return mSearchView.getContext().getResources(); }
}
