/*
 * Finds the three views of a quick-reply row by resource id and stores each in the holder's
 * matching field. unbind sets those same fields back to null.
 */
package com.ixnonex.messenger.quickreplies.manager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class QReplyItemViewHolder$$ViewBinder<T extends QReplyItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the layout,
    // and the quoted field name goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_reply_text, "field 'tvReplyText'");
    target.tvReplyText = finder.castView(view, R.id.tv_reply_text, "field 'tvReplyText'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
  }

  @Override public void unbind(T target) {
    target.tvReplyText = null;
    target.tvEdit = null;
    target.ivDelete = null;
  }
}
