/*
 * Binds the four view fields of ProfileActivity to views in its layout, and clears them again on
 * unbind. ProfileActivity.onCreate calls ButterKnife.bind right after setContentView, so the ids
 * can be looked up.
 */
package com.ixnonex.messenger.profile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up as a required view and then cast to its declared type, with the
    // field name as the label for errors.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.rv_profile, "field 'rvProfile'");
    target.rvProfile = finder.castView(view, R.id.rv_profile, "field 'rvProfile'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views once they are no longer
    // bound.
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.cpvToolbar = null;
    target.rvProfile = null;
  }
}
