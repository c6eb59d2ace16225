/*
 * Finds the option row's title, description, container, icon and divider views and stores them in
 * the holder; unbind clears all five fields.
 */
package com.ixnonex.messenger.settings.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixnonex.messenger.R;

public class ItemOptionViewHolder$$ViewBinder<T extends ItemOptionViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_option_title, "field 'tvOptionTitle'");
    target.tvOptionTitle = finder.castView(view, R.id.tv_option_title, "field 'tvOptionTitle'");
    view = finder.findRequiredView(source, R.id.tv_option_description, "field 'tvOptionDescription'");
    target.tvOptionDescription = finder.castView(view, R.id.tv_option_description, "field 'tvOptionDescription'");
    // The container must be a LinearLayout and the icon an ImageView, otherwise castView fails
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.ll_prefs_option, "field 'llPrefsOption'");
    target.llPrefsOption = finder.castView(view, R.id.ll_prefs_option, "field 'llPrefsOption'");
    view = finder.findRequiredView(source, R.id.iv_option_icon, "field 'ivOptionIcon'");
    target.ivOptionIcon = finder.castView(view, R.id.iv_option_icon, "field 'ivOptionIcon'");
    // The divider is used as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.tvOptionTitle = null;
    target.tvOptionDescription = null;
    target.llPrefsOption = null;
    target.ivOptionIcon = null;
    target.divider = null;
  }
}
