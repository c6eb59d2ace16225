/*
 * Connects the manager activity's five view fields to the views with matching ids in the inflated
 * layout. bind looks up each id in the source, fails if any is absent, casts it to the field's
 * type and assigns it; unbind sets each of those fields back to null. The activity's @Bind
 * annotations mirror these ids one for one.
 */
package com.ixnonex.messenger.quickreplies.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

// Generated code from Butter Knife. Do not modify!
public class QReplyManagerActivity$$ViewBinder<T extends QReplyManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.rv_reply_manager, "field 'rvReplyManager'");
    target.rvReplyManager = finder.castView(view, R.id.rv_reply_manager, "field 'rvReplyManager'");
    view = finder.findRequiredView(source, R.id.view_loading_overlay, "field 'loadingOverlay'");
    // The overlay stays a plain View, so no cast is needed.
    target.loadingOverlay = view;
  }

  /**
   * Clearing the fields releases the view references held by the target.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.cpvToolbar = null;
    target.rvReplyManager = null;
    target.loadingOverlay = null;
  }
}
