/*
 * Sets alpha from 0 to 1 over the duration YoYo passes in, so the view starts invisible.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades in from fully transparent.
 */
public class FadeInAnimator extends BaseViewAnimator {
  @Override
  protected void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 0f, 1f)
    );
  }
}
