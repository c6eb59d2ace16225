/*
 * Grows a view from nothing to full size on both axes, holding alpha at 1 so a previously faded
 * view shows.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "scaleX", 0, 1f),
        ObjectAnimator.ofFloat(target, "scaleY", 0, 1f),
        ObjectAnimator.ofFloat(target, "alpha", 1f, 1f)
    );
  }
}
