/*
 * Looks up each view of the editor screen by id in the source and assigns it to the activity's
 * matching package-visible field. unbind clears those same six fields. bind must run before the
 * activity touches any of them. findRequiredView fails on a missing id instead of leaving the
 * field null.
 */
package com.ixnonex.messenger.quickreplies.editor;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class QReplyEditorActivity$$ViewBinder<T extends QReplyEditorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field, which identifies it in the error raised when
    // the view is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_toolbar, "field 'btnToolbar'");
    target.btnToolbar = finder.castView(view, R.id.btn_toolbar, "field 'btnToolbar'");
    view = finder.findRequiredView(source, R.id.cpv_toolbar, "field 'cpvToolbar'");
    target.cpvToolbar = finder.castView(view, R.id.cpv_toolbar, "field 'cpvToolbar'");
    view = finder.findRequiredView(source, R.id.et_reply_text, "field 'etReplyText'");
    target.etReplyText = finder.castView(view, R.id.et_reply_text, "field 'etReplyText'");
    view = finder.findRequiredView(source, R.id.view_loading_overlay, "field 'loadingOverlay'");
    // The overlay is stored without castView because its field is a plain View.
    target.loadingOverlay = view;
  }

  @Override
  public void unbind(T target) {
    // After unbind, every bound field reads null, so no view callback may use them afterwards.
    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.btnToolbar = null;
    target.cpvToolbar = null;
    target.etReplyText = null;
    target.loadingOverlay = null;
  }
}
