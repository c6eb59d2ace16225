package com.ixnonex.messenger.message_composer.sender;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Base for attachment senders. Subclasses must implement requestSend. The activity-result and
 * state hooks do nothing by default.
 */
public abstract class AttachmentSender extends MessageSender {

    /**
     * The task of your sender is to kick off the actual process of sending a message.
     */
    public abstract void requestSend();

    // Returns false by default, indicating to caller that onActivityResult isn't required.
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    // Returns nothing by default, so that Sender state is not held. Override to provide state.
    public Parcelable onSaveInstanceState() {
        return null;
    }

    /**
     * Given a state object returned by onSaveInstanceState, restore the state of the sender it was
     * obtained from. Senders that have no state can safely ignore this call.
     */
    public void onRestoreInstanceState(Parcelable senderState) {

    }

}
