/*
 * Copies the signup screen's views into the fields of a SignupActivity and clears them again. bind
 * looks up each view by resource id in the given source, casts it to the field's declared type and
 * assigns it. unbind sets every one of those fields back to null. bind has to run before the
 * activity touches any of these fields, and unbind is the reverse step.
 */
package com.ixnonex.messenger.auth.signup;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class SignupActivity$$ViewBinder<T extends com.ixnonex.messenger.auth.signup.SignupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, so a layout without one of
   * these views fails here rather than later with a null field. The "field '…'" text only labels
   * that error and any cast error with the field it belongs to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.view_loading_overlay, "field 'viewLoadingOverlay'");
    // No cast is needed here because the overlay field is declared as a plain View.
    target.viewLoadingOverlay = view;
    view = finder.findRequiredView(source, R.id.tv_signup_personal_info, "field 'tvSignupPersonalInfo'");
    target.tvSignupPersonalInfo = finder.castView(view, R.id.tv_signup_personal_info, "field 'tvSignupPersonalInfo'");
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.et_first_name, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'etLastName'");
    target.etLastName = finder.castView(view, R.id.et_last_name, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.et_email_input, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email_input, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.tv_signup_terms, "field 'tvSignupTerms'");
    target.tvSignupTerms = finder.castView(view, R.id.tv_signup_terms, "field 'tvSignupTerms'");
    view = finder.findRequiredView(source, R.id.btn_create_account, "field 'btnCreateAcct'");
    target.btnCreateAcct = finder.castView(view, R.id.btn_create_account, "field 'btnCreateAcct'");
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "field 'btnFacebookLogin'");
    target.btnFacebookLogin = finder.castView(view, R.id.btn_facebook_login, "field 'btnFacebookLogin'");
    view = finder.findRequiredView(source, R.id.btn_twitter_login, "field 'btnTwitterLogin'");
    target.btnTwitterLogin = finder.castView(view, R.id.btn_twitter_login, "field 'btnTwitterLogin'");
    view = finder.findRequiredView(source, R.id.tv_title_third_party, "field 'tvTitleThirdParty'");
    target.tvTitleThirdParty = finder.castView(view, R.id.tv_title_third_party, "field 'tvTitleThirdParty'");
    view = finder.findRequiredView(source, R.id.tv_hint_link_login, "field 'tvHintLinkLogin'");
    target.tvHintLinkLogin = finder.castView(view, R.id.tv_hint_link_login, "field 'tvHintLinkLogin'");
  }

  /**
   * Nulling the fields releases the target's references to views of a layout it no longer uses.
   * Any later access then meets null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.cpvToolbar = null;
    target.viewLoadingOverlay = null;
    target.tvSignupPersonalInfo = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etEmail = null;
    target.tvSignupTerms = null;
    target.btnCreateAcct = null;
    target.btnFacebookLogin = null;
    target.btnTwitterLogin = null;
    target.tvTitleThirdParty = null;
    target.tvHintLinkLogin = null;
  }
}
