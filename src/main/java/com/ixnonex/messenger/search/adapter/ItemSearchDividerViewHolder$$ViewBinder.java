/*
 * Used by ButterKnife.bind from the divider holder's constructor: finds the title text view and
 * the attribution image view in the inflated row by id, casting each to its field type and failing
 * with the quoted field name if an id is absent; unbind nulls both fields.
 */
package com.ixnonex.messenger.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class ItemSearchDividerViewHolder$$ViewBinder<T extends com.ixnonex.messenger.search.adapter.ItemSearchDividerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_divider, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_divider, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_google_attribution, "field 'ivGoogle'");
    target.ivGoogle = finder.castView(view, R.id.iv_google_attribution, "field 'ivGoogle'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivGoogle = null;
  }
}
