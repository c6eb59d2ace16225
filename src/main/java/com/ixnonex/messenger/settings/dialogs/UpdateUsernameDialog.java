package com.ixnonex.messenger.settings.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

/**
 * Availability is checked through a Parse cloud function before saving, then the new username is
 * stored on Parse and in the local database.
 */
public class UpdateUsernameDialog {

    /* TAG */
    private final String TAG = getClass().getSimpleName();

    /* Listener */
    public interface UsernameDialogListener {
        void onUsernameUpdated();
    }

    /* Variables */
    private final Context context;
    private final AiryUserApi airyUserApi;
    /**
     * Assigned on each showDialog call; the positive-button callback reads this field, not a local
     * copy.
     */
    private MaterialEditText etUsername;


    /* Constructor */
    public UpdateUsernameDialog(@NonNull Context context, @NonNull AiryUserApi airyUserApi) {
        this.context = context;
        this.airyUserApi = airyUserApi;
    }

    /**
     * Creates a new dialog for users to update their username.
     * @param listener a {@link UsernameDialogListener}.
     */
    public void showDialog(@NonNull final UsernameDialogListener listener) {

        final User user = airyUserApi.getCurrentUser();

        // autoDismiss(false) keeps the dialog open after Update is pressed, so the empty and taken
        // errors stay visible. Only the free case and Cancel dismiss it.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(R.string.update_username_title)
                .customView(R.layout.dialog_username, true)
                .autoDismiss(false)
                .neutralText(R.string.cancel)
                .positiveText(R.string.update)
                .onPositive((dialog, which) -> {

                    // Save dialog details from user.
                    etUsername.setEnabled(false);
                    // The field stays disabled while the server check runs; the empty and taken
                    // branches and a failed check re-enable it.
                    final String username = etUsername.getText().toString();

                    // Only a zero-length name is rejected here without a server call. A name of
                    // only spaces goes on to the server check.
                    if (username.isEmpty()) {
                        etUsername.setEnabled(true);
                        etUsername.setError(context.getResources().getString(R.string.error_cannot_be_empty));
                    } else {

                        // The check runs on the io scheduler, and results come back on the main
                        // thread because the handlers touch views.
                        isUsernameValid(etUsername.getText().toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((response) -> {

                                    Log.d(TAG,"isUsernameValid: response= " + response.toString());

                                    // The cloud result must be an Integer for this cast to unbox.
                                    // Any value other than 0 or 1 matches no case and leaves the
                                    // field disabled.
                                    switch ((int)response) {
                                        case 0: // taken, can't use
                                            etUsername.setError(context.getString(R.string.error_username_taken));
                                            etUsername.setEnabled(true);
                                            break;
                                        case 1: // free, can use
                                            // Saving starts before the dialog closes. The listener
                                            // is called later from the save's onCompleted.
                                            saveUsername(listener, username);
                                            dialog.dismiss();
                                            break;
                                    }

                                }, error -> {

                                    // On failure a toast is shown, the field is enabled again and
                                    // the dialog stays open.
                                    Log.d(TAG,"isUsernameValid: error = " + error.getMessage());

                                    String errorMessage = context.getString(R.string.error_update_username);
                                    Toaster.toast(context, errorMessage, Toaster.LENGTH_LONG);
                                    etUsername.setEnabled(true);
                                });
                    }
                })
                .onNeutral((dialog, which) -> dialog.dismiss());

        // The view is looked up before showing so its typeface and current username are set before
        // the user sees it.
        etUsername = ButterKnife.findById(dialogBuilder.build().getCustomView(), R.id.et_username);

        // Beautification
        beautifyViews();

        // Populate dialog fields (if applicable)
        etUsername.setText(user.getUsername());

        // Finally, show dialog.
        dialogBuilder.show();
    }

    /**
     * Calls the server to see if the requested username is available.
     * @param username username to check.
     * @return an Observable emitting 0 if it's taken, or 1 if it's free to use.
     */
    private Observable<Object> isUsernameValid(final String username) {
        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The function name must match the server's cloud function.
        return ParseObservable.callFunction("usernameIsAvailable", params);
    }

    /**
     * Beautifies non-user generated Views in {@link UpdateUsernameDialog}
     */
    private void beautifyViews() {
        etUsername.setTypeface(FontFactory.getRegular(context));
    }

    /**
     * Saves the user's new username on Parse and our local database.
     */
    private void saveUsername(final UsernameDialogListener listener, String username) {

        Toaster.toast(context, R.string.progress_update_username, Toaster.LENGTH_SHORT);

        // The Parse user object is changed in place before the save is sent.
        ParseAiryUser currentUser = airyUserApi.getCurrentParseUser();

        // Save to Parse. Then save to LocalDB and finish.
        currentUser.setUsername(username);

        // Parse is saved first. The local copy is mapped and stored only after the server accepts
        // the change.
        ParseObservable.save(currentUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((parseUser) -> UserMapper.transform(parseUser))
                .subscribe(new Subscriber<User>() {

                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext and never after onError, so the listener
                        // sees the local record already saved.
                        listener.onUsernameUpdated();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.toast(context, R.string.error_update_username, Toaster.LENGTH_MEDIUM);
                    }

                    @Override public void onNext(User user) {
                        // Runs on the main thread because of observeOn above.
                        user.save();
                        Toaster.toast(context, R.string.success_update_username, Toaster.LENGTH_MEDIUM);
                    }
                });
    }

}
