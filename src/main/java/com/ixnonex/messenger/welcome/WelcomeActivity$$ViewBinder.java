/*
 * Connects WelcomeActivity's fields to its layout views. bind looks up each view by id, requires
 * it to exist, and casts it to the field's type. unbind clears the same four fields so the
 * activity no longer holds the views.
 */
package com.ixnonex.messenger.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

import me.relex.circleindicator.CircleIndicator;

// Generated code from Butter Knife. Do not modify!
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names only appear in the error text when a view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp'");
    target.btnSignUp = finder.castView(view, R.id.btn_sign_up, "field 'btnSignUp'");
    view = finder.findRequiredView(source, R.id.btn_log_in, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_log_in, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.btnSignUp = null;
    target.btnLogin = null;
    target.mPager = null;
    target.mIndicator = null;
  }
}
