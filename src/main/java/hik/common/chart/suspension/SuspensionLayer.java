/*
 * Renders the popup list to a bitmap without attaching any view to the screen. The constructor
 * inflates a layout holding a vertical RecyclerView and sets a SuspensionAdapter on it.
 * renderToBitmap then loads the data, measures the layout at an exact width with a height of at
 * most 10000px, lays it out, and draws it into a new ARGB_8888 bitmap for the caller to paint.
 */
package hik.common.chart.suspension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;

import java.util.List;

public class SuspensionLayer {

    private Context context;

    private View layoutView;

    private RecyclerView recyclerView;

    private SuspensionAdapter adapter;

    public SuspensionLayer(Context context) {
        this.context = context;
        initView();
        initRecycler();
    }

    private void initView() {
        // Inflated with no parent; the view is never attached, so renderToBitmap must measure and
        // lay it out by hand.
        layoutView = LayoutInflater.from(context).inflate(R.layout.suspension_layer, null);
        recyclerView = layoutView.findViewById(R.id.value_list);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SuspensionAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call adds another decoration, and RecyclerView adds up the offsets from all of them.
     */
    public void addItemSpacing(final int spacing) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // No gap above the first row. The gap is only put between rows.
                if (itemPosition != 0) {
                    outRect.top = spacing;
                }
            }
        });
    }

    /**
     * The given string goes to the adapter as the unit appended to each value, not as the list
     * title.
     */
    public void setTitle(String title) {
        adapter.setUnit(title);
    }

    public Bitmap renderToBitmap(int width, String title, List<ItemChartBean> itemChartBeans) {
        // setData removes disabled items from itemChartBeans itself.
        adapter.setData(title, itemChartBeans);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Lets the content decide its height, capped at 10000px.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        layoutView.measure(widthMeasureSpec, heightMeasureSpec);
        layoutView.layout(0, 0, layoutView.getMeasuredWidth(), layoutView.getMeasuredHeight());
        int height = layoutView.getHeight();
        Bitmap resultBitmap = null;
        // Returns null when the width is not positive or when layout gives a height of 0.
        if (width > 0 && height > 0) {
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            layoutView.draw(canvas);
        }
        return resultBitmap;
    }

}
