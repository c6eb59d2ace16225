/*
 * Fills the factory's sdvMessage field by looking up R.id.sdv_message as a required view in the
 * source and casting it to SimpleDraweeView; unbind sets the field back to null.
 */
package com.ixnonex.messenger.channel.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserFrescoImageMsgCellFactory$$ViewBinder<T extends UserFrescoImageMsgCellFactory> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_message, "field 'sdvMessage'");
    target.sdvMessage = finder.<SimpleDraweeView>castView(view, R.id.sdv_message, "field 'sdvMessage'");
  }

  @Override
  public void unbind(T target) {
    target.sdvMessage = null;
  }
}
