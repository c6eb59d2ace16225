/*
 * Binds the login screen's views to the fields of a LoginActivity, and clears those fields again.
 * It uses ButterKnife's Finder to look up each view by its resource id in the given source. bind
 * must run only once the layout holding every one of these ids is in place. unbind sets every
 * field that bind filled back to null.
 */
package com.ixnonex.messenger.auth.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error that names the
   * field from the description string. castView then converts the found view to the type declared
   * for that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.view_loading_overlay, "field 'viewLoadingOverlay'");
    // No cast is needed because this field is declared as a plain View; the third-party divider
    // below is handled the same way.
    target.viewLoadingOverlay = view;
    view = finder.findRequiredView(source, R.id.et_login_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_login_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_login_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword'");
    target.tvForgotPassword = finder.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "field 'btnFacebookLogin'");
    target.btnFacebookLogin = finder.castView(view, R.id.btn_facebook_login, "field 'btnFacebookLogin'");
    view = finder.findRequiredView(source, R.id.btn_twitter_login, "field 'btnTwitterLogin'");
    target.btnTwitterLogin = finder.castView(view, R.id.btn_twitter_login, "field 'btnTwitterLogin'");
    view = finder.findRequiredView(source, R.id.tv_title_third_party, "field 'tvTitleThirdParty'");
    target.tvTitleThirdParty = finder.castView(view, R.id.tv_title_third_party, "field 'tvTitleThirdParty'");
    view = finder.findRequiredView(source, R.id.divider_third_party, "field 'dividerThirdParty'");
    target.dividerThirdParty = view;
    view = finder.findRequiredView(source, R.id.tv_hint_link_signup, "field 'tvHintLinkSignup'");
    target.tvHintLinkSignup = finder.castView(view, R.id.tv_hint_link_signup, "field 'tvHintLinkSignup'");
  }

  /**
   * Clears all thirteen fields set in bind, in the same order, so the activity keeps no references
   * to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.cpvToolbar = null;
    target.viewLoadingOverlay = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tvForgotPassword = null;
    target.btnLogin = null;
    target.btnFacebookLogin = null;
    target.btnTwitterLogin = null;
    target.tvTitleThirdParty = null;
    target.dividerThirdParty = null;
    target.tvHintLinkSignup = null;
  }
}
