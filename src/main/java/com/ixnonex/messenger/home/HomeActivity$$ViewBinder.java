/*
 * Connects HomeActivity's fields to eight views of its layout and hooks two clicks: the floating
 * button goes to openSearchActivity and the toolbar logo to attemptJazzMode. unbind clears the
 * eight fields.
 */
package com.ixnonex.messenger.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnonex.messenger.R;

public class HomeActivity$$ViewBinder<T extends com.ixnonex.messenger.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, which fails with the quoted field description if the id
    // is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.fab_home, "field 'mFab' and method 'openSearchActivity'");
    target.mFab = finder.castView(view, R.id.fab_home, "field 'mFab'");
    // The debouncing listener guards against a quick double tap launching the search screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openSearchActivity();
        }
      });
    // The search card is bound as a field only; HomeActivity attaches its click listener itself in
    // onCreate.
    view = finder.findRequiredView(source, R.id.card_toolbar_main, "field 'cardToolbarSearch'");
    target.cardToolbarSearch = finder.castView(view, R.id.card_toolbar_main, "field 'cardToolbarSearch'");
    view = finder.findRequiredView(source, R.id.tv_search_title_card, "field 'tvSearchTitleCard'");
    target.tvSearchTitleCard = finder.castView(view, R.id.tv_search_title_card, "field 'tvSearchTitleCard'");
    view = finder.findRequiredView(source, R.id.iv_search_card, "field 'ivSearchCard'");
    target.ivSearchCard = finder.castView(view, R.id.iv_search_card, "field 'ivSearchCard'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    // The logo has no field and is looked up only to attach the click listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_toolbar_logo, "method 'attemptJazzMode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.attemptJazzMode();
        }
      });
  }

  @Override public void unbind(T target) {
    target.appbar = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mFab = null;
    target.cardToolbarSearch = null;
    target.tvSearchTitleCard = null;
    target.ivSearchCard = null;
    target.mDrawerLayout = null;
  }
}
