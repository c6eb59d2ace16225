/*
 * Runs the saved-reply manager and editor screens under Robolectric, and checks that create, edit
 * and delete land in the local store and on the backend. The helper save drives the editor to
 * completion. The helper list lays out the manager's list so that its rows exist as views. Local
 * state is read through AirySavedReplyApi's local methods, and remote state through
 * getParseSavedReply.
 */
package com.ixnonex.messenger.quickreplies;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger.quickreplies.editor.QReplyEditorActivity;
import com.ixnonex.messenger.quickreplies.manager.QReplyManagerActivity;
import com.ixnonex.messenger._database.mapper.SavedReplyMapper;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved replies created, listed, edited and deleted through their screens and the backend. */
public class QuickRepliesTest extends AppTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own API object.
     */
    private final AirySavedReplyApi api = new AirySavedReplyApi();

    /** Types the text into the editor and saves; waits until the editor has gone back. */
    private static void save(Intent editorIntent, String text) throws Exception {
        // The editor is built from whatever intent the manager started, for either a new reply or
        // an edit. The toolbar button saves, and the editor finishes only once the save has
        // completed, which is what the await waits for.
        Activity editor = Robolectric.buildActivity(QReplyEditorActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.et_reply_text)).setText(text);
        editor.findViewById(R.id.btn_toolbar).performClick();
        await(editor::isFinishing);
    }

    private static RecyclerView list(Activity manager) {
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rv_reply_manager);
        // Robolectric does not lay views out on its own, and a RecyclerView has no child rows
        // until it is measured and laid out. 1000 by 1000 pixels leaves room for the rows these
        // tests make.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test public void createsListsAndEditsAReply() throws Exception {
        signUp("Quinn");
        // The controller is kept so the manager can be paused while the editor is in front and
        // resumed afterwards, the way a real device would.
        ActivityController<QReplyManagerActivity> controller = Robolectric.buildActivity(QReplyManagerActivity.class).setup();
        Activity manager = controller.get();
        ((Toolbar) manager.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_qreply, 0);
        controller.pause();
        save(shadowOf(manager).getNextStartedActivity(), "On my way");
        // Resuming makes the manager reload its list, which the edit step below needs.
        controller.resume();

        // A freshly signed-up user has no other replies, so the first valid local reply is the one
        // just created.
        SavedReply created = api.getAllValidLocalSavedReplies().get(0);
        assertEquals("On my way", values(api.getParseSavedReply(created.getId())).get(0).getReplyText());

        // the list reloaded on resume; its row opens the editor
        list(manager).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivity();
        save(edit, "Running late");

        assertEquals("Running late", api.getLocalSavedReplyById(created.getId()).getReplyText());
        assertEquals("Running late", values(api.getParseSavedReply(created.getId())).get(0).getReplyText());
    }

    @Test public void deletesAReplySoftly() throws Exception {
        signUp("Dana");
        // The reply is created directly on the backend and then mapped into the local database, so
        // the manager lists it without going through the editor.
        HashMap<String, Object> params = new HashMap<>();
        params.put("masterUserId", ParseUser.getCurrentUser().getObjectId());
        params.put("replyText", "Thanks!");
        ParseSavedReply remote = values(api.createSavedReply(params)).get(0);
        SavedReplyMapper.transform(remote).save();

        Activity manager = Robolectric.buildActivity(QReplyManagerActivity.class).setup().get();
        RecyclerView list = list(manager);
        // The first delete icon removes the only reply, and the await waits for the adapter to
        // become empty.
        list.findViewById(R.id.iv_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);

        assertTrue(api.getAllValidLocalSavedReplies().isEmpty());
        // The deletion is soft: the reply drops out of the valid local list, but the backend
        // record can still be fetched and is flagged as deleted.
        assertTrue(values(api.getParseSavedReply(remote.getObjectId())).get(0).getIsDeleted());
    }

    @Test public void editorRefusesEmptyTextAndAsksBeforeDroppingChanges() throws Exception {
        signUp("Eve");
        Activity editor = Robolectric.buildActivity(QReplyEditorActivity.class,
                QReplyEditorActivity.activityIntent(RuntimeEnvironment.getApplication(), true, null)).setup().get();
        // Saving with an empty text shows a toast and keeps the editor open.
        editor.findViewById(R.id.btn_toolbar).performClick();
        assertEquals(editor.getString(R.string.error_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_reply_text)).setText("Draft");
        // Pressing back with unsaved text asks first. The negative button drops the changes and
        // finishes the editor.
        editor.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.dialog_save_changes_title), ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(editor.isFinishing());
    }
}
