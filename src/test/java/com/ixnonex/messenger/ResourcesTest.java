package com.ixnonex.messenger;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The generated R and resource table: an app layout inflates under the app theme, texts format. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test public void appLayoutInflatesAndStringsFormat() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_name_user, null);
        MaterialEditText firstName = root.findViewById(R.id.et_first_name);
        assertEquals(context.getString(R.string.hint_first_name), firstName.getHint().toString());

        // LoginActivity makes the embedded word a link, so the sentence must hold it.
        String signup = context.getString(R.string.signup);
        assertTrue(context.getString(R.string.hint_link_dont_have_account_signup, signup).endsWith(signup));
        assertEquals("Use at least 8 characters",
                context.getResources().getQuantityString(R.plurals.password_too_short, 8, 8));
    }
}
