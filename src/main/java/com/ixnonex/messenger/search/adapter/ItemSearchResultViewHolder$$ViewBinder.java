/*
 * Used by ButterKnife.bind from the search result holder's constructor: finds the title, caption,
 * avatar container and map icon views by id, failing with the quoted field name when one is
 * missing, and nulls all four fields on unbind.
 */
package com.ixnonex.messenger.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class ItemSearchResultViewHolder$$ViewBinder<T extends com.ixnonex.messenger.search.adapter.ItemSearchResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
    // No cast here because the avatar field is declared as a plain View; the avatar renderer
    // receives it as is.
    target.avatarItem = view;
    view = finder.findRequiredView(source, R.id.iv_result_map, "field 'ivResultMap'");
    target.ivResultMap = finder.castView(view, R.id.iv_result_map, "field 'ivResultMap'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvCaption = null;
    target.avatarItem = null;
    target.ivResultMap = null;
  }
}
