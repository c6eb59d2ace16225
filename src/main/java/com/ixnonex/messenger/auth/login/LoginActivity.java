/*
 * Shows the login screen and hands every user action to a LoginPresenter. The presenter reports
 * back through the LoginContract.View methods this activity implements. onCreate wires email and
 * password login, the Facebook and Twitter buttons, a sign-up link and a forgot-password link. The
 * presenter then drives showLoading, hideLoading, the field errors and onLoginSuccess. While
 * loading, an overlay view fades in and takes all taps. On success the activity starts the next
 * screen in a fresh task and finishes itself.
 */
package com.ixnonex.messenger.auth.login;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.textview_links.TextLinkFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.auth.BaseAuthActivity;
import com.ixnonex.messenger.auth.login.dialogs.PasswordResetDialog;
import com.ixnonex.messenger.auth.signup.SignupActivity;
import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity extends BaseAuthActivity implements LoginContract.View{

    /**
     * Tag for debug logging, taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title) TextView tvToolbarTitle;
    @Bind(R.id.cpv_toolbar) CircleProgressView cpvToolbar;
    @Bind(R.id.view_loading_overlay) View viewLoadingOverlay;

    @Bind(R.id.et_login_email) MaterialEditText etEmail;
    @Bind(R.id.et_login_password) MaterialEditText etPassword;
    @Bind(R.id.tv_forgot_password) TextView tvForgotPassword;

    @Bind(R.id.btn_login) Button btnLogin;

    @Bind(R.id.btn_facebook_login) Button btnFacebookLogin;
    @Bind(R.id.btn_twitter_login) Button btnTwitterLogin;
    @Bind(R.id.tv_title_third_party) TextView tvTitleThirdParty;
    @Bind(R.id.divider_third_party) View dividerThirdParty;

    @Bind(R.id.tv_hint_link_signup) TextView tvHintLinkSignup;

    /**
     * Assigned in onCreate before any click listener is attached, so every handler that calls it
     * finds it set.
     */
    private LoginContract.UserActionsListener mActionsListener;


    /**
     * Builds an explicit intent for this screen; callers add any flags they need.
     */
    @NonNull
    public static Intent activityIntent(@NonNull Context context){
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);


        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it. beautifyViews and setupToolbar then use those bound fields, so they must run after
        // bind.
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);

        beautifyViews();

        setupToolbar();

        // The presenter gets this activity as its view and receives the saved state at once,
        // before any listener can reach it.
        mActionsListener = new LoginPresenter(this);
        mActionsListener.onCreate(savedState);

        btnFacebookLogin.setOnClickListener(v -> mActionsListener.onFacebookLoginClicked());

        btnTwitterLogin.setOnClickListener(v -> mActionsListener.onTwitterLoginClicked());

        // The field text is read when the button is pressed, so the presenter gets whatever is
        // typed at that moment, as plain strings.
        btnLogin.setOnClickListener(view -> mActionsListener.onLoginClicked(etEmail.getText().toString(), etPassword.getText().toString()));

        // The signup string is put into the hint, and then that same string is made clickable, so
        // the link covers exactly that word.
        tvHintLinkSignup.setText(getString(R.string.hint_link_dont_have_account_signup, getString(R.string.signup)));
        TextLinkFactory.clickify(tvHintLinkSignup, getString(R.string.signup), () -> {
            startActivity(SignupActivity.activityIntent(this));
        });

        // A new PasswordResetDialog is built on each tap. Its listener shows a short toast when
        // the request starts and a long toast with the result.
        TextLinkFactory.clickify(tvForgotPassword, getString(R.string.forgot_password), () -> {
            PasswordResetDialog passwordResetDialog = new PasswordResetDialog(this, new PasswordResetDialog.PasswordResetListener() {
                @Override
                public void onStartRequest() {
                    Toaster.toast(LoginActivity.this, getString(R.string.pw_reset_started), Toaster.LENGTH_SHORT);
                }

                @Override
                public void done(String email, ParseException e) {
                    // A null exception means the reset succeeded. Otherwise the exception's
                    // message goes into the error toast.
                    if(e==null){
                        //successful
                        Toaster.toast(LoginActivity.this, getString(R.string.pw_reset_success, email), Toaster.LENGTH_LONG);
                    } else {
                        Toaster.toast(LoginActivity.this, getString(R.string.pw_reset_error, e.getMessage()), Toaster.LENGTH_LONG);
                    }
                }
            });
            passwordResetDialog.show();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets ParseFacebookUtils complete a Facebook login flow that
        // returns to this activity.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(User user) {
        Log.d(TAG, "onLoginSuccess");
        onUserAuthenticated(user);

        Intent intent;
        // The flag defaults to false when it is unset, so the home screen is the usual target.
        // Only a stored true opens the claim interstitial.
        if(this.prefser.get("should_show_claim_interstitial", Boolean.class, false)){
            intent = ClaimIntActivity.activityIntent(this);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK removes this login screen and everything below it from
        // the back stack, so Back on the next screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void displayEmailError(String msg, boolean shouldFocus) {
        etEmail.setError(msg);
        if(shouldFocus){
            etEmail.requestFocus();
        }
    }

    @Override
    public void displayPasswordError(String msg, boolean shouldFocus) {
        etPassword.setError(msg);
        if(shouldFocus){
            etPassword.requestFocus();
        }
    }

    private void setupToolbar(){
        tvToolbarTitle.setText(getString(R.string.log_in));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow goes through onBackPressed, so it acts the same as the system Back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void showLoading() {
        tvToolbarTitle.setText(getString(R.string.progress_logging_in));
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);

        // The overlay is made visible before its fade-in starts, so the animation plays on a view
        // that is shown.
        viewLoadingOverlay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(loadingFadeDur)
                .playOn(viewLoadingOverlay);
        // An empty click listener makes the overlay clickable, so taps land on it and not on the
        // form beneath while loading.
        viewLoadingOverlay.setOnClickListener(view -> {
            //Prevent user from clicking anything on the UI.
        });
    }

    @Override
    public void hideLoading() {
        tvToolbarTitle.setText(getString(R.string.log_in));
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);

        // The overlay stays visible during the fade-out and is set to GONE only in onAnimationEnd.
        // It keeps blocking taps until the fade ends, then stops taking space and input.
        YoYo.with(Techniques.FadeOut)
                .duration(loadingFadeDur)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewLoadingOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(viewLoadingOverlay);
    }

    /**
     * Uses the medium typeface for the title, buttons and third-party heading, and the regular one
     * for the two text links. It reads bound fields, so it must run after binding.
     */
    private void beautifyViews(){
        tvTitleThirdParty.setTypeface(FontFactory.getMedium(this));
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
        btnLogin.setTypeface(FontFactory.getMedium(this));
        btnFacebookLogin.setTypeface(FontFactory.getMedium(this));
        btnTwitterLogin.setTypeface(FontFactory.getMedium(this));
        tvHintLinkSignup.setTypeface(FontFactory.getRegular(this));
        tvForgotPassword.setTypeface(FontFactory.getRegular(this));
    }

}
