/*
 * Lays out a set of selectable text tags that wrap onto new lines, and marks the selected one with
 * the brand color and a checked background. setLabels builds one TextView per LevelBean into
 * mLabelList at the same index as in mLabels, which notifyLabel and getSelectPosition rely on. A
 * click stores the bean in mLabelSelected, repaints every tag and reports its index to the
 * LabelClickListener. onMeasure and onLayout share one wrapping rule: a tag stays on the current
 * line while it fits in the view width less LEFT_RIGHT_SPACE, with LEFT_RIGHT_SPACE between tags
 * and ROW_SPACE between lines.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LineBreakLayout extends ViewGroup {
    // 标签存储集合
    private List<TextView> mLabelList = new ArrayList<>();
    // 左右间隙
    private int LEFT_RIGHT_SPACE;
    // 行间隙
    private int ROW_SPACE;
    // 标签实体类集合
    private List<LevelBean> mLabels;
    //当前tab被选中的标签
    private LevelBean mLabelSelected;
    // 点击回调接口
    private LabelClickListener mListener;



    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.patrolphone_LineBreakLayout);
        // Both gaps are read in pixels from the XML attributes and default to 12 px when not set.
        LEFT_RIGHT_SPACE = a.getDimensionPixelSize(R.styleable.patrolphone_LineBreakLayout_patrolphone_space, 12);
        ROW_SPACE = a.getDimensionPixelSize(R.styleable.patrolphone_LineBreakLayout_patrolphone_rowSpace, 12);
        a.recycle();
    }



    /***
     * 设置标签数据
     *
     * @param labels
     * @param append 追加 true替换 false
     */
    public void setLabels(List<LevelBean> labels, boolean append) {
        // Every existing tag view is dropped on each call, and the whole list, including earlier
        // items when appending, is rebuilt below.
        removeAllViews();
        if (mLabels == null) {
            mLabels = new ArrayList<>();
        }
        if (append) {
            mLabels.addAll(labels);
        } else {
            // Replacing keeps the caller's own list object, so a later append adds into that same
            // list.
            mLabels = labels;
        }
        //初始化操作
        if (mLabels != null && mLabels.size() > 0) {
            // The first bean becomes selected only when nothing has been selected yet.
            if(mLabelSelected == null) {
                mLabelSelected = mLabels.get(0);
            }
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            mLabelList.clear();
            //填赋值
            for (final LevelBean bean : mLabels) {
                View view = mInflater.inflate(R.layout.patrolphone_item_lable, null);
                TextView tv = (TextView) view;
                mLabelList.add(tv);
                String itemText = bean.getItemName();
                if(itemText!=null) {
                    // Names longer than 10 characters are cut to their first 10 plus "...", so a
                    // 12-character name shows as 13 characters; a null name is passed to setText
                    // as is.
                    if (itemText.length() > 10) {
                        itemText = itemText.substring(0, 10) + "...";
                    }
                }
                tv.setText(itemText);
                if(mLabelSelected.equals(bean)) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_brand));
                    tv.setBackground(ContextCompat.getDrawable(getContext()  ,  R.drawable.patrolphone_line_break_layout_checkon));
                }else {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
                    tv.setBackground(ContextCompat.getDrawable(getContext()  ,  R.drawable.patrolphone_res_grey_12_box));
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLabelSelected = bean;
                        notifyLabel();
                        if(mListener!=null){
                            // The reported position is the index of the first bean equal to the
                            // selection.
                            mListener.onLabelClick(getSelectPosition());
                        }
                    }
                });
                addView(view);
            }
        }



    }

    /**
     * 外部传入标签为空
     * @return
     */
    public boolean isLabelNull(){
        if(mLabels==null || mLabels.size()==0){
            return true;
        }
        return false;
    }


    /**
     * 更新选中状态
     */
    private void notifyLabel(){
        // Requires mLabels and mLabelSelected to be set and mLabelList to match mLabels in size
        // and order, as setLabels leaves them.
        for (int i = 0; i < mLabels.size(); i++) {
            if (mLabelSelected.equals(mLabels.get(i))) {
                mLabelList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.hui_brand));
                mLabelList.get(i).setBackground(ContextCompat.getDrawable(getContext()  ,  R.drawable.patrolphone_line_break_layout_checkon));
            }else {
                mLabelList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
                mLabelList.get(i).setBackground(ContextCompat.getDrawable(getContext()  ,  R.drawable.patrolphone_res_grey_12_box));
            }
        }
    }

    /**
     * 获取选中开关
     * @return
     */
    private int getSelectPosition(){
        for (int i = 0; i < mLabels.size(); i++) {
            if (mLabelSelected.equals(mLabels.get(i))) {
                return i;
            }
        }
        // Falls back to 0 when no bean equals the selection.
        return 0;
    }

    /**
     * 设置开关选择的标签
     * @param position
     */
    public void setSelectPosition(int position){
        // position must lie within mLabels; this change from code does not call the listener.
        mLabelSelected = mLabels.get(position);
        notifyLabel();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the wrapping below needs their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The mode is read from heightMeasureSpec; when it is EXACTLY, the given height is kept
        // and only the width comes from widthMeasureSpec.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int mWidthUsed = 0;
            int mHeightUsed = 1;
            int childCount = getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                int totalWidth = width;
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    int viewWidth = child.getMeasuredWidth();
                    if (totalWidth - LEFT_RIGHT_SPACE >= viewWidth) {
                        mWidthUsed = totalWidth - viewWidth;
                    } else {
                        mHeightUsed++;
                        mWidthUsed = width - viewWidth;
                    }
                    totalWidth = mWidthUsed - LEFT_RIGHT_SPACE;
                }
                View childAt = getChildAt(0);
                // Assumes every tag is as tall as the first: lines times child height, plus
                // ROW_SPACE between lines.
                height = childAt.getMeasuredHeight() * mHeightUsed + ROW_SPACE * (mHeightUsed - 1);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        int layoutWidth = 0, layoutHeight = 0, row = 0;
        View mChildView;
        for (int i = 0; i < childNum; i++) {
            mChildView = getChildAt(i);
            int viewWidth = mChildView.getMeasuredWidth();
            int viewHeight = mChildView.getMeasuredHeight();
            // Same fit rule as onMeasure, with layoutWidth as the right edge of the current tag;
            // at width 300 with 100-px tags, the third reaches 324 > 288 and moves to row 1 at x
            // 0..100.
            layoutWidth += viewWidth;
            layoutHeight = row * (viewHeight + ROW_SPACE) + viewHeight;
            if (layoutWidth > r - l - LEFT_RIGHT_SPACE) {
                layoutWidth = viewWidth;
                row++;
                layoutHeight = row * (viewHeight + ROW_SPACE) + viewHeight;
            }
            mChildView.layout(layoutWidth - viewWidth, layoutHeight - viewHeight, layoutWidth, layoutHeight);
            // The gap is added after each tag so the next one starts LEFT_RIGHT_SPACE to the
            // right.
            layoutWidth += LEFT_RIGHT_SPACE;
        }
    }

    /**
     * 设置标签点击事件监听器
     *
     * @param listener
     */
    public void setLabelListener(LabelClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 标签点击事件监听器接口
     */
    public interface LabelClickListener {
        void onLabelClick(int position);
    }
}
