package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades out to fully transparent; the view keeps its visibility.
 */
public class FadeOutAnimator extends BaseViewAnimator {
  @Override
  protected void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
    );
  }
}
