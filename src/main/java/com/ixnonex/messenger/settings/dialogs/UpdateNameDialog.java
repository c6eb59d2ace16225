/*
 * Shows a dialog where the current user edits either their first and last name or their company
 * name, chosen once by the type passed to the constructor. showDialog builds the matching layout,
 * binds its edit fields into this object, sets their typeface and prefills them from the current
 * user. The update button checks the input and hands the text to a save method. Each save method
 * writes the value onto the current Parse user, saves it in the background, stores the mapped
 * local copy on the main thread and then notifies the listener.
 */
package com.ixnonex.messenger.settings.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

/**
 * Each instance is fixed to one dialog type, but showDialog can be called again; each call rebinds
 * the edit field fields to the newly built view.
 */
public class UpdateNameDialog {
    private final String TAG = getClass().getSimpleName();


    private final Context context;
    private final AiryUserApi airyUserApi;
    /**
     * Chooses both the layout in showDialog and the fields beautifyViews touches; only the fields
     * of the matching type are ever bound, and the others stay null.
     */
    private final TYPE dialogType;

    // region View Bindings

    // Personal
    private MaterialEditText etFirstName;
    private MaterialEditText etLastName;

    // Company
    private MaterialEditText etCompanyName;

    // endregion

    public interface NameDialogListener {
        /**
         * Called only from onCompleted of a save, so it fires after a successful remote save and
         * never after an error.
         */
        void onUserNamesUpdated();
    }

    public enum TYPE {
        PERSONAL,
        COMPANY
    }

    // region Constructors

    public UpdateNameDialog(@NonNull Context context, @NonNull AiryUserApi airyUserApi, TYPE dialogType) {
        this.context = context;
        this.airyUserApi = airyUserApi;
        this.dialogType = dialogType;
    }

    // endregion

    public void showDialog(@NonNull final NameDialogListener listener) {
        // Read once per showDialog call; the lambdas below capture it, so the user type checks use
        // the value from when the dialog opened.
        User user = airyUserApi.getCurrentUser();

        MaterialDialog.Builder dialogBuilder;

        if (dialogType == TYPE.PERSONAL) {
            // autoDismiss(false) keeps the dialog open when a button is pressed, so a validation
            // error stays visible; every handler therefore dismisses the dialog itself.
            dialogBuilder = new MaterialDialog.Builder(context)
                    .title(R.string.update_name_title)
                    .customView(R.layout.dialog_name_user, true)
                    .autoDismiss(false)
                    .neutralText(R.string.cancel)
                    .positiveText(R.string.update)
                    .onPositive((dialog, which) -> {
                        String firstName = etFirstName.getText().toString();
                        String lastName = etLastName.getText().toString();

                        // First name is checked first, so with both fields empty only the first
                        // name shows an error until it is filled and update is pressed again.
                        if (firstName.isEmpty()) {
                            etFirstName.setError(context.getResources().getString(R.string.error_cannot_be_empty));
                        } else if (lastName.isEmpty()) {
                            etLastName.setError(context.getResources().getString(R.string.error_cannot_be_empty));
                        } else {
                            // The save runs asynchronously, so the dialog closes at once without
                            // waiting; its result shows up only as toasts and the listener call.
                            saveFirstLastName(listener, firstName, lastName);
                            dialog.dismiss();
                        }
                    })
                    .onNeutral((dialog, which) -> dialog.dismiss());

            // Binds the edit fields from the built dialog's custom view before beautifyViews and
            // the prefill below, which would throw on unbound fields.
            View rootView = dialogBuilder.build().getCustomView();
            etFirstName = ButterKnife.findById(rootView, R.id.et_first_name);
            etLastName = ButterKnife.findById(rootView, R.id.et_last_name);

            beautifyViews();

            etFirstName.setText(user.getFirstName());
            etLastName.setText(user.getLastName());
        }
        else {
            dialogBuilder = new MaterialDialog.Builder(context)
                    .title(R.string.update_company_name_title)
                    .customView(R.layout.dialog_name_company, true)
                    .autoDismiss(false)
                    .neutralText(R.string.cancel)
                    .positiveText(R.string.update)
                    .onPositive((dialog, which) -> {
                        String companyName = etCompanyName.getText().toString();

                        // user type 1 may clear the company name
                        if (companyName.isEmpty() && user.getUserType() != 1) {
                            etCompanyName.setError(context.getResources().getString(R.string.error_cannot_be_empty));
                        } else {
                            saveCompanyName(listener, companyName);
                            dialog.dismiss();
                        }
                    })
                    .onNeutral((dialog, which) -> dialog.dismiss());

            // The red remove button is offered only to type 1 users; it saves an empty company
            // name without reading the field.
            if (user.getUserType() == 1) {
                dialogBuilder
                    .negativeText(R.string.remove)
                    .negativeColor(ContextCompat.getColor(context, R.color.red))
                    .onNegative((dialog, which) -> {
                        saveCompanyName(listener, "");
                        dialog.dismiss();
                    });
            }

            View rootView = dialogBuilder.build().getCustomView();
            etCompanyName = ButterKnife.findById(rootView, R.id.et_company_name);

            beautifyViews();

            etCompanyName.setText(user.getCompanyName());
        }
        // show() is called only after the fields are bound and prefilled.
        dialogBuilder.show();
    }

    /**
     * Must pick the same branch as showDialog, because only that branch's fields are bound; the
     * other branch's fields are null.
     */
    private void beautifyViews() {
        if (dialogType == TYPE.COMPANY) {
            etCompanyName.setTypeface(FontFactory.getRegular(context));
        }
        else {
            etFirstName.setTypeface(FontFactory.getRegular(context));
            etLastName.setTypeface(FontFactory.getRegular(context));
        }
    }

    /**
     * Sets both names on the current Parse user and saves it in the background; the listener is
     * called only if the save succeeds.
     */
    private void saveFirstLastName(NameDialogListener listener, String firstName, String lastName) {
        Toaster.toast(context, R.string.progress_update_name, Toaster.LENGTH_SHORT);

        ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
        airyUser.setFirstName(firstName);
        airyUser.setLastName(lastName);


        // The save runs on the io scheduler; the mapping to the local User and the callbacks run
        // on the main thread, so the toasts and the listener are on the UI thread.
        ParseObservable.save(airyUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(o -> UserMapper.transform(o))
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        // On success this runs after onNext, so the local copy is already stored
                        // when the listener runs.
                        listener.onUserNamesUpdated();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.toast(context, R.string.error_update_name, Toaster.LENGTH_MEDIUM);
                    }

                    @Override
                    public void onNext(User user) {
                        // Stores the mapped user locally, so the local copy matches what the
                        // server saved.
                        user.save();
                        Toaster.toast(context, R.string.success_update_name, Toaster.LENGTH_MEDIUM);
                    }
                });
    }

    /**
     * Works like saveFirstLastName but sets only the company name; an empty string is sent as is,
     * which is how remove clears it.
     */
    private void saveCompanyName(NameDialogListener listener, String companyName) {
        Toaster.toast(context, R.string.progress_update_company_name, Toaster.LENGTH_SHORT);

        ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
        airyUser.setCompanyName(companyName);

        ParseObservable.save(airyUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(o -> UserMapper.transform(o))
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        listener.onUserNamesUpdated();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.toast(context, R.string.error_update_company_name, Toaster.LENGTH_MEDIUM);
                    }

                    @Override
                    public void onNext(User user) {
                        user.save();
                        Toaster.toast(context, R.string.success_update_company_name, Toaster.LENGTH_MEDIUM);
                    }
                });
    }
}
