/*
 * Connects a FilterSpinnerViewHolder to its row: bind finds the required tv_option view in the
 * source and stores it in tv_option, and unbind sets that field back to null.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class FilterSpinnerViewHolder$$ViewBinder<T extends FilterSpinnerViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_option, "field 'tv_option'");
    target.tv_option = finder.castView(view, R.id.tv_option, "field 'tv_option'");
  }

  @Override
  public void unbind(T target) {

    target.tv_option = null;
  }
}
