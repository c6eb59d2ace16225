/*
 * Turns a view from 0 to 180 degrees, flipping it upside down; the zero-degree animator turns it
 * back.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateTo180 extends BaseViewAnimator {

  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "rotation", 0f, 180f)
    );
  }
}
