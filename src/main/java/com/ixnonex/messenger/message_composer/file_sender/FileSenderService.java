/*
 * Uploads files one at a time to Firebase Storage, and for each success sends the file name and
 * download URL as a text message in a Layer conversation, with a foreground notification showing
 * progress, completion or failure. onStartCommand reads the conversation and file URI and calls
 * startUploadSequence, which posts the foreground notice and calls getFileUploadParams. That
 * method starts the upload, whose listeners lead either to postMessage and notifyCompleted or to
 * notifyError. Notification buttons come back through FileSenderReceiver as EventBus events:
 * action 0 cancels and action 1 retries with the same conversationId and fileUri. Starts that
 * arrive during an upload are queued, and stop() replays them one by one, ending the service only
 * when the queue is empty.
 */
package com.ixnonex.messenger.message_composer.file_sender;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._model._eventbus.FileSenderServiceEvent;
import com.ixnonex.messenger._shared.util.FileUtils;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.message_composer.sender.TextSender;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileSenderService extends Service {

    /**
     * Serves as the id of the progress and error notice and as the request code of every
     * PendingIntent built here.
     */
    public static final int NOTIFICATION_ID = 1337;
    public static final String EXTRA_CONVERSATION_ID = "conversation_id";
    public static final String EXTRA_FILE_URI = "file_uri";
    private String TAG = FileSenderService.this.getClass().getSimpleName();

    private LayerClient mLayerClient;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    Notification notification;
    private String conversationId;
    private Uri fileUri;
    private FileUtils fileUtils;
    private UploadTask uploadTask;
    /**
     * Set by the cancel event and checked by the success listener, so an upload that finishes
     * after a cancel posts no message; reset for each new sequence.
     */
    private boolean sequenceCancelled = false;
    /**
     * True from startUploadSequence until stop() or notifyError; while true, onStartCommand queues
     * instead of starting.
     */
    private boolean uploading = false;
    /**
     * FIFO of start intents received mid-upload, drained one per stop() call.
     */
    private final Queue<Intent> waitingStarts = new LinkedList<>();
    private AiryUserApi airyUserApi;


    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        mLayerClient = LayerImpl.getLayerClient();
        fileUtils = new FileUtils(this);
        airyUserApi = new AiryUserApi(this);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One upload at a time: a file sent while another uploads waits until stop() takes it up.
        if (uploading) {
            waitingStarts.add(intent);
            return START_NOT_STICKY;
        }
        conversationId = intent.getExtras().getString(EXTRA_CONVERSATION_ID);
        fileUri = Uri.parse(intent.getExtras().getString(EXTRA_FILE_URI));

        startUploadSequence();
        // don't recreate the service if it is killed by the system
        return START_NOT_STICKY;
    }

    private void startUploadSequence() {
        // Both flags are reset here because a retry re-enters this method after a cancel or an
        // error.
        sequenceCancelled = false;
        uploading = true;
        String title = getString(R.string.file_upload_title);
        String description = getString(R.string.file_upload_in_progress);

        // action 0 cancels the upload
        Intent updateIntent = new Intent(this, FileSenderReceiver.class);
        updateIntent.putExtra(FileSenderReceiver.ACTION_KEY, 0);
        // Every receiver intent here has the same component and request code and differs only in
        // extras, so FLAG_CANCEL_CURRENT cancels any earlier one (such as a retry button) and only
        // this cancel button fires.
        PendingIntent pUpdatePendingIntent = PendingIntent.getBroadcast(
                this, NOTIFICATION_ID, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT
        );

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.drawable.ic_file_upload_white_24dp)
                .setColor(ContextCompat.getColor(this, R.color.notif_uploading_bg))
                .addAction(R.drawable.ic_close_24dp, getResources().getString(R.string.cancel), pUpdatePendingIntent);

        // With a max of 0 and indeterminate true, the bar is indeterminate, since no byte progress
        // is reported.
        mBuilder.setProgress(0, 0, true);
        notification = mBuilder.build();

        // Issues the notification
        startForeground(NOTIFICATION_ID, notification);

        // Runs synchronously; failures to open the file are reported from there through
        // notifyError.
        getFileUploadParams();
    }

    private void getFileUploadParams() {
        try {
            // Points to the root reference
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference rootRef = storage.getReferenceFromUrl("gs://file-storage.example");

            // files are stored per conversation
            String conversationIdClean = conversationId.replace("layer:///conversations/", "");

            // Points to the filename
            String fileName = fileUtils.getFileName(fileUri);
            StorageReference fileRef = rootRef.child("attachments/" + conversationIdClean + "/" + fileName);

            // A file that cannot be opened throws FileNotFoundException, an IOException, which the
            // catch below turns into an error notice; once opened, each listener closes the
            // stream.
            final InputStream fileStream = getContentResolver().openInputStream(fileUri);

            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setCustomMetadata("senderId", airyUserApi.getCurrentUserId())
                    .build();

            uploadTask = fileRef.putStream(fileStream, metadata);

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.addOnFailureListener(exception -> {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Handle unsuccessful uploads
                if (((StorageException) exception).getErrorCode() == StorageException.ERROR_CANCELED) {
                    // sequence cancelled by the user, do nothing

                } else {
                    // something went wrong, notify the user
                    notifyError(exception, null);
                }

            }).addOnSuccessListener(taskSnapshot -> {
                // Handle successful uploads on complete
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Covers a cancel that lands after the upload has already completed.
                if (!sequenceCancelled) {
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                    Log.d(TAG, "downloadUrl = " + downloadUrl);
                    // send the url in a message
                    postMessage(fileName + " : " + downloadUrl.toString());
                }

            });


        } catch (IOException e) {
            e.printStackTrace();
            notifyError(null, getResources().getString(R.string.error_retrieving_file));
        }
    }

    public void postMessage(String text) {
        String myName = airyUserApi.getCurrentUser().getName();
        // Text of MAX_NOTIFICATION_LENGTH characters or more is cut to that many characters plus
        // an ellipsis for the push payload; the message part itself keeps the full text.
        String notificationString = getString(R.string.atlas_notification_text, myName, text.length() < TextSender.MAX_NOTIFICATION_LENGTH ? text : text.substring(0, TextSender.MAX_NOTIFICATION_LENGTH) + "…");
        MessagePart part = mLayerClient.newMessagePart(text);
        PushNotificationPayload payload = new PushNotificationPayload.Builder().text(notificationString).build();

        Message message = mLayerClient.newMessage(new MessageOptions().defaultPushNotificationPayload(payload), part);
        // Sends the message
        mLayerClient.getConversation(Uri.parse(conversationId)).send(message);
        // update the notifier
        notifyCompleted();
    }


    private void notifyCompleted() {

        String title = getResources().getString(R.string.file_upload_complete);
        // Removes the cancel button before the builder is reused for the completion notice.
        mBuilder.mActions.clear();
        mBuilder.setContentTitle(title)
                .setContentText(getResources().getString(R.string.click_to_open))
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_check_24dp)
                .setColor(ContextCompat.getColor(this, R.color.notif_success_bg));

        Intent notificationIntent = ChannelActivity.activityIntent(this, conversationId, null, null, null, null);
        PendingIntent cPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(cPendingIntent);
        // Id 0 differs from NOTIFICATION_ID, so stopForeground(true) in stop() does not remove
        // this completion notice.
        final int distinctId = 0;
        mNotifyManager.notify(distinctId, mBuilder.build());
        // Must follow notify: stop() may start a queued file, which replaces mBuilder with a new
        // progress builder.
        stop();
    }

    // how to inform user the file upload failed
    private void notifyError(Throwable e, String errorMessage) {
        // Leaves foreground but keeps the service alive so the retry button can reach it; with
        // uploading false, new starts run at once, while already queued intents wait for a later
        // stop().
        stopForeground(true);
        uploading = false;

        mBuilder.mActions.clear();
        // Reposts the notice that stopForeground(true) removed, before it is rebuilt below as an
        // error notice.
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

        // action 1 retries the upload
        Intent updateIntent = new Intent(this, FileSenderReceiver.class);
        updateIntent.putExtra(FileSenderReceiver.ACTION_KEY, 1);
        PendingIntent pUpdatePendingIntent = PendingIntent.getBroadcast(
                this, NOTIFICATION_ID, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT
        );

        // The explicit message wins when there is no exception; a TimeoutException gets the
        // timeout text; any other exception gives its own message; with both arguments null the
        // reason stays empty.
        String reason = "";
        if (e == null && errorMessage != null) {
            reason = errorMessage;
        } else if (e instanceof TimeoutException) {
            reason = getResources().getString(R.string.error_timeout);
        } else if (e != null) {
            reason = e.getMessage();
        }

        mBuilder.setProgress(0, 0, false)
                .setSmallIcon(R.drawable.ic_warning_24dp)
                .setColor(ContextCompat.getColor(this, R.color.notif_failure_bg))
                .setContentTitle(getResources().getString(R.string.message_upload_error_title))
                .setContentText(getResources().getString(R.string.message_upload_error_description, reason))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.message_upload_error_description, reason)))
                .addAction(R.drawable.ic_refresh_24dp, getResources().getString(R.string.retry), pUpdatePendingIntent);

        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Subscribe
    public void onPendingIntentEvent(FileSenderServiceEvent fileSenderServiceEvent) {

        Log.d(TAG, "onEvent action: " + fileSenderServiceEvent.action);

        // Action values other than 0 and 1 are ignored.
        switch (fileSenderServiceEvent.action) {

            case 0:

                // stop the file upload if in progress
                sequenceCancelled = true;
                // The field is null until the first upload starts and otherwise holds the latest
                // task.
                if (uploadTask != null) {
                    uploadTask.cancel();
                }
                // If files are queued, stop() starts the next one instead of ending the service.
                stop();
                break;
            case 1:

                // remove the error actions
                mBuilder.mActions.clear();
                // Drops the retry button at once; startUploadSequence then rebuilds the notice and
                // returns to the foreground for the same conversationId and fileUri.
                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

                // retry the file upload
                startUploadSequence();
                break;


        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so no further events reach a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void stop() {
        uploading = false;
        if (!waitingStarts.isEmpty()) {
            // The replayed start finds uploading false and begins at once; returning here keeps
            // the service in the foreground for it.
            onStartCommand(waitingStarts.poll(), 0, 0);
            return;
        }
        // true removes the upload's notice; the completion notice has its own id and stays.
        stopForeground(true);
        // Ends the service only once the queue is empty; onDestroy then unregisters from the
        // EventBus.
        stopSelf();
    }
}
