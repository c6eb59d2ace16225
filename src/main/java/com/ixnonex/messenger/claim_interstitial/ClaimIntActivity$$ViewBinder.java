/*
 * Binds four views of ClaimIntActivity by id onto its package-visible fields. It attaches
 * debounced click listeners so the continue button calls onContinueClicked and the later text
 * calls skipInterstitial. The description strings passed to findRequiredView name the field and
 * method, for the error raised when a required view is absent. unbind clears the field references.
 */
package com.ixnonex.messenger.claim_interstitial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnonex.messenger.R;

public class ClaimIntActivity$$ViewBinder<T extends ClaimIntActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_started, "field 'tvGetStarted'");
    target.tvGetStarted = finder.castView(view, R.id.tv_get_started, "field 'tvGetStarted'");
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClicked'");
    target.btnContinue = finder.castView(view, R.id.btn_continue, "field 'btnContinue'");
    // The debouncing listener keeps a burst of taps from starting the next screen more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'skipInterstitial'");
    target.tvLater = finder.castView(view, R.id.tv_later, "field 'tvLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skipInterstitial();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_claim_int, "field 'rvClaimInt'");
    target.rvClaimInt = finder.castView(view, R.id.rv_claim_int, "field 'rvClaimInt'");
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvGetStarted = null;
    target.btnContinue = null;
    target.tvLater = null;
    target.rvClaimInt = null;
  }
}
