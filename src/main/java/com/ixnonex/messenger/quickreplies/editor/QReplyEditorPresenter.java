/*
 * Drives the editor screen for one saved reply, either creating a new one or editing an existing
 * one. onCreate reads the mode and reply id from the launch extras and, when editing, fills the
 * text field from the local store; later calls depend on that state, so onCreate must run first.
 * Saving goes through onSaveClicked, which rejects empty input, then saveAndGoBack, which shows
 * loading and branches to create or update. Both paths run the remote call on an I/O thread and
 * handle results on the main thread, write a mapped local copy, then navigate back; any failure
 * hides loading and shows a toast.
 */
package com.ixnonex.messenger.quickreplies.editor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.mapper.SavedReplyMapper;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger._shared.custom_views.Toaster;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class QReplyEditorPresenter implements QReplyEditorContract.UserActionsListener {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    final String TAG = this.getClass().getSimpleName();

    // Params
    QReplyEditorContract.View mView;
    private AiryUserApi airyUserApi;
    /**
     * Serves both local reads by id and the remote fetch, create and save calls.
     */
    private AirySavedReplyApi airySavedReplyApi = new AirySavedReplyApi();

    // Data
    private boolean creationMode = true;
    /**
     * Read only on edit-mode paths; the manager screen passes null here when it opens the editor
     * for creation.
     */
    private String savedReplyId;

    QReplyEditorPresenter(@NonNull QReplyEditorContract.View mView) {
        this.mView = mView;
        // Used only to supply the current user id when a new reply is created.
        airyUserApi = new AiryUserApi(mView.getContext());
    }

    @Override
    public boolean isCreationMode() {
        return creationMode;
    }

    @Override
    public void onCreate(Bundle savedState, Bundle intentExtras) {
        // Check if creation mode or edit mode
        creationMode = intentExtras.getBoolean("is_creation_mode");
        // getBoolean returns false when the flag is absent, so missing extras put the presenter in
        // edit mode with whatever id was passed.
        savedReplyId = intentExtras.getString("saved_reply_id");

        if (!isCreationMode()) { // edit mode, pre-fill the reply fields
            // Synchronous local lookup on the calling thread; the field shows the stored text, not
            // the remote one.
            SavedReply mSavedReply = airySavedReplyApi.getLocalSavedReplyById(savedReplyId);
            mView.getEtReplyText().setText(mSavedReply.getReplyText());
        }
    }

    @Override
    public void saveAndGoBack() {
        // Loading is shown once here; each branch hides it only on failure, because success leaves
        // the screen instead.
        mView.showLoading();
        if (creationMode) {
            createSavedReply();
        } else {
            updateSavedReply();
        }
    }

    @Override
    public boolean inputHasChanged() {
        // Defaults to changed; e.g. creation mode with "" gives false, edit mode where the input
        // equals the stored text gives false, and every other case gives true.
        boolean result = true;
        if (creationMode) {
            if (mView.getCurrentInput().isEmpty()) {
                result = false;
            }
        } else {
            // Re-reads the local reply on each call, so the comparison is against the last locally
            // saved text.
            SavedReply mSavedReply = airySavedReplyApi.getLocalSavedReplyById(savedReplyId);
            if (mView.getCurrentInput().equals(mSavedReply.getReplyText())) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onSaveClicked() {
        // The only emptiness check before saving; saveAndGoBack itself does not validate.
        if (mView.getCurrentInput().isEmpty()) {
            Toaster.toast(mView.getContext(), R.string.error_cannot_be_empty, Toaster.LENGTH_SHORT);
        } else {
            saveAndGoBack();
        }
    }

    /**
     * Fetches the parse SavedReply, sets the new text and saves it remotely and locally
     */
    private void updateSavedReply() {
        airySavedReplyApi.getParseSavedReply(savedReplyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseSavedReply>() {
                    @Override
                    public void onCompleted() {
                        // Nothing happens here; success is handled inside the save callback
                        // started in onNext.
                        Log.d(TAG, "getParseSavedReply onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "getParseSavedReply onError() called with: e = [" + e + "]");
                        mView.hideLoading();
                        Toaster.toast(mView.getContext(),
                                mView.getContext().getString(R.string.error_updating_reply, e.getMessage()),
                                Toaster.LENGTH_LONG);
                    }

                    @Override
                    public void onNext(ParseSavedReply parseSavedReply) {
                        Log.d(TAG, "getParseSavedReply onNext() called with: parseSavedReply = [" + parseSavedReply + "]");
                        // The input is read when the fetch returns, so edits made while loading
                        // are included.
                        parseSavedReply.setReplyText(mView.getCurrentInput());
                        parseSavedReply.saveInBackground(e -> {
                            // A null exception means the remote save succeeded; only then is the
                            // local copy overwritten and the screen closed, keeping local and
                            // remote in step.
                            if (e == null) {
                                SavedReply savedReply = SavedReplyMapper.transform(parseSavedReply);
                                savedReply.save();
                                mView.navigateBack();
                            } else {
                                mView.hideLoading();
                                Toaster.toast(mView.getContext(),
                                        mView.getContext().getString(R.string.error_updating_reply, e.getMessage()),
                                        Toaster.LENGTH_LONG);
                            }
                        });
                    }
                });
    }

    /**
     * Creates a parse SavedReply instance asynchronously
     * and saves it locally
     */
    private void createSavedReply() {
        // Keys sent to the remote create call; masterUserId ties the new reply to the signed-in
        // user.
        HashMap<String,Object> params = new HashMap<>();
        params.put("masterUserId", airyUserApi.getCurrentUserId());
        params.put("replyText",mView.getCurrentInput());
        airySavedReplyApi.createSavedReply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseSavedReply>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted() called");
                        // Navigation happens on completion, which follows onNext, so the local
                        // copy is already written when the screen closes.
                        mView.navigateBack();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                        Toaster.toast(mView.getContext(),
                                mView.getContext().getString(R.string.error_creating_reply, e.getMessage()),
                                Toaster.LENGTH_LONG);
                        // Loading is hidden after the toast so the user stays on the editor and
                        // can retry.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(ParseSavedReply parseSavedReply) {
                        Log.d(TAG, "onNext() called with: parseSavedReply = [" + parseSavedReply + "]");
                        // A null result skips the local write, but onCompleted still navigates
                        // back.
                        if (parseSavedReply != null) {
                            SavedReply sReply = SavedReplyMapper.transform(parseSavedReply);
                            sReply.save();
                        }
                    }
                });
    }
}
