/*
 * Builds a two-entry dot-style timeline in a RecyclerView with MyAdapter and
 * DividerItemDecoration, lays it out at 1000 x 1000 px, and draws it onto a shadowed canvas. It
 * checks the offsets the decoration gives the rows and the circle and text draw calls it records.
 */
package com.dalsabex.hui.timelineview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** The timeline decoration spaces the rows as configured and draws each entry's node and time. */
@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void aDotTimelineIsSpacedAndDrawnFromItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TimeLineDataBean> entries = new ArrayList<>();
        for (String time : new String[] {"08:00", "09:30"}) {
            TimeLineDataBean entry = new TimeLineDataBean();
            entry.setDescription("巡检");
            entry.setTime(time);
            entries.add(entry);
        }
        DecorationConfig config = new DecorationConfig();
        // The dot style selects the circle node drawing that the circle assertion below checks.
        config.setStyleType(DecorationStyle.STYLE_DOT);
        DataBean data = new DataBean();
        data.setTimeLineDataBeans(entries);
        data.setDecorationConfig(config);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAdapter(data));
        list.addItemDecoration(new DividerItemDecoration(activity, data));
        activity.setContentView(list);
        // An exact measure and layout make the rows and offsets fixed numbers without waiting on
        // the looper.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        list.draw(canvas);

        // The second row starts 200 px from the left, which is the left offset the decoration
        // reserves for the timeline.
        assertEquals(200, list.getChildAt(1).getLeft());
        // 50 px is the top offset given to the second row.
        assertEquals(50, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)));
        ShadowCanvas shadow = shadowOf(canvas);
        // The first circle recorded on the canvas must be drawn in the colour #E62428.
        assertEquals(Color.parseColor("#E62428"), shadow.getDrawnCircle(0).paint.getColor());
        // The test expects the second text drawn on the canvas to be the second entry's time,
        // 09:30.
        assertEquals("09:30", shadow.getDrawnTextEvent(1).text);
    }
}
