package com.ixnonex.messenger.welcome;

import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelcomePresenterTest {

    @Test
    public void clearAppDataWipesTheTablesAndPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        FlowManager.init(context);
        User user = new User();
        user.setId("u1");
        user.save();
        Tag tag = new Tag();
        tag.setId("t1");
        tag.save();
        new Prefser(context).put("current_user_id", "u1");

        new WelcomePresenter(() -> context).clearAppData();

        assertTrue(new Select().from(User.class).queryList().isEmpty());
        assertTrue(new Select().from(Tag.class).queryList().isEmpty());
        assertEquals("", new Prefser(context).get("current_user_id", String.class, ""));
        // the tables stay usable
        tag.save();
        assertEquals(1, new Select().from(Tag.class).queryList().size());
    }
}
