/*
 * Draws CoordinateChartView and RadarView into real bitmaps under native graphics at fixed sizes,
 * then checks what they computed and how they react to taps. A probe layer added next to the line
 * layer exposes the AxisState the chart shares with its layers. After a draw, a test can therefore
 * read the axis start, column width, scale maximum and visible column count. Taps are simulated as
 * a down/up pair dispatched at chosen coordinates.
 */
package hik.common.chart.coordinate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hik.common.chart.bean.ChartBean;
import hik.common.chart.bean.ItemValue;
import hik.common.chart.coordinate.line.LineCoordinate;
import hik.common.chart.radar.RadarView;

/** The statistics line chart: series drawn, legend listed, a tapped column reported by its label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoordinateChartViewTest {

    /** A layer that keeps the axis the chart hands its layers. */
    static class AxisProbe extends Coordinate {
        /**
         * The probe is built like any other layer, from a context only.
         */
        AxisProbe(android.content.Context context) {
            super(context);
        }

        /**
         * Every override is empty, so the probe adds no paint or drawing; it exists only to read
         * the axis.
         */
        @Override
        public void initPaints(android.content.Context context) {
        }

        @Override
        public void onSizeChanged(int w, int h) {
        }

        @Override
        public void drawSeries(Canvas canvas) {
        }

        @Override
        public void drawHighlight(Canvas canvas, int index, List<hik.common.chart.bean.ItemChartBean> items) {
        }

        /**
         * Returns the inherited chart field, which holds the axis state that the view fills in
         * during layout and drawing.
         */
        AxisState axis() {
            return chart;
        }
    }

    @Test
    public void tappingAColumnReportsItsLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinateChartView chart = new CoordinateChartView(activity);
        chart.addLayer(new LineCoordinate(activity));
        AxisProbe probe = new AxisProbe(activity);
        chart.addLayer(probe);
        RecyclerView legend = new RecyclerView(activity);
        // The legend is bound before any data is set, so filling it must happen later, from the
        // chart data.
        chart.bindLegendView(legend);
        List<String> clicks = new ArrayList<>();
        chart.setOnItemClickListener((title, selection) -> clicks.add(title + ":" + selection));

        ChartBean bean = new ChartBean();
        Map<String, ItemValue> series = new LinkedHashMap<>();
        // Two series of three values each; the largest raw value is 33.
        series.put("一区", new ItemValue("#FF4424", Arrays.asList(10.0, 33.0, 20.0)));
        series.put("二区", new ItemValue("#0C75FF", Arrays.asList(0.0, 5.0, 12.0)));
        bean.setValueMap(series);
        bean.setxAxisList(Arrays.asList("一月", "二月", "三月"));
        bean.setVerUnit("单位：%");
        chart.setChartList(bean);

        // Exact 720 by 400 specs keep the computed axis positions the same on every run.
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The legend has one row per series key, two here.
        assertEquals(2, legend.getAdapter().getItemCount());

        AxisState axis = probe.axis();
        // Columns start at startX and are itemWidth wide, so startX plus 1.5 widths is the centre
        // of column index 1; with startX 40 and itemWidth 200, that gives x = 340.
        float middleColumn = axis.startX + axis.itemWidth * 1.5f;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middleColumn, 200, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, middleColumn, 200, 0));
        // Drawing again before the check means a click reported while the highlight is drawn is
        // also counted.
        chart.draw(canvas);

        // The listener receives the x label of the tapped column and its zero-based index.
        assertEquals("[二月:1]", clicks.toString());
        // The scale top is 36 for a largest value of 33, so the axis maximum is not simply the
        // data maximum.
        assertEquals(36.0, axis.maxValue, 0.0);
    }

    @Test
    public void eightDaysDrawWhileTheLineAppears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinateChartView chart = new CoordinateChartView(activity);
        chart.addLayer(new LineCoordinate(activity));
        AxisProbe probe = new AxisProbe(activity);
        chart.addLayer(probe);
        ChartBean bean = new ChartBean();
        Map<String, ItemValue> series = new LinkedHashMap<>();
        // Eight values against eight day labels.
        series.put("一区", new ItemValue("#FF4424", Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0)));
        bean.setValueMap(series);
        bean.setxAxisList(Arrays.asList("1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日"));
        chart.setChartList(bean);

        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)));

        // With eight columns in 720 pixels, only seven count as visible while the line is
        // appearing.
        assertEquals(7, probe.axis().visibleCount);
    }

    @Test
    public void aRadarAskedForItsFloatingBoxKeepsItAfterATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Turns on the radar's floating box through the same attribute a layout file would set.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(hik.common.chart.R.attr.chartphone_radar_show_suspension_layer, "true").build();
        RadarView radar = new RadarView(activity, attrs);
        ChartBean bean = new ChartBean();
        Map<String, ItemValue> series = new LinkedHashMap<>();
        series.put("一区", new ItemValue("#FF4424", Arrays.asList(10.0, 30.0, 20.0, 40.0)));
        bean.setValueMap(series);
        bean.setxAxisList(Arrays.asList("安全", "质量", "进度", "环境"));
        radar.setChartList(bean);
        radar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        radar.layout(0, 0, 720, 720);
        // Lets the radar's posted work and animations run for a second before the baseline
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap plain = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        radar.draw(new Canvas(plain));

        long t = SystemClock.uptimeMillis();
        // The tap lands at (380, 300), slightly right of and above the centre (360, 360) of the
        // 720 by 720 view.
        radar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 380, 300, 0));
        radar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 380, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap tapped = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        radar.draw(new Canvas(tapped));

        // sameAs compares the pixels, so the two drawings must differ a second after the tap.
        assertFalse("a second after the tap the floating box is still shown", plain.sameAs(tapped));
    }
}
