/*
 * Base activity that builds the API helpers, connects to Layer messaging and starts Mixpanel
 * analytics in onCreate. loadUserCache, which nothing in this class calls, fills the local
 * database: it fetches the account environment and, only after that succeeds, tags, saved replies
 * and user metadata, each mapped from a Parse object to a local model and saved; alongside, it
 * loads associated users and the user list. The user list arrives in onUserCacheLoaded, which
 * subclasses may override and which logs out a suspended account. Layer connection and
 * authentication outcomes come back through the LayerCallbacks methods.
 */
package com.ixnonex.messenger._shared;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.accountenvironment.AiryAccountEnvironmentApi;
import com.ixnonex.messenger._api.layer.LayerCallbacks;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.user.listeners.GenericRequestListener;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.AccountEnvironmentMapper;
import com.ixnonex.messenger._database.mapper.SavedReplyMapper;
import com.ixnonex.messenger._database.mapper.TagMapper;
import com.ixnonex.messenger._database.mapper.UserMetadataMapper;
import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.ParseAccountEnvironment;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger._model._eventbus.AllTagsLoadedEvent;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger.application.AiryApplication;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity implements LayerCallbacks {

    /**
     * Public and created in onCreate, so these are null until then; subclasses reach them
     * directly.
     */
    public AiryUserApi airyUserApi;
    public AiryTagApi airyTagApi;
    public AiryUserMetadataApi airyUserMetadataApi;
    public AiryAccountEnvironmentApi airyAccountEnvironmentApi;
    public AirySavedReplyApi airySavedReplyApi;
    public MixpanelAPI mixpanel;
    /**
     * Holds only the user-list subscription from loadUserCache; onDestroy unsubscribes it, and an
     * unsubscribed CompositeSubscription in RxJava also unsubscribes anything added later.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * getClass() runs on the real instance, so a subclass logs under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public BaseActivity() {
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The user API is built first and given this activity, because identifyMixpanelUser at the
        // end of onCreate reads the current user from it.
        airyUserApi = new AiryUserApi(this);
        airyTagApi = new AiryTagApi();
        airyUserMetadataApi = new AiryUserMetadataApi();
        airyAccountEnvironmentApi = new AiryAccountEnvironmentApi();
        airySavedReplyApi = new AirySavedReplyApi();
        // Layer's context is set to this activity, then it is initialised with the application
        // context, which outlives the activity, and the client is asked to connect.
        LayerImpl.setContext(this);
        LayerImpl.initialize(getApplicationContext());
        LayerImpl.connectClient();
        // The Mixpanel instance must exist before identifyMixpanelUser runs on the next line; its
        // project token comes from a string resource.
        mixpanel = MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpanel_token));
        identifyMixpanelUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points Layer back at this activity whenever it returns to the foreground, since each
        // BaseActivity sets the shared context in its own onCreate and onResume.
        LayerImpl.setContext(this);
    }

    @Override
    protected void onDestroy() {
        // Flushes queued analytics events before the activity goes away, then stops the user-list
        // stream so its callbacks do not reach a destroyed activity.
        mixpanel.flush();
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void identifyMixpanelUser() {
        // With no logged-in user, identify is skipped and events stay under Mixpanel's default id;
        // onUserCacheLoaded calls this again after the cache loads.
        if (airyUserApi.getCurrentUser() != null) {
            mixpanel.identify(airyUserApi.getCurrentUserId());
        }
    }

    protected LayerClient getLayerClient() {
        return LayerImpl.getLayerClient();
    }

    protected ParticipantProvider getParticipantProvider() {
        return AiryApplication.getParticipantProvider();
    }

    ///////////////////////////////////////////////////////
    //                  Local Database                   //
    ///////////////////////////////////////////////////////

    protected void loadUserEnvironmentExtras() {
        // Fetches the account environment on the io scheduler, then saves it and runs the
        // follow-up loaders on the main thread.
        airyAccountEnvironmentApi
                .getAccountEnvironment(airyUserApi.getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseAccountEnvironment>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "loadUserEnvironmentExtras onCompleted() called");
                        // These start only after onNext has saved the environment, and tags and
                        // saved replies read it again through getUserAccountEnvironment; an error
                        // skips all three, as Rx ends a stream with onCompleted or onError, not
                        // both.
                        loadTags();
                        loadSavedReplies();
                        loadAllUserMetadata();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(ParseAccountEnvironment parseAccountEnvironment) {
                        Log.d(TAG, "onNext() called with: parseAccountEnvironment = [" + parseAccountEnvironment + "]");
                        if(parseAccountEnvironment != null){
                                AccountEnvironment accountEnvironment = AccountEnvironmentMapper.transform(parseAccountEnvironment);
                                accountEnvironment.save();
                        }
                    }
                });
    }

    protected void loadTags() {

        // Tags are requested for the environment looked up for the current user; each received
        // list is mapped item by item into local Tag rows.
        airyTagApi.getAllTags(airyAccountEnvironmentApi.getUserAccountEnvironment(airyUserApi.getCurrentUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ParseTag>>() {
                    @Override
                    public void onCompleted() {
                        // Posted only when the stream completes, after every onNext batch has been
                        // saved, so subscribers can read the full set from the local database.
                        EventBus.getDefault().post(new AllTagsLoadedEvent());
                        Log.d(TAG, "loadTags onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadTags onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(List<ParseTag> parseTags) {
                        Log.d(TAG, "loadTags onNext() called with: parseTags = [" + parseTags + "]");
                        if (parseTags != null) {
                            for (int i = 0; i < parseTags.size(); i++) {
                                Tag tag = TagMapper.transform(parseTags.get(i));
                                tag.save();
                            }
                        }
                    }
                });
    }

    protected void loadSavedReplies() {

        // Same flow as loadTags for saved replies, but no event is posted on completion.
        airySavedReplyApi.getAllSavedReplies(airyAccountEnvironmentApi.getUserAccountEnvironment(airyUserApi.getCurrentUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ParseSavedReply>>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "loadSavedReplies onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadSavedReplies onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(List<ParseSavedReply> parseSavedReplies) {
                        Log.d(TAG, "loadSavedReplies onNext() called with: parseSavedReplies = [" + parseSavedReplies + "]");
                        if (parseSavedReplies != null) {
                            for (int i = 0; i < parseSavedReplies.size(); i++) {
                                SavedReply reply = SavedReplyMapper.transform(parseSavedReplies.get(i));
                                reply.save();
                            }
                        }
                    }
                });
    }

    protected void loadAllUserMetadata() {

        // User metadata is fetched by user id alone, without the account environment, so this call
        // does not use the environment saved earlier.
        airyUserMetadataApi.getAllUserMetadata(airyUserApi.getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ParseUserMetadata>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "loadAllUserMetadata onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(List<ParseUserMetadata> parseUserMetadata) {
                if (parseUserMetadata != null) {
                    for (int i = 0; i < parseUserMetadata.size(); i++) {
                        UserMetadata userMetadata = UserMetadataMapper.transform(parseUserMetadata.get(i));
                        userMetadata.save();
                    }
                }
            }
        });
    }

    ///////////////////////////////////////////////////////
    //      Load Parse user cache on app launch      //
    ///////////////////////////////////////////////////////

    protected void loadUserCache() {
        //Load account environment, tags, saved replies and user metadata in local database
        loadUserEnvironmentExtras();

        //Load associated users in local database
        airyUserApi.loadAssociatedUsers(airyUserApi.getCurrentParseUser(), new GenericRequestListener() {
            // The associated-user load reports only to the log; its failure does not stop the
            // user-list request below.
            @Override
            public void onCompleted() {
                Log.d(TAG, "loadAssociatedUsers onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "loadAssociatedUsers onError() called with: e = [" + e.getMessage() + "]");
            }
        });

        //Provide the ParseAiryUsers
        subscriptions.add(airyUserApi.getUserList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserCacheLoaded, this::onUserCacheLoadedError));
    }

    /**
     * Receives the user list on the main thread; an override should call super, or the Mixpanel
     * identify and the suspension check below are skipped.
     */
    protected void onUserCacheLoaded(List<ParseAiryUser> users) {
        // Override this to process users
        identifyMixpanelUser();
        
        // A suspended account is logged out of both Parse and Layer after a long toast with the
        // suspension message.
        if (airyUserApi.getCurrentParseUser().getIsSuspended()) {
            Toaster.toast(this, R.string.error_account_suspended, Toaster.LENGTH_LONG);
            ParseUser.logOut();
            LayerImpl.getLayerClient().deauthenticate();
        }
    }

    protected void onUserCacheLoadedError(Throwable throwable) {
        // Override this to handle error
    }

    ///////////////////////////////////////////////////////
    //              LAYER CALLBACKS                      //
    ///////////////////////////////////////////////////////

    @Override
    public void onLayerConnected() {
        // Authentication starts only after Layer reports a connection.
        LayerImpl.authenticateUser();
    }

    @Override
    public void onLayerDisconnected() {

    }

    @Override
    public void onLayerConnectionError(LayerException e) {
        Log.d(TAG, "onLayerConnectionError " + e.toString());
    }

    @Override
    public void onUserAuthenticated(String userId) {
        Log.d(TAG, "onUserAuthenticated " + userId);
    }

    @Override
    public void onUserAuthenticatedError(LayerException e) {
        Log.d(TAG, "onUserAuthenticatedError " + e.toString());
    }

    @Override
    public void onUserDeauthenticated() {
        Log.d(TAG, "onUserDeauthenticated");
    }
}
