package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades out while sinking 20 pixels below its laid-out position.
 */
public class FadeOutDownAnimator extends BaseViewAnimator {
  @Override
  protected void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(target, "translationY", 0f, 20f)
    );
  }
}
