/*
 * Checks two shared UI pieces on a plain Application: that Toaster shows its text and cancels the
 * toast after its short duration, and that ViewPagerAdapter looks up a page's position by title.
 */
package com.ixnonex.messenger._shared;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixnonex.messenger._shared.adapters.ViewPagerAdapter;
import com.ixnonex.messenger._shared.custom_views.Toaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The plain Application: these pieces need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedUiTest {

    @Test
    public void toasterShowsTextForItsDuration() {
        // LENGTH_SHORT is used, so the toast must still be up at 1.9 s and cancelled by 2.1 s.
        Toaster.toast(RuntimeEnvironment.getApplication(), "Saved", Toaster.LENGTH_SHORT);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Toast toast = ShadowToast.getLatestToast();
        // The main looper is advanced by fake time, so the test does not actually wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void viewPagerAdapterFindsPageByTitle() {
        // A real activity provides the fragment manager the adapter needs.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager());
        adapter.addFrag(new Fragment(), "Chats");
        adapter.addFrag(new Fragment(), "Contacts");
        // Titles are matched in the order added: Chats is at 0 and Contacts at 1.
        assertEquals(1, adapter.getFragPosition("Contacts"));
        // A title never added gives -1.
        assertEquals(-1, adapter.getFragPosition("Tags"));
        assertEquals("Chats", adapter.getPageTitle(0));
    }
}
