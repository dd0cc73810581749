/*
 * Builds the mine page in Robolectric, finds the "我的文件" label by a recursive search of its view
 * tree, clicks the nearest clickable view at or above it, and checks that the next started
 * activity is the file manager.
 */
package hik.common.ebg.filemanager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hik.business.bbg.appportal.mine.MineActivity;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mine page lists the "my files" row of this module (asset addMineItem) and it opens the file manager. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesRowTest {

    /**
     * Depth-first, parent before children: returns the first TextView whose whole text equals the
     * given text, or null when no view in the tree matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void minePageRowOpensFileManager() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        View row = withText(mine.getWindow().getDecorView(), "我的文件");
        assertNotNull(row);
        // The label itself is usually not the click target; climbing parents reaches the row
        // container that holds the click listener.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Robolectric records started intents instead of launching them; this returns null when
        // nothing was started, and getComponent then throws.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(FilesManagerActivity.class.getName(), open.getComponent().getClassName());
    }
}
