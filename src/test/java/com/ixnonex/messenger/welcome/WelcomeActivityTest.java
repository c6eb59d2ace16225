/*
 * Checks that opening WelcomeActivity removes the local user and tag rows and the stored
 * current_user_id, shows a three-page intro, and that its two buttons start LoginActivity and
 * SignupActivity.
 */
package com.ixnonex.messenger.welcome;

import android.support.v4.view.ViewPager;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger.auth.login.LoginActivity;
import com.ixnonex.messenger.auth.signup.SignupActivity;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test public void wipesLocalDataShowsTheIntroAndLeadsToLogInAndSignUp() throws Exception {
        // A signed-up user and a saved tag give the screen local data to wipe, so the empty
        // queries below prove it was removed.
        signUp("Wanda");
        Tag tag = new Tag();
        tag.setId("t1");
        tag.save();

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertTrue(new Select().from(User.class).queryList().isEmpty());
        assertTrue(new Select().from(Tag.class).queryList().isEmpty());
        assertNull(new Prefser(activity).get("current_user_id", String.class, null));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last intro page before clicking the log-in and sign-up buttons.
        pager.setCurrentItem(2);

        activity.findViewById(R.id.btn_log_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
