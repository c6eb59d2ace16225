/*
 * Checks both ways out of the claim interstitial: continue starts search in claim-business mode,
 * and later starts home. Each tap clears the should_show_claim_interstitial flag kept with
 * Prefser. The flag is set back to true before each tap, so a false afterwards can only come from
 * that tap.
 */
package com.ixnonex.messenger.claim_interstitial;

import android.content.Intent;
import android.os.Looper;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClaimIntTest extends AppTest {

    @Test public void continueOpensSearchInClaimModeAndLaterOpensHome() throws Exception {
        signUp("Clara");
        ClaimIntActivity activity = Robolectric.buildActivity(ClaimIntActivity.class).setup().get();
        Prefser prefser = new Prefser(activity);

        prefser.put("should_show_claim_interstitial", true);
        activity.findViewById(R.id.btn_continue).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra(SearchActivity.EXTRA_CLAIM_BUSINESS_MODE, false));
        // The default of true means a missing key would also fail this check.
        assertFalse(prefser.get("should_show_claim_interstitial", Boolean.class, true));

        prefser.put("should_show_claim_interstitial", true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap per frame
        activity.findViewById(R.id.tv_later).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefser.get("should_show_claim_interstitial", Boolean.class, true));
    }
}
