/*
 * Plays animations on plain views and advances the paused main looper by set amounts of time to
 * check the end state. One test plays a YoYo technique and checks its listener. The other checks
 * when IndeterminateAnimator changes visibility: show makes the view visible at once, and hide
 * sets it to GONE only after its fade has run.
 */
package com.ixnonex.messenger._shared.viewanimations;

import android.app.Application;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The plain Application: these pieces need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAnimationsTest {

    @Test
    public void yoyoPlaysTechniqueToItsEndAndCallsListener() {
        View view = new View(RuntimeEnvironment.getApplication());
        boolean[] ended = {false};
        // At 240 ms, the 300 ms idled below covers the whole animation, end callback included.
        YoYo.with(Techniques.FadeOutDown).duration(240).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        }).playOn(view);
        // Robolectric's main looper is paused, so animation frames run only while this advances
        // the clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, view.getAlpha(), 0f);
        // These are the final alpha and translationY that FadeOutDown leaves on the view.
        assertEquals(20f, view.getTranslationY(), 0f);
        assertTrue(ended[0]);
    }

    @Test
    public void indeterminateAnimatorShowsAndHidesProgress() {
        CircleProgressView cpv = new CircleProgressView(RuntimeEnvironment.getApplication(), null);
        cpv.setVisibility(View.GONE);
        IndeterminateAnimator.show(cpv, Techniques.FadeIn);
        // show changes visibility synchronously, before any frame runs.
        assertEquals(View.VISIBLE, cpv.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, cpv.getAlpha(), 0f);

        IndeterminateAnimator.hide(cpv, Techniques.FadeOut);
        // At 310 ms after hide, the view is still VISIBLE; after 10 ms more (320 in total), it is
        // GONE. So the visibility change comes between those two marks, once the fade ends.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(310));
        assertEquals(View.VISIBLE, cpv.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, cpv.getVisibility());
        assertEquals(0f, cpv.getAlpha(), 0f);
    }
}
