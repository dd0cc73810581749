/*
 * Hosts a chart page in a WebView and bridges it both ways. setData pushes a string into the page
 * by calling its global setData function through a javascript: URL, and setOnElementClickListener
 * exposes a Java object the page can call back on element clicks. dispatchTouchEvent decides on
 * each move whether the chart or its scrolling parent owns the gesture, keeping the last touch
 * point across events in two fields. destroy tears the view down and must be the last call on an
 * instance. The nested classes and constants describe chart options and actions as plain data.
 */
package hik.business.ebg.hmphone.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.common.ebg.custom.utils.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

@Keep
public class EChartView extends WebView {

    /**
     * Raw screen coordinates of the previous ACTION_MOVE. ACTION_DOWN does not reset them, so the
     * first move of a gesture is measured from the end of the last gesture, or from -1 before any
     * move.
     */
    int lastMoveX = -1;

    int lastMoveY = -1;

    public EChartView(Context context) {
        this(context, null);
    }

    public EChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setDefaultFontSize(14);
        // JavaScript must be on for the javascript: URLs in setData and the injected click
        // interface to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        setWebChromeClient(new WebChromeClient());
    }

    public void setData(@Nullable String data) {
        AppLogger.debug("EChartView" + data);
        // 转义后作为单引号字符串传给页面脚本
        String escaped = data == null ? "" : data.replace("\\", "\\\\").replace("'", "\\'");
        String url = String.format(Locale.getDefault(), "javascript:setData('%s')", escaped);
        this.loadUrl(url);
    }


    @Override
    public void destroy() {
        // Detaches from the parent first so the view is out of the hierarchy before the WebView is
        // released.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Blanks the page and turns off scripting so nothing keeps running. super.destroy has to
        // come last because the WebView is unusable afterwards.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        super.destroy();
    }

    public void setOption(@Nullable Option option) {

    }

    public static final class DataSet {

    }

    public static final class Option {
        private List<Axis> series;
        private Axis       xAxis;
        private Axis       yAxis;
    }

    /**
     * Holds a type string and category labels. Option uses it for the series list as well as both
     * axes.
     */
    public static final class Axis {
        private String       type;
        private List<String> data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }

    /**
     * Source-only annotation grouping the two orientation strings. It carries no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orient {
        /**
         * 水平。
         */
        String HORIZONTAL = "horizontal";

        /**
         * 竖直。
         */
        String VERTICAL = "vertical";
    }

    public static final class ToolTip {

    }

    public static final int STYLE_RATIO_BAR = 1;

    public interface OnElementClickListener {

        /**
         * 元素点击。
         *
         * @param element 被点击元素。
         */
        void onElementClick(String element);
    }

    private OnElementClickListener mOnElementClickListener;





    public OnElementClickListener getOnElementClickListener() {
        return mOnElementClickListener;
    }

    /**
     * Passing null only unregisters the bridge. The page sees the object under the name
     * mOnElementClickListener. The wrapper reads the field when it is called, so its null check
     * covers a call arriving after the field is cleared. WebView invokes this callback on its
     * JavaScript bridge thread, not the UI thread.
     */
    public void setOnElementClickListener(OnElementClickListener mOnElementClickListener) {
        // 先移除原来的监听器
        if (this.mOnElementClickListener != null) {
            this.removeJavascriptInterface("mOnElementClickListener");
        }
        this.mOnElementClickListener = mOnElementClickListener;
        if (this.mOnElementClickListener != null) {
            // 设置新的监听器
            this.addJavascriptInterface(new OnElementClickListener() {
                @JavascriptInterface
                @Override
                public void onElementClick(String element) {
                    if (EChartView.this.mOnElementClickListener != null) {
                        EChartView.this.mOnElementClickListener.onElementClick(element);
                    }
                }
            }, "mOnElementClickListener");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        // ACTION_DOWN always claims the gesture, so the parent cannot intercept before the
        // direction is known.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveDistanceX = 0 + Math.abs(x - lastMoveX);
                int moveDistanceY = 0 + Math.abs(y - lastMoveY);
                lastMoveX = x;
                lastMoveY = y;
                // Ties count as horizontal. A step of dx 10, dy 4 keeps the chart in control,
                // while dx 3, dy 8 hands the gesture back to the parent and returns false without
                // passing the event to the WebView.
                if (moveDistanceX >= moveDistanceY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                break;
            default:
                break;

        }

        return super.dispatchTouchEvent(ev);
    }


    private void addJavaScript(){

        String jsStr = "javascript:(function){" +
                "  var imgs = document.getElementsByTagName(\"img\")" +
                "  for(var i = 0;i < imgs.length; i++){" +
                "    imgs[i].onclick = function(){" +
                "      window.mOnElementClickListener.onElementClick(this.id)" +
                "    }" +
                "  }" +
                "}";

        loadUrl(jsStr);

    }

    /**
     * ECharts 事件。
     */
    public static final class Action {

        /**
         * 选中图例。
         */
        public static final String LEGEND_SELECT = "legendSelect";
        /**
         * 取消选中图例。
         */
        public static final String LEGEND_UNSELECT = "legendUnSelect";
        /**
         * 图例开关。
         */
        public static final String LEGEND_TOGGLE_SELECT = "legendToggleSelect";
        /**
         * 高亮。
         */
        public static final String HIGHLIGHT = "highlight";
        /**
         * 取消高亮。
         */
        public static final String DOWNPLAY = "downplay";

        /**
         * Plain data for one chart action. dataIndex is a primitive, so an unset value reads 0 and
         * cannot be told apart from the first data item.
         */
        private String  type;
        private List<Integer> seriesIndex;
        private List<String>  seriesName;
        /**
         * 数据项 index。
         */
        private int dataIndex;
        /**
         * 图例名称。
         */
        private String  name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getSeriesIndex() {
            return seriesIndex;
        }

        public void setSeriesIndex(List<Integer> seriesIndex) {
            this.seriesIndex = seriesIndex;
        }

        public List<String> getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(List<String> seriesName) {
            this.seriesName = seriesName;
        }

        public int getDataIndex() {
            return dataIndex;
        }

        public void setDataIndex(int dataIndex) {
            this.dataIndex = dataIndex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
