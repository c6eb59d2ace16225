package com.ixnonex.messenger._shared.viewanimations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * One animation of a view: subclasses add their animators to the agent set in prepare, and
 * YoYo sets the duration and listeners before starting it.
 */
public abstract class BaseViewAnimator {

  private final AnimatorSet mAnimatorSet = new AnimatorSet();

  public BaseViewAnimator() {
  }

  protected abstract void prepare(View target);

  public AnimatorSet getAnimatorAgent() {
    return mAnimatorSet;
  }

  void play(View target, long duration, Iterable<Animator.AnimatorListener> listeners) {
    prepare(target);
    mAnimatorSet.setDuration(duration);
    for (Animator.AnimatorListener listener : listeners) {
      mAnimatorSet.addListener(listener);
    }
    mAnimatorSet.start();
  }
}
