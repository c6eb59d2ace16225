/*
 * Binds the photo view and the circular progress view of the image viewer by id, casting each to
 * its field type so a missing or mistyped view fails at bind time. Unbind clears both fields so
 * the views are released.
 */
package com.ixnonex.messenger.image_viewer;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class ImageViewerActivity$$ViewBinder<T extends com.ixnonex.messenger.image_viewer.ImageViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.cpv_viewer, "field 'cpvViewer'");
    target.cpvViewer = finder.castView(view, R.id.cpv_viewer, "field 'cpvViewer'");
  }

  @Override
  public void unbind(T target) {
    target.ivPhoto = null;
    target.cpvViewer = null;
  }
}
