/*
 * Backs a settings screen: it builds the list of settings rows for the current user and handles
 * taps on those rows. Most edits open a MaterialDialog, write the new value onto the current
 * ParseAiryUser and save it through updateAiryUser. That method maps the saved user to the local
 * User model, stores it, shows a toast and redraws the list. The only state kept between calls is
 * currentUserPage. When the user has a page token, the constructor starts a fetch that fills it
 * in. The view is then asked to re-add its items, so getAdapterItems can show the page name. The
 * presenter also gates the avatar picker behind storage permissions, uploads avatars and logs the
 * user out.
 */
package com.ixnonex.messenger.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.facebook.FbPageApi;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.ValidityUtils;
import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page;
import com.ixnonex.messenger.settings.adapter.ItemSectionTitleViewHolder;
import com.ixnonex.messenger.settings.adapter.ItemSwitchViewHolder;
import com.ixnonex.messenger.settings.adapter.SettingsAdapterItem;
import com.ixnonex.messenger.settings.dialogs.UpdateNameDialog;
import com.ixnonex.messenger.settings.dialogs.UpdateProfHeadlineDialog;
import com.ixnonex.messenger.settings.dialogs.UpdateUsernameDialog;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.squareup.moshi.Moshi;
import com.tbruyelle.rxpermissions.RxPermissions;

import fj.data.Option;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;
import rx.schedulers.Schedulers;

/**
 * Every save chain below observes on AndroidSchedulers.mainThread(), so the view, adapter and
 * Toaster calls in those subscribers run on the UI thread.
 */
class SettingsPresenter implements SettingsContract.UserActionsListener {
  /**
   * Uses the runtime class's simple name, so any subclass would log under its own name.
   */
  private final String TAG = getClass().getSimpleName();
  private final SettingsContract.View mView;
  private RxPermissions rxPermissions;
  private AiryUserApi airyUserApi;
  private FbPageApi fbPageApi;
  /**
   * Written only by getCurrentUserPage's onNext. It stays null until the Facebook page JSON is
   * fetched and parsed, and getAdapterItems then leaves out the page name.
   */
  private Page currentUserPage;

  /**
   * The view must be non-null and able to return a context right away, because the permission
   * helper and the user API are both built from it inside the constructor.
   */
  SettingsPresenter(@NonNull SettingsContract.View settingsView) {
    mView = Preconditions.checkNotNull(settingsView, "settingsView cannot be null!");

    rxPermissions = RxPermissions.getInstance(getContext());
    airyUserApi = new AiryUserApi(getContext());

    // In a new instance currentUserPage is always null, so in practice only the token test
    // decides. fbPageApi is created on this path alone, so getCurrentUserPage must never run when
    // no token exists.
    if (currentUserPage == null && airyUserApi.getCurrentParseUser().getFbPageToken() != null) {
      fbPageApi = new FbPageApi(getContext());
      getCurrentUserPage();
    }
  }

  private Context getContext() {
    return mView.getContext();
  }

  @Override
  public void onAccountNameClicked() {
    // Only user type 1 keeps the personal variant. Every other type, for example 4, gets the
    // company name dialog.
    UpdateNameDialog.TYPE dialogType = UpdateNameDialog.TYPE.PERSONAL;
    if (airyUserApi.getCurrentUser().getUserType() != 1)
      dialogType = UpdateNameDialog.TYPE.COMPANY;

    UpdateNameDialog dialog = new UpdateNameDialog(getContext(), airyUserApi, dialogType);
    // Passes a callback that asks the view to refresh. The dialog decides when to call it.
    dialog.showDialog(() -> mView.onRefresh());
  }

  @Override
  public void onUsernameClicked() {
    UpdateUsernameDialog dialog = new UpdateUsernameDialog(getContext(), airyUserApi);
    dialog.showDialog(() -> mView.onRefresh());
  }

  @Override
  public void onCompanyNameClicked() {
    UpdateNameDialog dialog =
        new UpdateNameDialog(getContext(), airyUserApi, UpdateNameDialog.TYPE.COMPANY);
    dialog.showDialog(() -> mView.onRefresh());
  }

  @Override
  public void onProfHeadlineClicked() {
    UpdateProfHeadlineDialog dialog = new UpdateProfHeadlineDialog(getContext(), airyUserApi);
    dialog.showDialog(() -> mView.onRefresh());
  }

  @Override
  public void onWebsiteLinkClicked() {
    // Fills the input with the stored website so the user edits the current value rather than
    // retyping it.
    String websitePreFill = airyUserApi.getCurrentUser().getWebsite();
    new MaterialDialog.Builder(getContext()).title(R.string.update_website_title)
        .inputType(InputType.TYPE_TEXT_VARIATION_URI)
        .alwaysCallInputCallback()
        .input(getContext().getString(R.string.hint_update_website), websitePreFill, false,
            (dialog, input) -> {
              // alwaysCallInputCallback runs this check on each edit, so Update is enabled only
              // while the whole text is a non-empty WEB_URL match. The false argument above also
              // refuses empty input.
              if (isValidWebUrl(input.toString())) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
              } else {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
              }
            })
        .neutralText(R.string.cancel)
        .negativeText(R.string.remove)
        .negativeColor(ContextCompat.getColor(getContext(), R.color.red))
        .onNegative((dialog, which) -> {
          // Remove stores an empty string instead of deleting the field, then saves through the
          // same path as an update so the toasts match.
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setWebsite("");
          updateAiryUser(airyUser, UpdateUserFieldType.WEBSITE_LINK);
        })
        .positiveText(R.string.update)
        .onPositive((dialog, which) -> Option.fromString(dialog.getInputEditText().getText().toString()).foreachDoEffect(newWebUrl -> {
          // Option.fromString yields no value for empty text, so a blank input closes the dialog
          // without saving anything.
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setWebsite(newWebUrl);
          updateAiryUser(airyUser, UpdateUserFieldType.WEBSITE_LINK);
        }))
        .show();
  }

  private boolean isValidWebUrl(final CharSequence target) {
    // TextUtils.isEmpty treats null as empty too, so the regex never sees null. matches() requires
    // the whole string to fit the pattern.
    return !TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches();
  }

  @Override
  public void onStreetAddressClicked() {
    // Unlike the website and phone dialogs, the address has no format check. Its input callback
    // only ever enables Update.
    String streetAddressPreFill = airyUserApi.getCurrentUser().getFormattedAddress();
    new MaterialDialog.Builder(getContext()).title(R.string.update_address_title)
        .inputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
        .input(getContext().getString(R.string.hint_update_address), streetAddressPreFill, false,
            (dialog, input) -> {
              dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            })
        .neutralText(R.string.cancel)
        .negativeText(R.string.remove)
        .negativeColor(ContextCompat.getColor(getContext(), R.color.red))
        .onNegative((dialog, which) -> {
          // Clears the address by saving an empty string through updateAiryUser, as the other
          // Remove buttons do.
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setFormattedAddress("");
          updateAiryUser(airyUser, UpdateUserFieldType.STREET_ADDRESS);
        })
        .positiveText(R.string.update)
        .onPositive((dialog, which) -> Option.fromString(dialog.getInputEditText().getText().toString()).foreachDoEffect(newAddress -> {
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setFormattedAddress(newAddress);
          updateAiryUser(airyUser, UpdateUserFieldType.STREET_ADDRESS);
        }))
        .show();
  }

  @Override
  public void onSearchableToggled(boolean isEnabled) {
    // The flag is set on the user object before the save, so the network call sends the new value.
    ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
    airyUser.setIsSearchable(isEnabled);

    mView.showLoading();
    // Saves on the io scheduler. After observeOn, the result is mapped to the local User model on
    // the main thread, stored locally in onNext, and the list is redrawn on completion. Unlike
    // updateAiryUser, success shows no toast.
    ParseObservable.save(airyUser)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(UserMapper::transform)
        .subscribe(new Subscriber<User>() {
          @Override public void onCompleted() {
            refreshAdapter();
            mView.hideLoading();
          }

          @Override public void onError(Throwable e) {
            Toaster.toast(getContext(), R.string.error_updating_searchable, Toaster.LENGTH_MEDIUM);
            mView.hideLoading();
          }

          @Override public void onNext(User user) {
            user.save();
          }
        });
  }

  @Override
  public void onUserAvatarClicked() {
    // Both storage permissions are needed. If either is missing, the request path is taken with
    // true, so a grant opens the picker straight away.
    if (rxPermissions.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        && rxPermissions.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
      mView.openAvatarPickerIntent();
    else
      requestExternalStoragePermission(true);
  }

  private void requestExternalStoragePermission(boolean openAvatarIntent) {
    // Returns at once when both permissions are already held, so callers may call this without
    // checking first.
    if ((rxPermissions.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        && rxPermissions.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)))
      return;

    // Shows an explanation dialog first. The system permission prompt appears only if the user
    // taps Grant.
    new MaterialDialog.Builder(mView.getActivity()).theme(Theme.LIGHT)
        .content(R.string.permission_avatar_storage)
        .positiveText(R.string.grant_permission)
        .negativeText(R.string.cancel)
        .autoDismiss(true)
        .onPositive((dialog, which) -> {
          dialog.dismiss();

          rxPermissions
              .request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                  android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe(granted -> {
                // RxPermissions emits true only when every requested permission is granted. A
                // denial, or a call with openAvatarIntent false, does nothing further.
                if (granted && openAvatarIntent)
                  mView.openAvatarPickerIntent();
              });
        }).show();
  }

  @Override
  public void onEmailClicked(int itemId) {
    // Defaults used when itemId is neither ID_EMAIL nor ID_SUPPORT_EMAIL: an empty title and
    // prefill with the general email hint.
    String title = "";
    String hintString = getContext().getString(R.string.hint_update_email);
    String emailPreFill = "";
    switch (itemId) {
      case SettingsAdapterItem.ID_EMAIL: // account email
        title = getContext().getString(R.string.update_email_title);
        hintString = getContext().getString(R.string.hint_update_email);
        emailPreFill = airyUserApi.getCurrentUser().getEmail();
        break;
      case SettingsAdapterItem.ID_SUPPORT_EMAIL: // support email
        title = getContext().getString(R.string.update_support_email_title);
        hintString = getContext().getString(R.string.hint_update_support_email);
        emailPreFill = airyUserApi.getCurrentUser().getSupportEmail();
        break;
    }

    // With autoDismiss(false), no button closes the dialog by itself. Each handler dismisses
    // explicitly, which lets the account email path keep the dialog open when the address is
    // taken.
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext()).title(title)
        .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        .alwaysCallInputCallback()
        .autoDismiss(false)
        .input(hintString, emailPreFill, false, (dialog, input) -> {
          // Runs on each edit because of alwaysCallInputCallback, so Update is enabled only while
          // the current text passes the validity check.
          if (ValidityUtils.isValidEmail(input.toString())) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
          } else {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
          }
        })
        .negativeText(R.string.cancel)
        .positiveText(R.string.update)
        .onNegative((dialog, which) -> dialog.dismiss())
        .onPositive((dialog, which) -> Option.fromString(dialog.getInputEditText().getText().toString()).foreachDoEffect(newEmail -> {
          // The user object is fetched before the switch so both branches write to the same
          // instance before saving.
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();

          // The account email is first checked for availability on the server. The support email
          // is saved without that check.
          switch (itemId) {
            case SettingsAdapterItem.ID_EMAIL:
              isEmailValid(newEmail)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(response -> {
                    Log.d(TAG, "isEmailValid: response= " + response.toString());

                    // The cloud function's result is cast to Integer. A value of 1 saves and
                    // closes the dialog; 0 shows a toast and leaves the dialog open for another
                    // try. Any other value does nothing.
                    switch ((Integer) response) {
                      case 1: // available
                        airyUser.setEmail(newEmail);
                        updateAiryUser(airyUser, UpdateUserFieldType.EMAIL);
                        dialog.dismiss();
                        break;
                      case 0: // already taken
                        Toaster.toast(getContext(), R.string.error_email_taken, Toaster.LENGTH_LONG);
                    }
                  }, error -> {
                    // On failure, the exception message is shown as the toast and the dialog stays
                    // open.
                    Log.d(TAG, "isUsernameValid: error = " + error.getMessage());
                    String errorMessage = error.getMessage();
                    Toaster.toast(getContext(), errorMessage, Toaster.LENGTH_LONG);
                  });
              break;
            case SettingsAdapterItem.ID_SUPPORT_EMAIL:
              airyUser.setSupportEmail(newEmail);
              updateAiryUser(airyUser, UpdateUserFieldType.SUPPORT_EMAIL);
              dialog.dismiss();
              break;
          }
        }));

    // For the support email (id 14), these calls replace the Cancel button and handler set above.
    // The negative button then clears the field before closing the dialog.
    if (itemId == SettingsAdapterItem.ID_SUPPORT_EMAIL) {
      dialogBuilder.negativeText(R.string.remove)
          .negativeColor(ContextCompat.getColor(getContext(), R.color.red))
          .onNegative((dialog, which) -> {
            // Clears the support email by saving an empty string, then closes the dialog itself
            // because autoDismiss is off.
            ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
            airyUser.setSupportEmail("");
            updateAiryUser(airyUser, UpdateUserFieldType.SUPPORT_EMAIL);
            dialog.dismiss();
          });
    }

    // Built as a separate builder so the support email overrides above can be applied before the
    // dialog is shown.
    dialogBuilder.show();
  }

  private Observable<Object> isEmailValid(String email) {
    // The cloud function takes a single parameter keyed "email" and returns its availability
    // result to onEmailClicked.
    Map<String, String> params = new HashMap<>();
    params.put("email", email);
    return ParseObservable.callFunction("emailIsAvailable", params);
  }

  @Override
  public void onPhoneNumberClicked() {
    // Same shape as the website dialog, but Update is gated by the phone pattern check instead.
    String phoneNumberPreFill = airyUserApi.getCurrentUser().getPhoneNumber();
    new MaterialDialog.Builder(getContext()).title(R.string.update_phone_title)
        .inputType(InputType.TYPE_CLASS_PHONE)
        .alwaysCallInputCallback()
        .input(getContext().getString(R.string.hint_update_phone), phoneNumberPreFill, false,
            (dialog, input) -> {
              if (isValidPhoneNumber(input.toString())) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
              } else {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
              }
            })
        .neutralText(R.string.cancel)
        .negativeText(R.string.remove)
        .negativeColor(ContextCompat.getColor(getContext(), R.color.red))
        .positiveText(R.string.update)
        .onNegative((dialog, which) -> {
          // Remove clears the phone number by saving an empty string.
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setPhoneNumber("");
          updateAiryUser(airyUser, UpdateUserFieldType.PHONE_NUMBER);
        })
        .onPositive((dialog, which) -> Option.fromString(dialog.getInputEditText().getText().toString()).foreachDoEffect(newPhoneNumber -> {
          ParseAiryUser airyUser = airyUserApi.getCurrentParseUser();
          airyUser.setPhoneNumber(newPhoneNumber);
          updateAiryUser(airyUser, UpdateUserFieldType.PHONE_NUMBER);
        }))
        .show();
  }

  private boolean isValidPhoneNumber(String phone) {
    // matches() requires the whole input to fit the PHONE pattern, not just part of it.
    return android.util.Patterns.PHONE.matcher(phone).matches();
  }

  private void refreshAdapter() {
    // Redraws all rows from the existing item list without rebuilding it, so the set of rows stays
    // the same.
    mView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onLogoutClicked() {
    // The loading state is shown here but never hidden in this method.
    mView.showLoading();
    // Ends the Parse session first, then deauthenticates the Layer client.
    ParseUser.logOut();
    LayerImpl.getLayerClient().deauthenticate();
  }

  private void getCurrentUserPage() {
    // A new Moshi instance is built on each call. The adapter it creates parses the page JSON in
    // onNext.
    Moshi moshi = new Moshi.Builder().build();

    // The request Page carries only the stored page id and token. Its name is left empty.
    Page p = new Page(airyUserApi.getCurrentParseUser().getFbPageId(), "",
        airyUserApi.getCurrentParseUser().getFbPageToken());

    fbPageApi.getUserFacebookPage(p)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          // Asks the view to re-add its items so getAdapterItems runs again and can include the
          // fetched page name.
          @Override public void onCompleted() {
            Log.d(TAG, "getUserFacebookPage onCompleted");
            mView.reAddSettingsItemsRefresh();
          }

          @Override public void onError(Throwable e) {
            // Errors are only logged, so currentUserPage stays null and the page row shows no
            // name.
            Log.d(TAG, "getUserFacebookPage onError: " + e);
          }

          @Override public void onNext(String s) {
            Log.d(TAG, "getUserFacebookPage onNext: " + s);
            // A JSON parse failure is printed and leaves currentUserPage unchanged. onCompleted
            // still triggers the item rebuild.
            try {
              currentUserPage = moshi.adapter(Page.class).fromJson(s);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        });
  }

  @Override
  public ArrayList<SettingsAdapterItem> getAdapterItems(User currentUser) {
    ArrayList<SettingsAdapterItem> options = new ArrayList<>();

    // The user id is copied into the header and into most option maps, so rows can tell which user
    // they show.
    String currentUserId = currentUser.getId();

    // SettingsAdapterItem(data, item type, item id)
    options.add(new SettingsAdapterItem(currentUserId, SettingsAdapterItem.HEADER, SettingsAdapterItem.ID_NOTHING));

    options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_TOP, SettingsAdapterItem.ID_NOTHING));

    options.add(new SettingsAdapterItem(
        getSectionTitleOption(getContext().getResources().getString(R.string.section_account), null),
        SettingsAdapterItem.SECTION_TITLE, SettingsAdapterItem.ID_NOTHING));

    options.add(new SettingsAdapterItem(
        getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_email),
            getContext().getResources().getString(R.string.pref_description_email),
            R.drawable.ic_email_24dp, true, currentUserId),
        SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_EMAIL));

    // Only types 1 and 4 have their own branches. Every other value falls into the final else
    // branch.
    if (currentUser.getUserType() == 1) {
      // User type 1:
      //  Account: Email, Phone Number
      //  Professional options: Show in Search [SWITCH], Profession, Company

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_phone_number),
              getContext().getResources().getString(R.string.pref_description_phone_number),
              R.drawable.ic_call_24dp, false, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_PHONE_NUMBER));

      options.add(
          new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_BOTTOM, SettingsAdapterItem.ID_NOTHING));
      options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_TOP, SettingsAdapterItem.ID_NOTHING));

      options.add(new SettingsAdapterItem(getSectionTitleOption(
          getContext().getResources().getString(R.string.section_professional_options),
          getContext().getResources().getString(R.string.section_description_professional_options)),
          SettingsAdapterItem.SECTION_TITLE, SettingsAdapterItem.ID_NOTHING));

      options.add(new SettingsAdapterItem(
          getSwitchOption(getContext().getResources().getString(R.string.pref_title_show_in_search),
              currentUserId),
          SettingsAdapterItem.SWITCH_ITEM,
          SettingsAdapterItem.ID_SHOW_IN_SEARCH));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_profession),
              getContext().getResources().getString(R.string.pref_description_profession),
              R.drawable.ic_label_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION,
          SettingsAdapterItem.ID_PROFESSIONAL_HEADLINE));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_company_name),
              getContext().getResources().getString(R.string.pref_description_company_name),
              R.drawable.ic_business_24dp, false, currentUserId),
          SettingsAdapterItem.OPTION,
          SettingsAdapterItem.ID_COMPANY_NAME));
    } else if (currentUser.getUserType() == 4) {
      // User type 4:
      //  Account: Email, Username, Phone Number, Website Link, Street Address
      //  Facebook connect: Facebook Page

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_username),
              getContext().getResources().getString(R.string.pref_description_username),
              R.drawable.ic_label_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_USERNAME));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_phone_number),
              getContext().getResources().getString(R.string.pref_description_phone_number),
              R.drawable.ic_call_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_PHONE_NUMBER));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_website),
              getContext().getResources().getString(R.string.pref_description_website),
              R.drawable.ic_link_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_WEBSITE_LINK));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_address),
              getContext().getResources().getString(R.string.pref_description_address),
              R.drawable.ic_pin_drop_24dp, false, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_FORMATTED_ADDRESS));

      options.add(
          new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_BOTTOM, SettingsAdapterItem.ID_NOTHING));
      options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_TOP, SettingsAdapterItem.ID_NOTHING));

      options.add(new SettingsAdapterItem(getSectionTitleOption(
          getContext().getResources().getString(R.string.section_title_facebook_connect),
          getContext().getResources().getString(R.string.section_description_facebook_connect)),
          SettingsAdapterItem.SECTION_TITLE, SettingsAdapterItem.ID_NOTHING));

      // The map is built before it is added so the page name can be put in first. The
      // facebook_page_name key is present only once currentUserPage has been set.
      SimpleArrayMap<String, Object> fbPageOptionMap =
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_fb_page_add),
              getContext().getResources().getString(R.string.pref_description_fb_page_add),
              R.drawable.com_parse_ui_facebook_login_logo, false, currentUserId);
      if (currentUserPage != null) {
        fbPageOptionMap.put("facebook_page_name", currentUserPage.getName());
      }
      options.add(new SettingsAdapterItem(fbPageOptionMap, SettingsAdapterItem.OPTION,
          SettingsAdapterItem.ID_FB_PAGE));
    } else {
      // Other user types:
      //  Account: Email, Phone Number, Website Link, Street Address
      //  Relay info: Support Email

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_phone_number),
              getContext().getResources().getString(R.string.pref_description_phone_number),
              R.drawable.ic_call_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_PHONE_NUMBER));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_website),
              getContext().getResources().getString(R.string.pref_description_website),
              R.drawable.ic_link_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_WEBSITE_LINK));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_address),
              getContext().getResources().getString(R.string.pref_description_address),
              R.drawable.ic_pin_drop_24dp, false, currentUserId),
          SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_FORMATTED_ADDRESS));

      options.add(
          new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_BOTTOM, SettingsAdapterItem.ID_NOTHING));
      options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_TOP, SettingsAdapterItem.ID_NOTHING));

      options.add(new SettingsAdapterItem(getSectionTitleOption(
          getContext().getResources().getString(R.string.section_title_relay_info),
          getContext().getResources().getString(R.string.section_description_relay_info)),
          SettingsAdapterItem.SECTION_TITLE, SettingsAdapterItem.ID_NOTHING));

      options.add(new SettingsAdapterItem(
          getPrefsLongOption(getContext().getResources().getString(R.string.pref_title_support_email),
              getContext().getResources().getString(R.string.pref_description_support_email),
              R.drawable.ic_email_24dp, true, currentUserId),
          SettingsAdapterItem.OPTION,
          SettingsAdapterItem.ID_SUPPORT_EMAIL));
    }

    // Closes whichever type-specific section came before and opens the general section shared by
    // all types.
    options.add(
        new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_BOTTOM, SettingsAdapterItem.ID_NOTHING));
    options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_TOP, SettingsAdapterItem.ID_NOTHING));

    options.add(new SettingsAdapterItem(
        getSectionTitleOption(getContext().getResources().getString(R.string.section_general), null),
        SettingsAdapterItem.SECTION_TITLE, SettingsAdapterItem.ID_NOTHING));

    options.add(new SettingsAdapterItem(
        getPrefsShortOption(getContext().getResources().getString(R.string.pref_title_feedback),
            R.drawable.ic_feedback_24dp, true),
        SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_GIVE_FEEDBACK));

    options.add(new SettingsAdapterItem(
        getPrefsShortOption(getContext().getResources().getString(R.string.pref_title_report_problem),
            R.drawable.ic_report_problem_24dp, true),
        SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_REPORT_PROBLEM));

    options.add(new SettingsAdapterItem(
        getPrefsShortOption(getContext().getResources().getString(R.string.pref_title_logout),
            R.drawable.ic_walk_24dp, false),
        SettingsAdapterItem.OPTION, SettingsAdapterItem.ID_LOGOUT));

    // The final shadow closes the general section before the footer, which carries the app
    // version.
    options.add(new SettingsAdapterItem(null, SettingsAdapterItem.SHADOW_BOTTOM, SettingsAdapterItem.ID_NOTHING));
    options.add(new SettingsAdapterItem(getFooterOption(), SettingsAdapterItem.FOOTER, SettingsAdapterItem.ID_NOTHING));

    return options;
  }

  /**
   * Packs a full row into a string-keyed map: title, description, icon resource, divider flag and
   * user id. has_divider is false on the last row of most sections.
   */
  private SimpleArrayMap<String, Object> getPrefsLongOption(String title, String description,
      int iconId, boolean hasDivider, String userId) {
    SimpleArrayMap<String, Object> prefsOption = new SimpleArrayMap<>();
    prefsOption.put("title", title);
    prefsOption.put("description", description);
    prefsOption.put("icon_res", iconId);
    prefsOption.put("has_divider", hasDivider);
    prefsOption.put("user_id", userId);
    return prefsOption;
  }

  private SimpleArrayMap<String, Object> getPrefsShortOption(String title, int iconId,
      boolean hasDivider) {
    // Short rows store description as an explicit null and carry no user_id key, unlike long rows.
    SimpleArrayMap<String, Object> prefsOption = new SimpleArrayMap<>();
    prefsOption.put("title", title);
    prefsOption.put("description", null);
    prefsOption.put("icon_res", iconId);
    prefsOption.put("has_divider", hasDivider);
    return prefsOption;
  }

  private SimpleArrayMap<String, Object> getSectionTitleOption(String sectionTitle,
      String sectionDescription) {
    // Unlike short options, a null description is left out of the map rather than stored as null.
    SimpleArrayMap<String, Object> prefsOption = new SimpleArrayMap<>();
    prefsOption.put(ItemSectionTitleViewHolder.KEY_TITLE, sectionTitle);
    if (sectionDescription != null) {
      prefsOption.put(ItemSectionTitleViewHolder.KEY_DESCRIPTION, sectionDescription);
    }
    return prefsOption;
  }

  private SimpleArrayMap<String, Object> getSwitchOption(String sectionTitle, String userId) {
    // Switch rows carry only a title and the user id, under the switch view holder's own keys.
    SimpleArrayMap<String, Object> prefsOption = new SimpleArrayMap<>();
    prefsOption.put(ItemSwitchViewHolder.KEY_TITLE, sectionTitle);
    prefsOption.put(ItemSwitchViewHolder.KEY_USER_ID, userId);
    return prefsOption;
  }

  private SimpleArrayMap<String, Object> getFooterOption() {
    PackageInfo pInfo;
    // If the package lookup fails, versionName stays empty and the footer shows just "v".
    String versionName = "";
    try {
      pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
      versionName = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException ex) {
      ex.printStackTrace();
    }
    SimpleArrayMap<String, Object> prefsOption = new SimpleArrayMap<>();
    prefsOption.put("app_version", "v" + versionName);
    return prefsOption;
  }

  private void updateAiryUser(ParseAiryUser parseAiryUser, UpdateUserFieldType type) {
    // Every enum constant has a case, so these zero defaults exist only to satisfy definite
    // assignment.
    int errorMsgRes = 0;
    int successMsgRes = 0;
    // Picks the error and success messages for the edited field. For example, STREET_ADDRESS uses
    // the address pair.
    switch (type) {
      case PHONE_NUMBER:
        errorMsgRes = R.string.error_update_phone;
        successMsgRes = R.string.success_update_phone;
        break;
      case EMAIL:
        errorMsgRes = R.string.error_update_email;
        successMsgRes = R.string.success_update_email;
        break;
      case SUPPORT_EMAIL:
        errorMsgRes = R.string.error_update_support_email;
        successMsgRes = R.string.success_update_support_email;
        break;
      case WEBSITE_LINK:
        errorMsgRes = R.string.error_update_website;
        successMsgRes = R.string.success_update_website;
        break;
      case STREET_ADDRESS:
        errorMsgRes = R.string.error_update_address;
        successMsgRes = R.string.success_update_address;
        break;
    }

    mView.showLoading();
    // The anonymous Subscriber can only capture effectively final locals, and the switch reassigns
    // the originals, so they are copied here.
    int finalErrorMsgRes = errorMsgRes;
    int finalSuccessMsgRes = successMsgRes;
    // Saves on io and maps the result to the local model on the main thread. On success, onNext
    // stores it and shows the success toast, then onCompleted redraws the list. On failure,
    // onError shows the error toast, and both paths hide the loading state.
    ParseObservable.save(parseAiryUser)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(UserMapper::transform)
        .subscribe(new Subscriber<User>() {
          @Override public void onCompleted() {
            refreshAdapter();
            mView.hideLoading();
          }

          @Override public void onError(Throwable e) {
            Toaster.toast(getContext(), finalErrorMsgRes, Toaster.LENGTH_MEDIUM);
            mView.hideLoading();
          }

          @Override public void onNext(User user) {
            user.save();
            Toaster.toast(getContext(), finalSuccessMsgRes, Toaster.LENGTH_MEDIUM);
          }
        });
  }

  /**
   * Tells updateAiryUser which message pair to use. It does not decide which field is written.
   */
  private enum UpdateUserFieldType {
    PHONE_NUMBER, EMAIL, SUPPORT_EMAIL, WEBSITE_LINK, STREET_ADDRESS
  }

  @Override
  public void uploadNewAvatar(File avatarImageFile) {
    // The current user is fetched before the file is read, so a read failure returns without
    // changing it.
    ParseAiryUser currentParseAiryUser = airyUserApi.getCurrentParseUser();

    byte[] image;
    try {
      // Reads the whole image into memory. If the read fails, the toast includes the exception
      // message and the method returns before anything is uploaded.
      image = Files.toByteArray(avatarImageFile);
    } catch (IOException e) {
      e.printStackTrace();
      Toaster.toast(getContext(),
          getContext().getResources().getString(R.string.error_uploading_profile_photo,
              e.getMessage()), Toaster.LENGTH_LONG);
      return;
    }

    // The Parse file keeps the local file name. Its background save is started, and the file is
    // attached to the user without waiting for that save to finish.
    ParseFile file = new ParseFile(avatarImageFile.getName(), image);
    file.saveInBackground();
    currentParseAiryUser.setAvatar(file);

    // A null exception means the user save succeeded. The view is then refreshed and a success
    // toast shown; otherwise the error is logged and shown with its message.
    currentParseAiryUser.saveInBackground((ParseException e) -> {
      if (e != null) {
        Log.d(TAG, "uploadNewAvatar: error", e);
        Toaster.toast(getContext(),
            getContext().getResources()
                .getString(R.string.error_uploading_profile_photo, e.getMessage()),
            Toaster.LENGTH_LONG);
      } else {
        mView.onRefresh();
        Toaster.toast(getContext(), R.string.success_uploading_profile_photo, Toaster.LENGTH_MEDIUM);
      }
    });
  }
}
