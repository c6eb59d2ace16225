/*
 * Runs the signup screen, which collects email, first and last name and a password and checks them
 * locally before anything is sent. Account creation and the Facebook and Twitter logins are passed
 * to a SignupPresenter through SignupContract.UserActionsListener. The presenter reports back
 * through the View methods: showLoading and hideLoading toggle a toolbar spinner and a
 * touch-blocking overlay, and onSignupSuccess moves on to the next screen. onCreate must inflate
 * the layout and bind the views before styling them, and it must create the presenter before any
 * click listener can call it.
 */
package com.ixnonex.messenger.auth.signup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixnonex.messenger.auth.login.LoginActivity;
import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.parse.ParseFacebookUtils;

public class SignupActivity extends BaseAuthActivity implements SignupContract.View {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.cpv_toolbar)
    CircleProgressView cpvToolbar;
    @Bind(R.id.view_loading_overlay)
    View viewLoadingOverlay;
    @Bind(R.id.tv_signup_personal_info)
    TextView tvSignupPersonalInfo;
    @Bind(R.id.et_first_name)
    EditText etFirstName;
    @Bind(R.id.et_last_name)
    EditText etLastName;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @Bind(R.id.et_email_input)
    EditText etEmail;
    @Bind(R.id.tv_signup_terms)
    TextView tvSignupTerms;
    @Bind(R.id.btn_create_account)
    Button btnCreateAcct;
    @Bind(R.id.btn_facebook_login)
    Button btnFacebookLogin;
    @Bind(R.id.btn_twitter_login)
    Button btnTwitterLogin;
    @Bind(R.id.tv_title_third_party)
    TextView tvTitleThirdParty;
    @Bind(R.id.tv_hint_link_login)
    TextView tvHintLinkLogin;

    /**
     * Assigned in onCreate; every click handler and the Facebook result path go through it.
     */
    private SignupContract.UserActionsListener mActionsListener;

    @NonNull
    public static Intent activityIntent(@NonNull Context context) {
        return new Intent(context, SignupActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_signup);
        // Binding only works after setContentView has inflated act_signup. beautifyViews and
        // setupToolbar dereference the bound fields, so they must follow it.
        ButterKnife.bind(this);

        beautifyViews();
        setupToolbar();

        mActionsListener = new SignupPresenter(this);
        // savedState is null on a fresh start and holds the saved state after a recreation; the
        // presenter gets it unchanged.
        mActionsListener.onCreate(savedState);

        btnFacebookLogin.setOnClickListener(view -> mActionsListener.onFacebookLoginClicked());
        btnTwitterLogin.setOnClickListener(view -> mActionsListener.onTwitterLoginClicked());
        // The same log_in string fills the hint's placeholder and is handed to clickify as the
        // text to turn into a link that opens LoginActivity.
        tvHintLinkLogin.setText(getString(R.string.hint_link_have_account_login, getString(R.string.log_in)));
        TextLinkFactory.clickify(tvHintLinkLogin, getString(R.string.log_in), () -> {
            startActivity(LoginActivity.activityIntent(SignupActivity.this));
        });

        // Every field check runs rather than stopping at the first failure, so each bad field
        // shows its own error at once; shownError then blocks the confirm-password checks and the
        // submit.
        btnCreateAcct.setOnClickListener(v -> {
            final String password = etPassword.getText().toString();
            final String passwordAgain = etConfirmPassword.getText().toString();
            final String email = etEmail.getText().toString();
            final String fname = etFirstName.getText().toString();
            final String lname = etLastName.getText().toString();

            boolean shownError = false;

            if (email.isEmpty()) {
                etEmail.setError(getResources().getString(R.string.error_cannot_be_empty));
                shownError = true;
            }
            if (fname.length() == 0) {
                etFirstName.setError(getResources().getString(R.string.error_cannot_be_empty));
                shownError = true;
            }
            if (lname.length() == 0) {
                etLastName.setError(getResources().getString(R.string.error_cannot_be_empty));
                shownError = true;
            }
            if (password.isEmpty()) {
                etPassword.setError(getResources().getString(R.string.error_cannot_be_empty));
                shownError = true;
            }
            // The minimum is 8 characters, so "abcdefg" (7) fails and "abcdefgh" passes. 8 is
            // given both as the plural quantity and as the format argument. An empty password also
            // lands here, and this setError replaces the empty-field message set just above.
            if (password.length() < 8) {
                etPassword.setError(getResources().getQuantityString(R.plurals.password_too_short, 8, 8));
                shownError = true;
            }
            // Reached only when no field error was set. An empty confirmation gives a toast. A
            // mismatch, such as "abcdefgh" against "abcdefgx", gives a toast and selects the
            // confirm text so it can be retyped. Only a match submits.
            if (passwordAgain.isEmpty() && !shownError) {
                Toaster.toast(this, R.string.error_reenter_password, Toaster.LENGTH_MEDIUM);
            } else if (!password.equals(passwordAgain) && !shownError) {
                Toaster.toast(this, R.string.error_mismatch_confirm_password, Toaster.LENGTH_MEDIUM);
                etConfirmPassword.selectAll();
                etConfirmPassword.requestFocus();
            } else if (!shownError) {
                // The argument order (email, first name, last name, password) matches the
                // contract's signature, so swapping them would silently send wrong values.
                mActionsListener.onCreateAccountClicked(email, fname, lname, password);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to ParseFacebookUtils so a Facebook login that returns
        // through this activity can complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        // loadingFadeDur is inherited, so both fades here and in hideLoading use the same
        // duration.
        tvToolbarTitle.setText(getString(R.string.progress_signing_up));
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
        viewLoadingOverlay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(loadingFadeDur).playOn(viewLoadingOverlay);
        //dummy click listener to disable click events to underlying views
        viewLoadingOverlay.setOnClickListener(v -> {
        });
    }

    @Override
    public void hideLoading() {
        tvToolbarTitle.setText(getString(R.string.signup));
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
        // The overlay is made GONE only in onAnimationEnd, so it stays visible, and keeps catching
        // clicks, until the fade-out finishes.
        YoYo.with(Techniques.FadeOut).duration(loadingFadeDur).withListener(new Animator.AnimatorListener() {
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
        }).playOn(viewLoadingOverlay);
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

    /**
     * Called by the presenter with the created user; onUserAuthenticated comes from
     * BaseAuthActivity.
     */
    @Override
    public void onSignupSuccess(User user) {
        Log.d(TAG, "onSignupSuccess");
        onUserAuthenticated(user);
        Intent nextActivity;
        // The flag defaults to false, so a missing preference goes straight to HomeActivity.
        if (prefser.get("should_show_claim_interstitial", Boolean.class, false)) {
            nextActivity = ClaimIntActivity.activityIntent(this);
        } else {
            nextActivity = new Intent(this, HomeActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the next screen
        // cannot return to signup; finish closes this activity as well.
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextActivity);
        finish();
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.signup));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's back arrow takes the same path as the system Back button.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void beautifyViews() {
        btnCreateAcct.setTypeface(FontFactory.getMedium(this));
        btnFacebookLogin.setTypeface(FontFactory.getMedium(this));
        btnTwitterLogin.setTypeface(FontFactory.getMedium(this));
        tvTitleThirdParty.setTypeface(FontFactory.getMedium(this));

        tvSignupPersonalInfo.setVisibility(View.GONE);
        tvSignupTerms.setTypeface(FontFactory.getRegular(this));
        // The disclaimer is parsed from HTML, and LinkMovementMethod is needed for its links to
        // react to taps.
        tvSignupTerms.setText(Html.fromHtml(getResources().getString(R.string.signup_terms_disclaimer)));
        tvSignupTerms.setMovementMethod(LinkMovementMethod.getInstance());

        tvHintLinkLogin.setTypeface(FontFactory.getRegular(this));
    }
}
