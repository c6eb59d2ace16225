/*
 * Finds the header's account name TextView and avatar view in the inflated layout, assigns them to
 * the holder, and sets both back to null on unbind.
 */
package com.ixnonex.messenger.settings.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixnonex.messenger.R;

public class ItemHeaderViewHolder$$ViewBinder<T extends ItemHeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes binding fail with the quoted field name in
    // the message.
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
    target.tvAccountName = finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
    view = finder.findRequiredView(source, R.id.sdv_account_avatar, "field 'sdvAccountAvatar'");
    target.sdvAccountAvatar = finder.castView(view, R.id.sdv_account_avatar, "field 'sdvAccountAvatar'");
  }

  @Override public void unbind(T target) {
    target.tvAccountName = null;
    target.sdvAccountAvatar = null;
  }
}
