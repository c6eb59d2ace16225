/*
 * A new instance per call matters because BaseViewAnimator's prepare and play add to a single
 * AnimatorSet, so a reused one would gather animators and listeners from earlier plays.
 */
package com.ixnonex.messenger._shared.viewanimations;

/**
 * The view animations that YoYo can play; each one makes a fresh animator per use.
 */
public enum Techniques {
  FadeIn(FadeInAnimator.class),
  FadeOut(FadeOutAnimator.class),
  FadeInUp(FadeInUpAnimator.class),
  FadeInDown(FadeInDownAnimator.class),
  FadeOutDown(FadeOutDownAnimator.class),
  Shake(ShakeAnimator.class),
  ScaleIn(ScaleInAnimator.class),
  ScaleOut(ScaleOutAnimator.class),
  ZoomIn(ZoomInAnimator.class),
  ZoomOut(ZoomOutAnimator.class),
  RotateTo0(RotateTo0.class),
  RotateTo180(RotateTo180.class);

  private final Class<? extends BaseViewAnimator> animatorClass;

  Techniques(Class<? extends BaseViewAnimator> animatorClass) {
    this.animatorClass = animatorClass;
  }

  /**
   * Class.newInstance needs an accessible no-argument constructor; when it fails, the cause is
   * wrapped in an unchecked IllegalStateException.
   */
  public BaseViewAnimator getAnimator() {
    try {
      return animatorClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw new IllegalStateException("Cannot create " + animatorClass.getName(), e);
    }
  }
}
