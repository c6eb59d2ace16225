/*
 * Spins a view back from 180 degrees to an upright 0 rotation, undoing the 180-degree turn.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateTo0 extends BaseViewAnimator {

  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "rotation", 180f, 0f)
    );
  }
}
