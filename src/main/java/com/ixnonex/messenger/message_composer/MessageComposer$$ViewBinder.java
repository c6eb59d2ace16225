/*
 * Wires the four composer views from the inflated layout into MessageComposer's package-private
 * fields, and clears them again on unbind. bind finds each id in the source with findRequiredView,
 * which fails when the id is absent, then casts the view to the field's type. The quoted field
 * name in each call is the description used in that failure.
 */
package com.ixnonex.messenger.message_composer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class MessageComposer$$ViewBinder<T extends MessageComposer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_message_form, "field 'etInputForm'");
    target.etInputForm = finder.castView(view, R.id.et_message_form, "field 'etInputForm'");
    view = finder.findRequiredView(source, R.id.iv_attach_photo, "field 'ivAttachPhoto'");
    target.ivAttachPhoto = finder.castView(view, R.id.iv_attach_photo, "field 'ivAttachPhoto'");
    view = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend'");
    target.ivSend = finder.castView(view, R.id.iv_send, "field 'ivSend'");
    view = finder.findRequiredView(source, R.id.iv_quick_reply, "field 'ivQuickReply'");
    target.ivQuickReply = finder.castView(view, R.id.iv_quick_reply, "field 'ivQuickReply'");
  }

  /**
   * Nulls the same four fields so the target stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.etInputForm = null;
    target.ivAttachPhoto = null;
    target.ivSend = null;
    target.ivQuickReply = null;
  }
}
