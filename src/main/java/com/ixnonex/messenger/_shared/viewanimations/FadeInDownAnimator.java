package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades in while dropping 20 pixels down into its laid-out position.
 */
public class FadeInDownAnimator extends BaseViewAnimator {
  @Override
  protected void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(target, "translationY", -20f, 0f)
    );
  }
}
