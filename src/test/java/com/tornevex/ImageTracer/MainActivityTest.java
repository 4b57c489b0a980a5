/*
 * Robolectric tests that drive MainActivity through its views and check the memo list, the
 * pen-setting panel and the database helper. Panel input reaches the static fields of CSImage2, so
 * each test sets every bar before reading those fields, and several tests build a second activity
 * to check that panel state carries over. The memo-row test changes the default time zone and puts
 * it back in a finally block so later tests see the zone they started with. The database tests
 * inspect the file named android_sqlite directly.
 */
package com.tornevex.ImageTracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // setup runs create, start and resume, so the layout and adapter exist before any view is
        // looked up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sets R, G, B, alpha and size, in that order, through the panel's bars. */
    private static void bars(MainActivity a, int r, int g, int b, int t, int p) {
        bar(a, R.id.colorPickerSeekBarR).setProgress(r);
        bar(a, R.id.colorPickerSeekBarG).setProgress(g);
        bar(a, R.id.colorPickerSeekBarB).setProgress(b);
        bar(a, R.id.colorPickerSeekBarT).setProgress(t);
        bar(a, R.id.colorPickerSeekBarP).setProgress(p);
    }

    private static SeekBar bar(MainActivity a, int id) {
        return a.findViewById(id);
    }

    private static String text(View v, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int swatch(MainActivity a) {
        // The label's background must be a ColorDrawable for this cast to work.
        return ((ColorDrawable) a.findViewById(R.id.textView).getBackground()).getColor();
    }

    @Test
    public void startShowsMemoListAndPanelAndClosesDatabaseOnDestroy() {
        // The controller is kept so that the test can drive onDestroy itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        ListView list = a.findViewById(R.id.memoList);
        assertTrue(list.getAdapter() instanceof CustomList);
        // Each test starts with an empty memo table, so the adapter has no rows.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(CSViewPenSetting.sShowView);

        // The helper is read before destroy so that its db field can still be checked after
        // cleanup.
        DbHelper helper = a.dbHelper;
        controller.destroy();
        assertNull(helper.db);
    }

    @Test
    public void barsBuildColourLabelSwatchAndPen() {
        MainActivity a = start();
        // R 255, G 128, B 0, alpha 255 gives the label FFFF8000, which is alpha then RGB in hex;
        // the pen colour holds only the RGB part, 0xFF8000, and the alpha is kept separately.
        bars(a, 255, 128, 0, 255, 30);
        assertEquals("FFFF8000", text(a.getWindow().getDecorView(), R.id.textView));
        assertEquals(0xFFFF8000, swatch(a));
        assertEquals(0xFF8000, CSImage2.sPenColor);
        assertEquals(30, CSImage2.sPenSize);
        assertEquals(255, CSImage2.sPenAlpha);

        // Pure black is passed on with its top byte set; label and swatch carry the bar's alpha.
        bars(a, 0, 0, 0, 128, 30);
        // Alpha 128 is 0x80, so it becomes the leading byte of both the label and the swatch.
        assertEquals("80000000", text(a.getWindow().getDecorView(), R.id.textView));
        assertEquals(0x80000000, swatch(a));
        // Black reaches the pen as 0xFF000000, which differs from the eraser's colour 0 checked
        // below.
        assertEquals(0xFF000000, CSImage2.sPenColor);
        assertEquals(128, CSImage2.sPenAlpha);
    }

    @Test
    public void sizeAndAlphaButtonsStepTheBarsAndClampAtTheEnds() {
        MainActivity a = start();
        View d = a.getWindow().getDecorView();
        // Size 50 is a starting point that one step up or down cannot reach the ends of the bar.
        bars(a, 0, 0, 0, 255, 50);
        assertEquals("50pt", text(d, R.id.colorPickerTextP));

        a.findViewById(R.id.imageViewP_add).performClick();
        assertEquals("51pt", text(d, R.id.colorPickerTextP));
        assertEquals(51, CSImage2.sPenSize);
        a.findViewById(R.id.imageViewP_sub).performClick();
        assertEquals(50, CSImage2.sPenSize);

        // Alpha is already 255, so the add button leaves it at its maximum.
        a.findViewById(R.id.imageViewT_add).performClick();
        assertEquals(255, bar(a, R.id.colorPickerSeekBarT).getProgress());
        a.findViewById(R.id.imageViewT_sub).performClick();
        assertEquals(254, bar(a, R.id.colorPickerSeekBarT).getProgress());
        assertEquals(254, CSImage2.sPenAlpha);

        // With size at 0, the sub button keeps it at 0 and does not go negative.
        bar(a, R.id.colorPickerSeekBarP).setProgress(0);
        a.findViewById(R.id.imageViewP_sub).performClick();
        assertEquals("0pt", text(d, R.id.colorPickerTextP));
    }

    @Test
    public void eraserSendsAlphaZeroAndTogglesBackToTheBar() {
        MainActivity a = start();
        // Alpha 200 is C8 and R, G, B 10, 20, 30 are 0A, 14, 1E, which later give the label
        // C80A141E.
        bars(a, 10, 20, 30, 200, 40);
        View eraser = a.findViewById(R.id.imageView_eraser);

        // Turning the eraser on sends colour 0 and alpha 0 but leaves the alpha bar at 200.
        eraser.performClick();
        assertEquals(" ERASER ", text(a.getWindow().getDecorView(), R.id.textView));
        assertEquals(0, CSImage2.sPenColor);
        assertEquals(0, CSImage2.sPenAlpha);
        assertEquals(200, bar(a, R.id.colorPickerSeekBarT).getProgress());

        // A second click turns the eraser off and sends the bar's alpha again.
        eraser.performClick();
        assertEquals("C80A141E", text(a.getWindow().getDecorView(), R.id.textView));
        assertEquals(200, CSImage2.sPenAlpha);

        eraser.performClick();
        // Moving a colour bar while the eraser is on sends R 11 as 0x0B with the bar's alpha 200,
        // so the next click turns the eraser on rather than off.
        bar(a, R.id.colorPickerSeekBarR).setProgress(11);
        assertEquals(0x0B141E, CSImage2.sPenColor);
        assertEquals(200, CSImage2.sPenAlpha);

        // A new panel keeps the eraser on and the bar at the user's alpha.
        eraser.performClick();
        // A second activity builds a new panel, which picks up the eraser state and alpha left by
        // the first.
        MainActivity b = start();
        assertEquals(200, bar(b, R.id.colorPickerSeekBarT).getProgress());
        assertEquals(" ERASER ", text(b.getWindow().getDecorView(), R.id.textView));
        b.findViewById(R.id.imageView_eraser).performClick();
        assertEquals(200, CSImage2.sPenAlpha);
    }

    @Test
    public void newPanelRestoresTheLastValues() {
        // The first activity only sets the bars; the second one must show the same five values.
        bars(start(), 1, 2, 3, 4, 5);
        MainActivity b = start();
        assertEquals(1, bar(b, R.id.colorPickerSeekBarR).getProgress());
        assertEquals(2, bar(b, R.id.colorPickerSeekBarG).getProgress());
        assertEquals(3, bar(b, R.id.colorPickerSeekBarB).getProgress());
        assertEquals(4, bar(b, R.id.colorPickerSeekBarT).getProgress());
        assertEquals(5, bar(b, R.id.colorPickerSeekBarP).getProgress());
        assertEquals("5pt", text(b.getWindow().getDecorView(), R.id.colorPickerTextP));
    }

    @Test
    public void oneFingerDragsAndASecondFingerStopsTheDrag() {
        // Touches land on the colour label, which leaves them to the panel; a bar would take them.
        View panel = start().findViewById(R.id.penSetting);
        // The drag moves the panel by the raw finger delta: x 100 to 130 gives +30 and y 20 to 10
        // gives -10.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 130, 10, 0));
        assertEquals(30f, panel.getTranslationX(), 0f);
        assertEquals(-10f, panel.getTranslationY(), 0f);

        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer index 1 is shifted into the action bits, so this is a second finger going down
        // with id 1.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_MOVE, 200, 30, 0));
        // After the second finger, the move to x 200 leaves the translation at 30, so the drag has
        // stopped.
        assertEquals(30f, panel.getTranslationX(), 0f);

        // A new DOWN starts a fresh drag; the 5 px move adds to the existing 30 and gives 35.
        panel.dispatchTouchEvent(MotionEvent.obtain(4, 4, MotionEvent.ACTION_DOWN, 200, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(4, 5, MotionEvent.ACTION_MOVE, 205, 20, 0));
        assertEquals(35f, panel.getTranslationX(), 0f);
    }

    @Test
    public void memoRowsShowIdTitleAndDate() {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is fixed so that the formatted date does not depend on the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
            ContentValues row = new ContentValues();
            // The title has a newline and 13 letters; the row shows abcdefghij, with the newline
            // gone and only the first ten letters kept.
            row.put("memotitle", "ab\ncdefghijklm");
            // 1700000000000 ms is 2023-11-14 22:13 UTC, which is 07:13 on the 15th at UTC+9.
            row.put("dateTime", 1700000000000L);
            helper.db.insert("memo", null, row);
            // The same ContentValues is reused, so the second row keeps the date and only its
            // title changes.
            row.put("memotitle", "short");
            helper.db.insert("memo", null, row);
            // Closing this helper lets the activity open the database on its own.
            helper.cleanup();

            ListView list = start().findViewById(R.id.memoList);
            View first = list.getAdapter().getView(0, null, list);
            // The first row inserted into a fresh table gets id 1.
            assertEquals("1", text(first, R.id.memoList_no));
            assertEquals("abcdefghij", text(first, R.id.memoList_title));
            assertEquals("2023/11/15 07:13", text(first, R.id.memoList_date));
            // The first row's view is passed back in as the recycled view for the second row.
            assertEquals("short", text(list.getAdapter().getView(1, first, list), R.id.memoList_title));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void databaseIsCreatedFromTheAssetAndDeletedOnlyWhileOpen() {
        Application app = RuntimeEnvironment.getApplication();
        DbHelper helper = new DbHelper(app);
        // The memo table must already exist once the helper's constructor returns.
        assertEquals(1, DatabaseUtils.longForQuery(helper.db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {"memo"}));
        // Deleting succeeds while the helper is open, and the file is removed from disk.
        assertTrue(helper.isDatabaseDelete(app));
        assertFalse(app.getDatabasePath("android_sqlite").exists());

        // A new helper recreates the file, and once it is closed, a delete attempt fails and
        // leaves the file in place.
        DbHelper closed = new DbHelper(app);
        closed.cleanup();
        assertNull(closed.db);
        assertFalse(closed.isDatabaseDelete(app));
        assertTrue(app.getDatabasePath("android_sqlite").exists());
    }
}
