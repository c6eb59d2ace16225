/*
 * Shrinks and fades a view out: with even keyframes it is invisible by the midpoint at 30% scale,
 * then keeps shrinking to zero.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomOutAnimator extends BaseViewAnimator {

  @Override
  protected void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
        ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.3f, 0),
        ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.3f, 0)
    );
  }
}
