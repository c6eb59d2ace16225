/*
 * Lets the user attach a photo to the current conversation. requestSend checks the storage-read
 * permission, then opens a dialog of attachment choices, shows a dialog that leads to app
 * settings, or asks for the permission first. The dialog's choices launch a gallery picker, the
 * camera or a general file picker through startActivityForResult, each with its own request code.
 * The hosting activity must pass its result to onActivityResult, which maps the request code back
 * to a URI. Images become a three-part image message sent with the user's name as push text, while
 * picked files go to FileSenderService.
 */
package com.ixnonex.messenger.message_composer.sender;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._model._eventbus.MessageSentEvent;
import com.ixnonex.messenger._shared.CommonConstants;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.ThreePartImageUtils;
import com.ixnonex.messenger.message_composer.file_sender.FileSenderService;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.PushNotificationPayload;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FileSender extends AttachmentSender {

    /**
     * Built from getClass, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * These three request codes are the only values onActivityResult acts on; any other code with
     * RESULT_OK leaves fileUri null.
     */
    private static final int ACTIVITY_PICK_PHOTO_REQUEST_CODE = 10;
    private static final int ACTIVITY_TAKE_PHOTO_REQUEST_CODE = 11;
    private static final int ACTIVITY_PICK_FILE_REQUEST_CODE = 12;
    /**
     * Static so the URI handed to the camera survives until onActivityResult reads it back. It is
     * shared by every FileSender instance and holds only the latest capture.
     */
    private static Uri capturedImageUri = null;
    private RxPermissions rxPermissions;
    private AiryUserApi airyUserApi;

    /**
     * Held weakly so this sender does not keep the activity alive; requestSend does nothing once
     * it has been collected.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);


    public FileSender(Activity activity, Context context) {
        mActivity = new WeakReference<>(activity);
        airyUserApi = new AiryUserApi(context);
        rxPermissions = RxPermissions.getInstance(context);
        rxPermissions.setLogging(true);
    }

    /**
     * Builds and shows the choice dialog, then wires each row to dismiss it and launch its own
     * activity for a result. The result comes back through the activity to onActivityResult.
     */
    private void startGalleryIntent(final Activity activity) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                .autoDismiss(true)
                .customView(R.layout.dialog_attachment_dispatch, false)
                .build();
        materialDialog.show();
        View rootView = materialDialog.getCustomView();

        TextView tvTakePhoto = ButterKnife.findById(rootView, R.id.tv_take_photo);
        TextView tvPickPhoto = ButterKnife.findById(rootView, R.id.tv_pick_photo);
        TextView tvPickFile = ButterKnife.findById(rootView, R.id.tv_pick_file);
        tvTakePhoto.setTypeface(FontFactory.getMedium(getContext()));
        tvPickPhoto.setTypeface(FontFactory.getMedium(getContext()));
        tvPickFile.setTypeface(FontFactory.getMedium(getContext()));

        LinearLayout llTakePhoto = ButterKnife.findById(rootView, R.id.ll_take_photo);
        LinearLayout llPickPhoto = ButterKnife.findById(rootView, R.id.ll_pick_photo);
        LinearLayout llPickFile = ButterKnife.findById(rootView, R.id.ll_pick_file);
        // The file row is hidden, so the dialog shows only the take-photo and pick-photo rows.
        llPickFile.setVisibility(View.GONE);



        llPickPhoto.setOnClickListener(view -> {
            materialDialog.dismiss();
            Intent intent = new Intent()
                    .setType("image/*")
                    .setAction(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE);
            // With no app able to handle GET_CONTENT, the chooser launch throws, and the user gets
            // a toast instead of a crash.
            try {
                activity.startActivityForResult(Intent.createChooser(intent, "Attach an image"),
                        ACTIVITY_PICK_PHOTO_REQUEST_CODE);
            } catch (ActivityNotFoundException ignored) {
                Toaster.toast(activity, R.string.error_no_file_manager, Toaster.LENGTH_LONG);
            }
        });
        llTakePhoto.setOnClickListener(view -> {
            materialDialog.dismiss();
            //define the file-name to save photo taken by Camera activity
            String imageDir = CommonConstants.IMAGE_DIRECTORY + "/attachments";
            LocalDateTime localDateTime = LocalDateTime.now();
            // Names the photo by local time to the second; a shot at 14:05:09 gets a name ending
            // in -140509.jpg. Two captures in the same second map to the same file name.
            String fname = localDateTime.format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
            fname = fname + ".jpg";
            File mDir = new File(imageDir);
            // Creates the attachments directory, with any missing parents, before the camera is
            // asked to write into it.
            if  (!mDir.exists()){
                mDir.mkdirs();
            }

            File file = new File(mDir, fname);
            capturedImageUri = Uri.fromFile(file); //the camera app writes the photo to this URI
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
            // No chooser or ActivityNotFoundException handling here, unlike the two picker rows.
            activity.startActivityForResult(i, ACTIVITY_TAKE_PHOTO_REQUEST_CODE);

        });
                           llPickFile.setOnClickListener(view -> {
                               materialDialog.dismiss();

                               Intent intent = new Intent()
                                       .setType("*/*")
                                       .setAction(Intent.ACTION_GET_CONTENT)
                                       .addCategory(Intent.CATEGORY_OPENABLE);

                               try {
                                   activity.startActivityForResult(Intent.createChooser(intent, "Attach a file"),
                                           ACTIVITY_PICK_FILE_REQUEST_CODE);
                               } catch (ActivityNotFoundException ignored) {
                                   Toaster.toast(activity, R.string.error_no_file_manager, Toaster.LENGTH_LONG);
                               }
                           });

    }

    @Override
    public void requestSend() {
        Log.d(TAG, "requestSend");

        // The activity is read once and captured by the permission callback below, so a later
        // grant still opens the dialog on that same activity.
        final Activity activity = mActivity.get();
        if (activity != null) {
            if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startGalleryIntent(activity);
            } else if(rxPermissions.isRevoked(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showRevokedPermissionDialog(activity);
            } else {
                // Asks the system for the permission; a grant opens the choice dialog and a denial
                // falls through to the settings dialog.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            Log.d(TAG, "READ_EXTERNAL_STORAGE granted="+granted);
                            if (granted) {
                                startGalleryIntent(activity);
                            } else {
                                showRevokedPermissionDialog(activity);
                            }
                        });
            }
        }
    }

    /**
     * The positive button opens this app's settings page; the negative button only closes the
     * dialog.
     */
    private void showRevokedPermissionDialog(Activity activity) {
        new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content(R.string.permission_attach_image_storage_description)
                .positiveText(R.string.grant_permission)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .onPositive((dialog, which) -> goToSettings(activity))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    private void goToSettings(Activity activity) {
        Intent airyAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        airyAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK starts the settings screen as its own task rather than in the caller's back
        // stack.
        airyAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(airyAppSettings);
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // A cancelled or failed pick only logs, and nothing is sent.
        if (resultCode != Activity.RESULT_OK) {
            Log.d(TAG, "Result: " + requestCode + ", data: " + data);
        } else {
            Uri fileUri = null;

            switch (requestCode) {
                case ACTIVITY_PICK_PHOTO_REQUEST_CODE:
                    fileUri = data.getData();
                    break;
                case ACTIVITY_TAKE_PHOTO_REQUEST_CODE:
                    // The camera returns no data URI for the output file, so the URI saved before
                    // launch is used instead.
                    fileUri = capturedImageUri;
                    break;
                case ACTIVITY_PICK_FILE_REQUEST_CODE:
                    fileUri = data.getData();
                    Toaster.toast(getContext(), R.string.file_upload_started, Toaster.LENGTH_MEDIUM);
                    // Picked files skip the image-message path and go to the service as the URI
                    // string plus the conversation id. The early return keeps them out of the code
                    // below.
                    Intent msgIntent = new Intent(activity, FileSenderService.class);
                    msgIntent.putExtra("file_uri", fileUri.toString());
                    msgIntent.putExtra("conversation_id", getConversation().getId().toString());
                    activity.startService(msgIntent);
                    return true;
            }
            try {
                // The current user's name is looked up first and becomes the push notification
                // text on the message.
                String myName = airyUserApi.getCurrentUser().getName();

                Message message = ThreePartImageUtils.newThreePartImageMessage(
                        activity,
                        getLayerClient(),
                        fileUri
                );

                PushNotificationPayload payload = new PushNotificationPayload.Builder()
                        .text(myName)
                        .build();
                // When the helper returns null, nothing is sent and no event or toast follows.
                if (message != null) {
                    message.getOptions().defaultPushNotificationPayload(payload);
                    send(message);
                    // The sent event is posted only after send has been called for a built
                    // message.
                    EventBus.getDefault().post(new MessageSentEvent());
                }
            } catch (IOException e) {
                // An IOException from building the message is logged, and a toast tells the user
                // the file could not be read.
                Log.d(TAG, "Error" + e.getMessage(), e);
                Toaster.toast(getContext(), R.string.error_retrieving_file, Toaster.LENGTH_LONG);
            }

        }
        return true;
    }
}
