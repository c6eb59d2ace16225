/*
 * Collects a duration, 1000 ms unless set, and listeners in the order added, then on playOn hands
 * them to a fresh animator from the technique.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a Techniques animation on a view: YoYo.with(technique).duration(ms).playOn(view).
 */
public class YoYo {

  private static final long DEFAULT_DURATION = 1000;

  private final Techniques technique;
  private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
  private long duration = DEFAULT_DURATION;

  private YoYo(Techniques technique) {
    this.technique = technique;
  }

  public static YoYo with(Techniques technique) {
    return new YoYo(technique);
  }

  public YoYo duration(long duration) {
    this.duration = duration;
    return this;
  }

  public YoYo withListener(Animator.AnimatorListener listener) {
    listeners.add(listener);
    return this;
  }

  /**
   * Each call builds a new animator, so one YoYo can play on several views, every play getting all
   * its listeners.
   */
  public void playOn(View target) {
    technique.getAnimator().play(target, duration, listeners);
  }
}
