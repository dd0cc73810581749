/*
 * Draws a vertical timeline beside each RecyclerView item: a dot or icon per entry, line segments
 * above and below it, and in dot style the entry's time text to the left. getItemOffsets reserves
 * left and top space for these. onDraw then walks the visible children and maps each to its
 * adapter position to look up the entry in the shared DataBean. Entries at or before the divide
 * position use the past paint and later ones the future paint, with the upper segment switching
 * one entry later. getItemOffsets writes the itemTop field and drawTopLine reads it, so it holds
 * whatever value the last offset call set.
 */
package com.dalsabex.hui.timelineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @ClassName: DividerItemDecoration
 * @Description: the default item decoration class
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The drawing rules below index the timeline list by adapter position, so they hold while the
     * list is scrolled.
     */
    private String tag = "DividerItemDecoration";

    /**
     * Shared with MyAdapter; its entry list needs an element for every adapter position that gets
     * drawn.
     */
    private DataBean dataBean;
    /**
     * item Left space
     */
    private int itemLeft;
    /**
     * item Top space
     */
    private int itemTop;
    /**
     * circle radius
     */
    private int circleRadius;
    private boolean shiftText = false;
    private int styleType;
    /**
     * previous item color
     */
    private Paint primaryPaint;
    /**
     * future item color
     */
    private Paint futurePaint;
    /**
     * date time color
     */
    private Paint textPaint;
    /**
     * Used only to load icon bitmaps in drawDot.
     */
    private Context context;

    public DividerItemDecoration(Context context, DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        // Spacing, radius, style and colors are read once here, so later config changes are not
        // seen. The one exception is the top interval, which getItemOffsets rereads on every call.
        DecorationConfig config = dataBean.getDecorationConfig();
        itemLeft = config.getItemViewLeftinterval();
        circleRadius = config.getCircleRadius();
        styleType = config.getStyleType();
        primaryPaint = new Paint();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color makes this constructor fail.
        primaryPaint.setColor(Color.parseColor(config.getPastColor()));
        futurePaint = new Paint();
        futurePaint.setColor(Color.parseColor(config.getFutureColor()));
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor(config.getTimeColor()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first item gets a 16 dp top gap instead of the configured interval.
        if (parent.getChildAdapterPosition(view)==0){
            /**
             *the first item
             */
            itemTop = DpConverter.dp2px(parent.getContext(),16);
        } else {
            itemTop = dataBean.getDecorationConfig().getItemViewTopinterval();
        }
        if (styleType==DecorationStyle.STYLE_DOT){
            // Dot style reserves the whole left interval (200 by default) for the timeline and the
            // date text drawn outside the item.
            outRect.set(itemLeft,itemTop,0,0);
        } else if (styleType==DecorationStyle.STYLE_DATE){
            /**
             *使用画笔计算时间的长度，然后来确定出来的位置
             */
            float mTextWidth = textPaint.measureText("09/13 12:13:11");

            // In date style MyAdapter shows the time inside the item, so the left offset is
            // reduced by a sample timestamp's width. With the default 200 and a 150 px sample, the
            // offset is 50. It goes negative when the sample is wider than itemLeft.
            outRect.set((int) (itemLeft-mTextWidth),itemTop,0,0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // getChildCount counts only the attached children, so only items currently laid out are
        // decorated.
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            /**
             * the item View
             */
            View view = parent.getChildAt(i);
            // The timeline runs 16 dp left of each item, and the node's centre sits 10 dp below
            // the item's top.
            float left = view.getLeft()-DpConverter.dp2px(parent.getContext(),16);
            float top = view.getTop()+DpConverter.dp2px(parent.getContext(),10);
            if (styleType==DecorationStyle.STYLE_DOT){
                /**
                 * 画点
                 */
                drawDot(c,parent.getChildAdapterPosition(view),left,top);
                /**
                 * 画线
                 */
                drawTopLine(c,parent,parent.getChildAdapterPosition(view),view,left,top);
                // state.getItemCount is the adapter's total, which lets drawBottomLine recognise
                // the last entry even when only part of the list is visible.
                drawBottomLine(c,parent,state.getItemCount(),parent.getChildAdapterPosition(view),view,left,top);
                /**
                 * 画时间文字
                 */
                drawDate(c,parent,view,top);
            } else if (styleType==DecorationStyle.STYLE_DATE){
                //文字和节点重合位置偏移量
                if (shiftText){
                    left-=12;
                }
                /**
                 * 画线
                 */
                drawTopLine(c,parent,parent.getChildAdapterPosition(view),view,left,top);
                // In this style both segments are drawn before the dot, so the dot paints over the
                // line ends.
                drawBottomLine(c,parent,state.getItemCount(),parent.getChildAdapterPosition(view),view,left,top);
                /**
                 * 画点
                 */
                drawDot(c,parent.getChildAdapterPosition(view),left,top);
            }
        }

    }

    /**
     * 画点
     * @param c
     * @param i
     * @param left
     * @param top
     */
    private void drawDot(Canvas c, int i, float left, float top) {
        /**
         *先看传入了图标没有
         */
        if (dataBean.getTimeLineDataBeans().get(i).getImage()!=0){
            // The icon is decoded from the resource id on each draw and centred on the node point
            // in place of the circle. getWidth()/2 is integer division, so odd sizes round down.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),dataBean.getTimeLineDataBeans().get(i).getImage());
            c.drawBitmap(bitmap,left-bitmap.getWidth()/2,top-bitmap.getHeight()/2,null);
        }
        else {
            // With dividePosition 1, entries 0 and 1 get the past paint, and entry 2 onward gets
            // the future paint.
            if (i<=dataBean.getDecorationConfig().getDividePosition()){
                c.drawCircle(left,top,circleRadius,primaryPaint);
            } else {
                c.drawCircle(left,top,circleRadius,futurePaint);
            }
        }
    }

    /**
     * 画上方直线
     * @param c
     * @param parent
     * @param i
     * @param view
     * @param left
     * @param top
     */
    private void drawTopLine(Canvas c, RecyclerView parent, int i, View view, float left, float top) {
        /**
         * make top line
         */
        float startX = left;
        /**
         * the item View top
         */
        float startY = view.getTop()-itemTop;
        float stopX = left;
        // After the 6 dp subtraction below, the segment stops short of the circle's top edge,
        // leaving a gap around the dot.
        float stopY = top-circleRadius;
        /**
         * 第一个不画
         */
        if (i==0){

        } else {
            // The upper segment leads into entry i, so the past color reaches one entry further.
            // With dividePosition 1, the segments above entries 1 and 2 are past-colored and the
            // one above entry 3 is not.
            if (i<=dataBean.getDecorationConfig().getDividePosition()+1){
                /**
                 * 已播放
                 */
                c.drawLine(startX,startY,stopX,stopY-DpConverter.dp2px(parent.getContext(),6),primaryPaint);
            } else {
                /**
                 * 未播放
                 */
                c.drawLine(startX,startY,stopX,stopY-DpConverter.dp2px(parent.getContext(),6),futurePaint);
            }
        }
    }

    /**
     *
     * 画下方直线
     * @param c
     * @param parent
     * @param itemCount
     * @param i
     * @param view
     * @param left
     * @param top
     */
    private void drawBottomLine(Canvas c, RecyclerView parent, int itemCount, int i, View view, float left, float top) {
        /**
         * make bottom line
         */
        float startX = left;
        // Starts at the circle's bottom edge; 6 dp is added when drawing to leave a gap below the
        // dot.
        float startY = top+circleRadius;
        /**
         * the item View bottom
         */
        float stopX = left;
        // Runs to the item's bottom, which is where the next item's upper segment begins when its
        // top offset equals itemTop.
        float stopY = view.getBottom();
        /**
         * 最后一个下面不画
         */
        if (i==itemCount-1){

        } else {
            /**
             * 从第一个画到中间
             */
            if (i<=dataBean.getDecorationConfig().getDividePosition()){
                // With dividePosition 1, the segments below entries 0 and 1 are past-colored,
                // matching the past-colored segment above entry 2.
                c.drawLine(startX,startY+DpConverter.dp2px(parent.getContext(),6),stopX,stopY,primaryPaint);
            } else {
                /**
                 * 其它的是和两个点相同的值
                 */
                c.drawLine(startX,startY+DpConverter.dp2px(parent.getContext(),6),stopX,stopY,futurePaint);
            }
        }
    }

    /**
     * 画时间文字
     * @param c
     * @param parent
     * @param view
     * @param top
     */
    private void drawDate(Canvas c, RecyclerView parent, View view, float top) {
        /**
         * the item position({@link RecyclerView#getChildAdapterPosition})
         */
        int position = parent.getChildAdapterPosition(view);
        /**
         *revise distance
         */
        float textTop = top+DpConverter.dp2px(parent.getContext(),5);
        /**
         *date time text
         */
        String textTime = dataBean.getTimeLineDataBeans().get(position).getTime();
        /**
         *width of the sample date text
         */
        float mTextWidth = textPaint.measureText("09/13 12:13:11");

        // The text starts the sample width plus 32 dp left of the item. A time as long as the
        // sample therefore ends 16 dp before the timeline, which sits 16 dp left of the item.
        // Longer strings run closer to it.
        c.drawText(textTime,view.getLeft()-DpConverter.dp2px(parent.getContext(),32)-mTextWidth,textTop,textPaint);
    }

}
