/*
 * Backs the reply manager list. getAdapterItems wraps each reply returned by the local store in an
 * adapter item. deleteSavedReply shows loading, fetches the remote reply, marks it deleted and
 * saves it; on success it stores the mapped local copy and removes that row from the adapter, and
 * on any failure it hides loading and shows a toast. Adapter changes go through the View, so the
 * presenter holds no list of its own.
 */
package com.ixnonex.messenger.quickreplies.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._database.mapper.SavedReplyMapper;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger.quickreplies.manager.adapter.QReplyManagerAdapterItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class QReplyManagerPresenter implements QReplyManagerContract.UserActionsListener {

    // Const
    final String TAG = this.getClass().getSimpleName();

    // Params
    QReplyManagerContract.View mView;

    // Repositories
    private AirySavedReplyApi airySavedReplyApi = new AirySavedReplyApi();

    QReplyManagerPresenter(@NonNull QReplyManagerContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void deleteSavedReply(SavedReply savedReply) {
        mView.showLoading();
        // The remote copy is fetched by the local reply's id on an I/O thread, with callbacks on
        // the main thread.
        airySavedReplyApi.getParseSavedReply(savedReply.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseSavedReply>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "getParseSavedReply onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "getParseSavedReply onError() called with: e = [" + e + "]");
                        // Reuses the update error text for failures during a delete.
                        mView.hideLoading();
                        Toaster.toast(mView.getContext(),
                                mView.getContext().getString(R.string.error_updating_reply, e.getMessage()),
                                Toaster.LENGTH_LONG);
                    }

                    @Override
                    public void onNext(ParseSavedReply parseSavedReply) {
                        Log.d(TAG, "getParseSavedReply onNext() called with: parseSavedReply = [" + parseSavedReply + "]");
                        // The reply is flagged, not removed, so the remote record remains with its
                        // deleted flag set.
                        parseSavedReply.setIsDeleted(true);
                        parseSavedReply.saveInBackground(e -> {
                            // Loading is hidden first, whether the save succeeded or failed.
                            mView.hideLoading();
                            if(e == null) {
                                SavedReply nSavedReply = SavedReplyMapper.transform(parseSavedReply);
                                // The local copy is overwritten with the flagged version so later
                                // local reads see the delete.
                                nSavedReply.save();

                                // Remove the reply from the adapter without re-getting all items from local storage and reset adapter.
                                removeReplyFromAdapter(nSavedReply.getId());
                            } else {
                                Toaster.toast(mView.getContext(),
                                        mView.getContext().getString(R.string.error_updating_reply, e.getMessage()),
                                        Toaster.LENGTH_LONG);
                            }
                        });
                    }
                });
    }

    final void removeReplyFromAdapter(String savedReplyId) {
        // The position is found before the list is changed, so notifyItemRemoved gets the removed
        // row's index and animates just that row instead of a full refresh.
        int pos = mView.getAdapter().getPositionOfReply(savedReplyId);
        ArrayList<QReplyManagerAdapterItem> adapterItems = mView.getAdapter().getItems();
        adapterItems.remove(pos);
        mView.getAdapter().setItems(adapterItems);
        mView.getAdapter().notifyItemRemoved(pos);
    }

    @Override
    public ArrayList<QReplyManagerAdapterItem> getAdapterItems() {
        ArrayList<QReplyManagerAdapterItem> result = new ArrayList<>();
        // Synchronous local read on the calling thread, the main thread when called from the
        // activity.
        List<SavedReply> savedReplies = airySavedReplyApi.getAllValidLocalSavedReplies();
        for(SavedReply savedReply : savedReplies) {
            // One item per reply, in the order the local store returns them.
            result.add(new QReplyManagerAdapterItem(savedReply, 0));
        }
        return  result;
    }
}
