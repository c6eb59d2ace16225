/*
 * Relays taps on the upload notification's buttons: it reads the integer action from the broadcast
 * and reposts it on the default EventBus, where FileSenderService handles it in
 * onPendingIntentEvent.
 */
package com.ixnonex.messenger.message_composer.file_sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixnonex.messenger._model._eventbus.FileSenderServiceEvent;

import org.greenrobot.eventbus.EventBus;

public class FileSenderReceiver extends BroadcastReceiver {

    public static String ACTION_KEY = "action_key";
    private final String TAG = "MessageUploadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra yields 0, which the service treats as cancel.
        int action = intent.getIntExtra(ACTION_KEY, 0);
        Log.d(TAG, "onReceive action: " + action);


        FileSenderServiceEvent busEvent = new FileSenderServiceEvent(action);
        EventBus.getDefault().post(busEvent);


    }
}
