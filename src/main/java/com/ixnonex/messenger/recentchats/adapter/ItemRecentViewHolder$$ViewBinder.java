/*
 * Wires the ButterKnife bindings of an ItemRecentViewHolder: bind looks up each required view by
 * its id in the source, casts it to the field's type and stores it on the target, and unbind sets
 * the same seven fields back to null. Both methods must stay in step with the @Bind fields of the
 * holder, because a field left out of unbind keeps its view reachable after unbinding.
 */
package com.ixnonex.messenger.recentchats.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.SwipeableItem;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ItemRecentViewHolder$$ViewBinder<T extends ItemRecentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife reports when a required view cannot be
    // found, so each id and description pair must match the field it fills.
    view = finder.findRequiredView(source, R.id.si_content, "field 'siContent'");
    target.siContent = finder.castView(view, R.id.si_content, "field 'siContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
    // No cast is needed here because avatarItem is declared as a plain View.
    target.avatarItem = view;
    view = finder.findRequiredView(source, R.id.sdv_account_avatar, "field 'sdvAccountAvatar'");
    target.sdvAccountAvatar = finder.castView(view, R.id.sdv_account_avatar, "field 'sdvAccountAvatar'");
    view = finder.findRequiredView(source, R.id.tv_last_message, "field 'tvRecentMessage'");
    target.tvRecentMessage = finder.castView(view, R.id.tv_last_message, "field 'tvRecentMessage'");
    view = finder.findRequiredView(source, R.id.tv_timestamp, "field 'tvRecentTime'");
    target.tvRecentTime = finder.castView(view, R.id.tv_timestamp, "field 'tvRecentTime'");
    view = finder.findRequiredView(source, R.id.cpv_recent_item, "field 'cpvItem'");
    target.cpvItem = finder.castView(view, R.id.cpv_recent_item, "field 'cpvItem'");
  }

  /**
   * Clearing each bound field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.siContent = null;
    target.tvTitle = null;
    target.avatarItem = null;
    target.sdvAccountAvatar = null;
    target.tvRecentMessage = null;
    target.tvRecentTime = null;
    target.cpvItem = null;
  }
}
