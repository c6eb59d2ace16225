/*
 * Shrinks a view to zero size on both axes; alpha stays at 1, so it vanishes by scale, not by
 * fading.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleOutAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "scaleX", 1f, 0),
        ObjectAnimator.ofFloat(target, "scaleY", 1f, 0),
        ObjectAnimator.ofFloat(target, "alpha", 1f, 1f)
    );
  }
}
