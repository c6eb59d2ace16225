/*
 * Unit checks for small shared helpers under Robolectric: email validation, turning one word of a
 * TextView into a clickable link, the wording of verbose timestamps, and resolving file names from
 * content and file URIs. The file-name check registers the nested provider so that a content URI
 * has something to answer its query.
 */
package com.ixnonex.messenger._shared.util;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixnonex.messenger._shared.util.textview_links.TextLinkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The plain Application: these pieces need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailCheck() {
        assertTrue(ValidityUtils.isValidEmail("ann@example.com"));
        // An empty string is refused, as are a missing domain and a space where the @ should be.
        assertFalse(ValidityUtils.isValidEmail(""));
        assertFalse(ValidityUtils.isValidEmail("ann@"));
        assertFalse(ValidityUtils.isValidEmail("ann example.com"));
    }

    @Test
    public void clickifyLinksTheWordAndRunsTheAction() {
        TextView tv = new TextView(context);
        tv.setText("No account yet? Sign up");
        boolean[] clicked = {false};
        // An array holds the flag so the lambda can change it; a captured local variable has to
        // stay effectively final.
        TextLinkFactory.clickify(tv, "Sign up", () -> clicked[0] = true);

        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // "No account yet? " is 16 characters long, so "Sign up" runs from index 16 up to 23. The
        // span end is exclusive.
        assertEquals(16, text.getSpanStart(spans[0]));
        assertEquals(23, text.getSpanEnd(spans[0]));
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan.
        assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
        spans[0].onClick(tv);
        assertTrue(clicked[0]);
    }

    @Test
    public void verboseTimestamp() {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 5);
        // The formatter takes the time and date patterns as parameters. Only hour and minute are
        // set on the current day, so the result is the "Today" wording.
        assertEquals("Today at 12:05",
                TimeFactory.formatVerboseTimestamp(context, noon.getTime(), time, date));

        // Three days back keeps the date within the past week, which the formatter renders as the
        // weekday name from the default locale.
        noon.add(Calendar.DAY_OF_MONTH, -3);
        Date thisWeek = noon.getTime();
        assertEquals(new SimpleDateFormat("EEEE").format(thisWeek) + " at 12:05",
                TimeFactory.formatVerboseTimestamp(context, thisWeek, time, date));

        // The date is now seven days back in total, far enough that the weekday wording stops and
        // the full date pattern is used.
        noon.add(Calendar.DAY_OF_MONTH, -4);
        Date older = noon.getTime();
        assertEquals(date.format(older) + " at 12:05",
                TimeFactory.formatVerboseTimestamp(context, older, time, date));
    }

    @Test
    public void fileNameOfContentAndFileUris() {
        // Registers the provider under the "files.test" authority, so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(NamedFileProvider.class, "files.test");
        FileUtils fileUtils = new FileUtils(context);
        // The path ends in "42", so "report.pdf" can only come from the provider's DISPLAY_NAME
        // column. The file URI's name comes from its own path.
        assertEquals("report.pdf", fileUtils.getFileName(Uri.parse("content://files.test/document/42")));
        assertEquals("photo.jpg", fileUtils.getFileName(Uri.fromFile(new File("/sdcard/photo.jpg"))));
    }

    /**
     * Answers every query with a one-row cursor that has only a DISPLAY_NAME column, whatever URI
     * or projection is asked for. The other operations do nothing.
     */
    public static class NamedFileProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"report.pdf"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
