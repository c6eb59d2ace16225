/*
 * Shows a dialog for editing the current user's headline, which is read from and written to the
 * company role field. showDialog binds and prefills the single edit field. Update saves the
 * field's text as it is, empty text included, and remove saves an empty string. saveProfHeadline
 * saves the Parse user in the background, then stores the mapped local copy and shows toasts on
 * the main thread. It notifies the listener only after a successful save.
 */
package com.ixnonex.messenger.settings.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

public class UpdateProfHeadlineDialog {
    private final String TAG = getClass().getSimpleName();


    private final Context context;
    /**
     * Supplies both the local user used to prefill the field and the Parse user that is changed
     * and saved.
     */
    private final AiryUserApi airyUserApi;

    // region View Bindings

    MaterialEditText etProfHeadline;

    // endregion

    public interface HeadlineDialogListener {
        /**
         * Called from onCompleted only, so it does not fire when the save fails.
         */
        void onHeadlineUpdated();
    }

    // region Constructors

    public UpdateProfHeadlineDialog(@NonNull Context context, @NonNull AiryUserApi airyUserApi) {
        this.context = context;
        this.airyUserApi = airyUserApi;
    }

    // endregion

    public void showDialog(@NonNull final HeadlineDialogListener listener) {
        User user = airyUserApi.getCurrentUser();

        // autoDismiss(false) leaves closing to the handlers, and each of them dismisses the dialog
        // explicitly.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.update_prof_headline_title)
                .customView(R.layout.dialog_prof_headline, true)
                .autoDismiss(false)
                .neutralText(R.string.cancel)
                .negativeText(R.string.remove)
                .negativeColor(ContextCompat.getColor(context, R.color.red))
                .positiveText(R.string.update)
                .onNeutral((dial, which) -> dial.dismiss())
                .onNegative((dial, which) -> {
                    // Remove ignores whatever is typed and clears the company role by saving an
                    // empty string.
                    saveProfHeadline(listener, "");
                    dial.dismiss();
                })
                .onPositive((dial, which) -> {
                    // There is no validation here, so an empty field saves an empty headline, just
                    // as remove does.
                    String profHeadline = etProfHeadline.getText().toString();
                    saveProfHeadline(listener, profHeadline);
                    dial.dismiss();
                })
                .build();

        // The edit field must be bound before beautifyViews and the prefill use it; dialog.show()
        // comes last.
        View rootView = dialog.getCustomView();

        etProfHeadline = ButterKnife.findById(rootView, R.id.et_prof_headline);

        beautifyViews();

        // The headline is stored in the company role field, so it is prefilled from getCompanyRole
        // and saved with setCompanyRole.
        etProfHeadline.setText(user.getCompanyRole());

        dialog.show();
    }

    private void beautifyViews() {
        etProfHeadline.setTypeface(FontFactory.getRegular(context));
    }

    private void saveProfHeadline(HeadlineDialogListener listener, String profHeadline) {
        Log.d(TAG, "saveProfHeadline() called with: listener = [" + listener + "], profHeadline = [" + profHeadline + "]");

        Toaster.toast(context, R.string.progress_update_prof_headline, Toaster.LENGTH_SHORT);

        ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
        airyUser.setCompanyRole(profHeadline);

        // Saves in the background on the io scheduler; the mapping, the local save and the toasts
        // run on the main thread.
        ParseObservable.save(airyUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(o -> UserMapper.transform(o))
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        listener.onHeadlineUpdated();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.toast(context, R.string.error_update_prof_headline, Toaster.LENGTH_MEDIUM);
                    }

                    @Override
                    public void onNext(User user) {
                        // Stores the mapped user locally before the success toast; onCompleted
                        // then notifies the listener.
                        user.save();
                        Toaster.toast(context, R.string.success_update_prof_headline, Toaster.LENGTH_MEDIUM);
                    }
                });
    }
}
