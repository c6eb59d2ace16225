/*
 * Binds the section title and section description TextViews of the inflated row into the holder's
 * fields, and clears both fields on unbind.
 */
package com.ixnonex.messenger.settings.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixnonex.messenger.R;

public class ItemSectionTitleViewHolder$$ViewBinder<T extends ItemSectionTitleViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Both views are required; a missing id or a view that is not a TextView stops binding with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.tv_section_title, "field 'tvSectionTitle'");
    target.tvSectionTitle = finder.castView(view, R.id.tv_section_title, "field 'tvSectionTitle'");
    view = finder.findRequiredView(source, R.id.tv_section_description, "field 'tvSectionDescription'");
    target.tvSectionDescription = finder.castView(view, R.id.tv_section_description, "field 'tvSectionDescription'");
  }

  @Override public void unbind(T target) {
    target.tvSectionTitle = null;
    target.tvSectionDescription = null;
  }
}
