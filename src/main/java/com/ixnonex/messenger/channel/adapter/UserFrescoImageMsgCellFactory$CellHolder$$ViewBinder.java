/*
 * Fills a CellHolder's llRoot, sdvMessage and cardMessage from the source view by id, each a
 * required lookup cast to the field's type, so a layout missing any of these ids fails at bind
 * time; unbind nulls all three fields.
 */
package com.ixnonex.messenger.channel.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserFrescoImageMsgCellFactory$CellHolder$$ViewBinder<T extends UserFrescoImageMsgCellFactory.CellHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.<LinearLayout>castView(view, R.id.ll_root, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.sdv_message, "field 'sdvMessage'");
    target.sdvMessage = finder.<SimpleDraweeView>castView(view, R.id.sdv_message, "field 'sdvMessage'");
    view = finder.findRequiredView(source, R.id.card_message, "field 'cardMessage'");
    target.cardMessage = finder.<CardView>castView(view, R.id.card_message, "field 'cardMessage'");
  }

  @Override
  public void unbind(T target) {
    target.llRoot = null;
    target.sdvMessage = null;
    target.cardMessage = null;
  }
}
