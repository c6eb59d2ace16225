/*
 * Connects SearchActivity's annotated fields to the views of its inflated layout. bind looks up
 * each id in source, casts the view to the field's type and assigns it to target, and also gives
 * the clear icon a click listener that calls clearText. unbind sets the same twelve fields back to
 * null so the activity stops holding view references. The activity runs bind through
 * ButterKnife.bind(this) after setContentView, because the ids can only be found once the layout
 * exists.
 */
package com.ixnonex.messenger.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnonex.messenger.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that error; every view here is required, so a layout without one of these ids fails
    // at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearText'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    // The listener is attached to the view found for iv_clear before the shared view variable is
    // reused for the next id. DebouncingOnClickListener drops a second click that arrives right
    // after the first, so clearText runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_field, "field 'etSearchField'");
    target.etSearchField = finder.castView(view, R.id.et_search_field, "field 'etSearchField'");
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
    view = finder.findRequiredView(source, R.id.cpv_search_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_search_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.card_zero, "field 'cardZero'");
    target.cardZero = finder.castView(view, R.id.card_zero, "field 'cardZero'");
    view = finder.findRequiredView(source, R.id.iv_zero_icon_center, "field 'ivZeroIconCenter'");
    target.ivZeroIconCenter = finder.castView(view, R.id.iv_zero_icon_center, "field 'ivZeroIconCenter'");
    view = finder.findRequiredView(source, R.id.iv_zero_icon, "field 'ivZeroIcon'");
    target.ivZeroIcon = finder.castView(view, R.id.iv_zero_icon, "field 'ivZeroIcon'");
    view = finder.findRequiredView(source, R.id.sv_zero_state, "field 'svZeroState'");
    target.svZeroState = finder.castView(view, R.id.sv_zero_state, "field 'svZeroState'");
    view = finder.findRequiredView(source, R.id.iv_zero_bg, "field 'ivZeroBg'");
    target.ivZeroBg = finder.castView(view, R.id.iv_zero_bg, "field 'ivZeroBg'");
    view = finder.findRequiredView(source, R.id.tv_zero_title, "field 'tvZeroTitle'");
    target.tvZeroTitle = finder.castView(view, R.id.tv_zero_title, "field 'tvZeroTitle'");
    view = finder.findRequiredView(source, R.id.tv_zero_body, "field 'tvZeroBody'");
    target.tvZeroBody = finder.castView(view, R.id.tv_zero_body, "field 'tvZeroBody'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same set, so no view reference outlives the
    // binding.
    target.mToolbar = null;
    target.ivClear = null;
    target.etSearchField = null;
    target.rvSearch = null;
    target.cpvToolbar = null;
    target.cardZero = null;
    target.ivZeroIconCenter = null;
    target.ivZeroIcon = null;
    target.svZeroState = null;
    target.ivZeroBg = null;
    target.tvZeroTitle = null;
    target.tvZeroBody = null;
  }
}
