/*
 * Pairs the screen methods the presenter calls with the user actions the activity forwards to it:
 * QReplyEditorActivity implements View and hands its actions to the UserActionsListener it creates
 * in onCreate.
 */
package com.ixnonex.messenger.quickreplies.editor;

import android.content.Context;
import android.os.Bundle;

import com.rengwuxian.materialedittext.MaterialEditText;

interface QReplyEditorContract {

    interface View {
        Context getContext();

        void hideLoading();

        void showLoading();

        String getCurrentInput();

        MaterialEditText getEtReplyText();

        void navigateBack();
    }

    interface UserActionsListener {
        /**
         * args carries the intent extras holding the creation-mode flag and the saved reply id.
         */
        void onCreate(Bundle savedState, Bundle args);

        boolean inputHasChanged();

        void saveAndGoBack();

        void onSaveClicked();

        boolean isCreationMode();
    }
}
