/*
 * Drives the index view under Robolectric inside a real activity. setUp fills it with the 26
 * letters and records each reported position, and touchAt sends a single ACTION_DOWN to the inner
 * list. Rows are located from the static itemSize converted to pixels, so the tests rely on the
 * letters being laid out at that height.
 */
package com.dalsabex.hui.zaindex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsabex.hui.azindex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The A-Z side index: touching a letter reports its position and shows it in the pop. */
@RunWith(RobolectricTestRunner.class)
public class HuiAzIndexViewTest {

    private Activity activity;
    private HuiAzIndexView indexView;
    private final List<Integer> touched = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        indexView = new HuiAzIndexView(activity);
        List<Object> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        indexView.setDataList(letters);
        indexView.setOnIndexTouchListener(touched::add);
        activity.setContentView(indexView);
    }

    private void touchAt(float y) {
        View list = indexView.findViewById(R.id.list);
        long t = SystemClock.uptimeMillis();
        // Only a down event at x 5 is sent, with no up or cancel, so the pop is checked while the
        // touch is still held.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    private float rowCentre(int row) {
        float rowPx = HuiAzIndexView.itemSize * indexView.getResources().getDisplayMetrics().density;
        // Finds the centre of a zero-based row: with 16 px rows, row 2 spans 32 to 48 px and its
        // centre is 40.
        return rowPx * row + rowPx / 2;
    }

    @Test
    public void touchingALetterReportsItsPosition() {
        touchAt(rowCentre(2));

        assertEquals("[2]", touched.toString());
        assertEquals("C", ((TextView) indexView.findViewById(R.id.select_item)).getText().toString());
        assertEquals(View.VISIBLE, indexView.findViewById(R.id.pop_view).getVisibility());
    }

    @Test
    public void touchBelowTheLastLetterReportsNothing() {
        // Row 30 lies past the last of the 26 letters, so nothing is reported and the pop stays
        // hidden.
        touchAt(rowCentre(30));

        assertEquals("[]", touched.toString());
        assertEquals(View.INVISIBLE, indexView.findViewById(R.id.pop_view).getVisibility());
    }

    @Test
    public void aShortIndexAfterALongOneShowsFullSizeLetters() {
        List<Object> numbers = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            numbers.add(String.valueOf(i));
        }
        // The first view gets sixty entries before a three-letter view is built, to show that the
        // long list leaves the later view's rows at full size.
        indexView.setDataList(numbers);
        HuiAzIndexView shortIndex = new HuiAzIndexView(activity);
        shortIndex.setDataList(new ArrayList<>(Arrays.asList("A", "B", "C")));
        activity.setContentView(shortIndex);
        // Runs the pending layout on the main looper so the letter views have heights to check.
        ShadowLooper.idleMainLooper();

        View firstLetter = ((ViewGroup) shortIndex.findViewById(R.id.list)).getChildAt(0);
        assertEquals((int) (16 * activity.getResources().getDisplayMetrics().density), firstLetter.getHeight());
    }
}
