/*
 * Shows the first screen for a signed-out user: a pager of welcome pages with a dot indicator, and
 * buttons that open login or sign-up. On creation it binds its views, creates its presenter, and
 * asks the presenter to wipe all stored app data before the pager is set up. The presenter gets
 * its context from this activity through getContext.
 */
package com.ixnonex.messenger.welcome;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger.auth.login.LoginActivity;
import com.ixnonex.messenger.auth.signup.SignupActivity;
import com.ixnonex.messenger.welcome.adapter.WelcomePagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends AppCompatActivity implements WelcomeContract.View {

    @Bind(R.id.btn_sign_up)
    Button btnSignUp;

    @Bind(R.id.btn_log_in)
    Button btnLogin;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.indicator)
    CircleIndicator mIndicator;

    private WelcomePagerAdapter mPagerAdapter;
    private WelcomeContract.UserActionsListener mActionsListener;
    private final String TAG = getClass().getSimpleName();

    @Override protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_welcome);

        // Binding has to come after setContentView, because the views are looked up in the layout
        // just inflated. It also has to come before the listener and typeface calls that use those
        // views.
        ButterKnife.bind(this);
        mActionsListener = new WelcomePresenter(this);

        Log.d(TAG, "onCreate: isProVersion=false");
        btnLogin.setOnClickListener(view -> startActivity(LoginActivity.activityIntent(this)));
        btnSignUp.setOnClickListener(view -> startActivity(SignupActivity.activityIntent(this)));

        beautifyViews();

        // This runs on every creation of the screen, including when a configuration change
        // recreates it.
        mActionsListener.clearAppData();

        mPagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mPager);
    }

    @Override public Context getContext() {
        return this;
    }

    // -----------------------|
    // -- Private           --|
    // -----------------------|
    private void beautifyViews() {
        btnLogin.setTypeface(FontFactory.getMedium(this));
    }
}
