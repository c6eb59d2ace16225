/*
 * Plays a 300 ms show or hide technique on a progress view; hiding also sets the view GONE after
 * 320 ms unless it is shown again first.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.os.Handler;
import android.view.View;

import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

public class IndeterminateAnimator {
  public static void show(CircleProgressView prog, Techniques technique) {
    // Clearing the tag voids any pending hide, whose callback only acts if the tag still holds its
    // own token.
    prog.setTag(null);
    prog.setVisibility(View.VISIBLE);
    YoYo
        .with(technique)
        .duration(300)
        .playOn(prog);
  }

  public static void hide(CircleProgressView prog, Techniques technique) {
    YoYo
        .with(technique)
        .duration(300)
        .playOn(prog);
    Object pending = new Object();
    prog.setTag(pending);
    // Waits 20 ms past the animation; if hide is called twice, only the later token matches.
    new Handler().postDelayed(() -> {
      if (prog.getTag() == pending) prog.setVisibility(View.GONE);
    }, 320);
  }
}
