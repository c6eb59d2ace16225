/*
 * Defines the manager screen's two sides: the View gives the presenter a context, the adapter and
 * loading toggles, while the UserActionsListener handles deletes and builds the adapter's item
 * list.
 */
package com.ixnonex.messenger.quickreplies.manager;

import android.content.Context;

import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger.quickreplies.manager.adapter.QReplyManagerAdapter;
import com.ixnonex.messenger.quickreplies.manager.adapter.QReplyManagerAdapterItem;

import java.util.ArrayList;

interface QReplyManagerContract{

    interface View{
        Context getContext();
        QReplyManagerAdapter getAdapter();
        void showLoading();
        void hideLoading();
    }

    interface UserActionsListener{
        void deleteSavedReply(SavedReply savedReply);
        ArrayList<QReplyManagerAdapterItem> getAdapterItems();
    }
}
