/*
 * Starts the app through its launcher entry and checks which screen the dispatch step opens: the
 * welcome screen when nobody is logged in, home for a signed-up user, or the claim interstitial
 * once its preference flag is set. The first test finds the launcher activity through the package
 * manager rather than naming it. It then builds the next started activity and prints its visible
 * texts.
 */
package com.ixnonex.messenger;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.auth.DispatchActivity;
import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app started as Android starts it, the manifest's application
 * then its LAUNCHER activity, against the running backend; it prints the screen that opened.
 */
public class AppStartTest extends AppTest {

    @Test public void launcherOpensWelcomeWhenNobodyIsLoggedIn() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first LAUNCHER match. An empty result throws IndexOutOfBoundsException, so the
        // manifest must declare such an activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity dispatch = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Robolectric only records the intent the dispatch activity starts and does not open it,
        // so the next line builds that screen itself.
        Intent next = shadowOf(dispatch).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Opened screen: " + screen.getClass().getSimpleName() + texts);
        assertEquals(WelcomeActivity.class, screen.getClass());
    }

    @Test public void launcherOpensHomeOrTheClaimInterstitialForALoggedInUser() throws Exception {
        signUp("Lea");
        assertEquals(HomeActivity.class.getName(), dispatched().getComponent().getClassName());

        // Setting the flag after signUp changes the dispatch target. The second dispatched() call
        // sets up a fresh DispatchActivity that reads it.
        new Prefser(RuntimeEnvironment.getApplication()).put("should_show_claim_interstitial", true);
        assertEquals(ClaimIntActivity.class.getName(), dispatched().getComponent().getClassName());
    }

    private static Intent dispatched() {
        return shadowOf(Robolectric.setupActivity(DispatchActivity.class)).getNextStartedActivity();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view and its whole subtree are skipped, so only shown text is
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
