/*
 * Binds the four view fields of a TagManagerActivity to the views with matching ids inside source,
 * and clears them in unbind; ButterKnife.bind on the activity runs bind, so the fields can be used
 * only after that call.
 */
package com.ixnonex.messenger.tags;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class TagManagerActivity$$ViewBinder<T extends com.ixnonex.messenger.tags.TagManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so binding
    // stops if the layout lacks any of these ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.rv_tag_manager, "field 'rvTagManager'");
    target.rvTagManager = finder.castView(view, R.id.rv_tag_manager, "field 'rvTagManager'");
  }

  /**
   * Nulling the fields drops the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.cpvToolbar = null;
    target.rvTagManager = null;
  }
}
