/*
 * Binds the drawer fragment's user-name label and avatar container from an inflated view onto its
 * fields, looking each up by id so an absent view fails at bind time, and clears both on unbind.
 */
package com.ixnonex.messenger.home_navdrawer;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class NavDrawerFragment$$ViewBinder<T extends com.ixnonex.messenger.home_navdrawer.NavDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    // Only the name label is cast to its field type; avatarItem stays a plain View.
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
    target.avatarItem = view;
  }

  @Override
  public void unbind(T target) {
    target.tvUserName = null;
    target.avatarItem = null;
  }
}
