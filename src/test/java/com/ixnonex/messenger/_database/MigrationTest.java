/*
 * Writes a version 3 AiryDB file by hand with users and tags tables and one row in each.
 * FlowManager.init then opens and upgrades it. The test checks that old rows survive, that columns
 * the old schema lacked can be read and written, that a missing table is created, and that the
 * database ends at AiryDB.VERSION.
 */
package com.ixnonex.messenger._database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnonex.messenger._database.model.MessageDraft;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MigrationTest {

    @Test
    public void versionThreeDatabaseUpgradesKeepingItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase needs the databases directory to exist.
        context.getDatabasePath("AiryDB.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AiryDB.db"), null);
        old.execSQL("CREATE TABLE `users`(`id` TEXT, `userType` INTEGER, `firstName` TEXT, `lastName` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `tags`(`id` TEXT, `tagText` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO `users` VALUES ('u1', 1, 'Ann', 'Lee')");
        old.execSQL("INSERT INTO `tags` VALUES ('t1', 'vip')");
        // Marking the file as version 3 is what makes FlowManager run the upgrade.
        old.setVersion(3);
        // Closed so FlowManager opens the file itself.
        old.close();

        FlowManager.init(context);
        User user = new Select().from(User.class).byIds("u1").querySingle();
        assertEquals("Ann Lee", user.getName());
        // The old row had no searchable column, so the value reads back as null.
        assertNull(user.getIsSearchable());
        user.setIsSearchable(false);
        user.setBlockedUserIds(Arrays.asList("x"));
        // Saving the new fields proves their columns now exist on the upgraded table.
        user.save();
        assertEquals(Arrays.asList("x"), new Select().from(User.class).byIds("u1").querySingle().getBlockedUserIds());

        Tag tag = new Select().from(Tag.class).byIds("t1").querySingle();
        tag.setIsDeleted(true);
        tag.save();
        assertEquals("vip", new Select().from(Tag.class).byIds("t1").querySingle().getTagText());

        // a table the old version lacked is created
        MessageDraft draft = new MessageDraft();
        draft.setId("c1");
        draft.setMessage("hi");
        draft.save();
        assertFalse(new Select().from(MessageDraft.class).queryList().isEmpty());
        // Reads the version from the file that was actually opened.
        assertEquals(AiryDB.VERSION, FlowManager.getDatabase(AiryDB.NAME).getWritableDatabase().getVersion());
    }
}
