/*
 * Wires the settings screen's views to its activity: bind looks up five views by resource id in
 * the inflated layout and stores each in the matching field of the target, and unbind clears those
 * same fields. bind needs the layout already set, and the activity's field names and types must
 * match what is assigned here.
 */
package com.ixnonex.messenger.settings;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

// Generated code from Butter Knife. Do not modify!
public class SettingsActivity$$ViewBinder<T extends com.ixnonex.messenger.settings.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails here with the quoted field description in the
   * error; castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.rv_settings, "field 'rvSettings'");
    target.rvSettings = finder.castView(view, R.id.rv_settings, "field 'rvSettings'");
    view = finder.findRequiredView(source, R.id.swiperefresh_settings, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefresh_settings, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
  }

  /**
   * Nulling the fields lets later code detect a torn-down screen, as the activity's refresh
   * callbacks do by checking for null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.rvSettings = null;
    target.swipeRefreshLayout = null;
    target.cpvToolbar = null;
  }
}
