/*
 * Cycles a toolbar TextView between two captions built once from a User: a business caption and a
 * response-time text. start() replaces any running Timer with a new one whose task, after 3 s and
 * then every 7 s, posts to the Handler; there the view fades out, its text swaps when the fade-out
 * ends according to toolbarCaptionMode, and it fades back in. stop() cancels the Timer, and
 * toolbarCaptionMode is the state shared between start() and the animation callback.
 */
package com.ixnonex.messenger.channel;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.util.UserCopyUtils;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;

import java.util.Timer;
import java.util.TimerTask;

public class MarqueeFactory {

    final String TAG = this.getClass().getSimpleName();

    /**
     * Period between swaps in milliseconds; fadeDur is the length of each fade, so 800 ms of every
     * 7000 ms cycle is spent fading.
     */
    private static final int timerDur = 7000;
    private static final int fadeDur = 400;

    final String toolbarUserCaption, toolbarSecondaryCaption;

    /**
     * Created on the constructing thread, so posted work runs on that thread's looper instead of
     * on the Timer's background thread, which should not touch views.
     */
    Handler marqHandler = new Handler();
    private Timer marqTimer;
    private TimerTask marqTimerTask;
    final TextView tvMain;

    /**
     * Names the caption the view is taken to show now; the animation end handler reads it to pick
     * the next text and then flips it.
     */
    TOOLBAR_CAPTION_MODE toolbarCaptionMode = TOOLBAR_CAPTION_MODE.user;

    enum TOOLBAR_CAPTION_MODE {
        user,
        secondary
    };

    public MarqueeFactory (@NonNull TextView tvMain, @NonNull User convoUser, @NonNull Context context) {
        this.tvMain = tvMain;
        toolbarUserCaption = UserCopyUtils.getBusinessCaptionText(convoUser);
        toolbarSecondaryCaption = UserCopyUtils.getResponseTimeText(convoUser, context);
        Log.d(TAG, "NEW MarqueeFactory()");
        Log.d(TAG, "MarqueeFactory: userCaption=" + toolbarUserCaption);
        Log.d(TAG, "MarqueeFactory: secondaryCaption=" + toolbarSecondaryCaption);

    }

    public void stop(){
        Log.d(TAG, "stop()");
        if (marqTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why start() always builds a
            // new one after calling this.
            marqTimer.cancel();
            marqTimer.purge();
        }
    }

    public void start(){
        Log.d(TAG, "start()");
        stop();
        // Reset so the first swap after each start shows the secondary caption.
        toolbarCaptionMode = TOOLBAR_CAPTION_MODE.user;
        marqTimer = new Timer();
        marqTimerTask = new TimerTask() {
            @Override
            public void run() {
                marqHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: FadeOut");
                        // fade out, swap the caption, then fade back in
                        YoYo.with(Techniques.FadeOut).duration(fadeDur).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Log.d(TAG, "onAnimationEnd: mode = " + toolbarCaptionMode);
                                if (toolbarCaptionMode == TOOLBAR_CAPTION_MODE.user) {
                                    tvMain.setText(toolbarSecondaryCaption);
                                    toolbarCaptionMode = TOOLBAR_CAPTION_MODE.secondary;
                                } else {
                                    tvMain.setText(toolbarUserCaption);
                                    toolbarCaptionMode = TOOLBAR_CAPTION_MODE.user;
                                }

                                YoYo.with(Techniques.FadeIn).duration(fadeDur).playOn(tvMain);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).playOn(tvMain);
                    }
                });
            }
        };
        // The first swap comes after 3000 ms, then one every 7000 ms, so the text changes at about
        // 3.4 s, 10.4 s and 17.4 s, each time 400 ms into a fade-out.
        marqTimer.schedule(marqTimerTask, 3000, timerDur);
    }
}
