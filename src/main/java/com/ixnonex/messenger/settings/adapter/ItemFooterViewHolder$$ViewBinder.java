/*
 * Finds the footer row's version, terms and privacy TextViews in the inflated view and stores them
 * in the holder's package-private fields, then clears those fields again on unbind.
 */
package com.ixnonex.messenger.settings.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixnonex.messenger.R;

public class ItemFooterViewHolder$$ViewBinder<T extends ItemFooterViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, and castView fails the same way if the found view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_terms, "field 'tvTerms'");
    target.tvTerms = finder.castView(view, R.id.tv_terms, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy'");
    target.tvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views.
    target.tvVersion = null;
    target.tvTerms = null;
    target.tvPrivacy = null;
  }
}
