/*
 * Zooms a view in from 45% size to full scale while fading it from transparent to opaque, all in
 * parallel.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomInAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "scaleX", .45f, 1f),
        ObjectAnimator.ofFloat(target, "scaleY", .45f, 1f),
        ObjectAnimator.ofFloat(target, "alpha", 0, 1f)
    );
  }
}
