/*
 * Wires CropAvatarActivity's bound fields to the views in its layout and sends taps on the done
 * and cancel buttons to onDoneCrop and onCancelCrop. unbind clears the same four fields, so the
 * activity no longer holds those views.
 */
package com.ixnonex.messenger.crop_avatar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnonex.messenger.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropAvatarActivity$$ViewBinder<T extends com.ixnonex.messenger.crop_avatar.CropAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks the id,
    // so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.btn_finished_crop, "field 'tvDoneCropButton' and method 'onDoneCrop'");
    target.tvDoneCropButton = finder.castView(view, R.id.btn_finished_crop, "field 'tvDoneCropButton'");
    // The debouncing listener guards against a quick double tap running the done handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDoneCrop();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_act_crop_avatar, "field 'actCropAvatarLayout'");
    // The layout root is kept as a plain View, so no cast is needed.
    target.actCropAvatarLayout = view;
    view = finder.findRequiredView(source, R.id.btn_cancel_crop, "field 'tvCancelCropButton' and method 'onCancelCrop'");
    target.tvCancelCropButton = finder.castView(view, R.id.btn_cancel_crop, "field 'tvCancelCropButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelCrop();
        }
      });
  }

  @Override public void unbind(T target) {
    target.cropImageView = null;
    target.tvDoneCropButton = null;
    target.actCropAvatarLayout = null;
    target.tvCancelCropButton = null;
  }
}
