/*
 * Connects a ContactSectionHeaderViewHolder to its layout: bind finds the required tv_section view
 * in the source and stores it in tvSection, and unbind sets that field back to null.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class ContactSectionHeaderViewHolder$$ViewBinder<T extends ContactSectionHeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_section, "field 'tvSection'");
    target.tvSection = finder.castView(view, R.id.tv_section, "field 'tvSection'");
  }

  @Override
  public void unbind(T target) {

    target.tvSection = null;
  }
}
