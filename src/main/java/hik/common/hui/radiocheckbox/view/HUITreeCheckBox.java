/*
 * Shows a collapsible group: a header with a three-state icon (status 1 all, 2 part, 3 none) above
 * a container of HUITreeCheckButton rows, one row per child bean. setCheckBoxData must be called
 * first, since it binds the HUICheckParentBean, builds the rows in list order and gives each one a
 * generated id. Releasing a touch on the header changes the whole group through updateChildren,
 * which writes the check flags into the bean and then pushes them back into every row. A row's own
 * tap arrives in onCheckedChanged, which updates that bean entry, counts the checked children to
 * set the parent status, and reports the child's index to the outer listener. The bound bean is
 * the shared state, and getCheckResult returns it.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.bean.HUICheckParentBean;

/**
 * Description: 树形多选框
 * <p>
 * <p>
 * 本树状结构包含:
 * 父节点全选/半选/全不选;
 * 可收起/展开的子节点
 */


public class HUITreeCheckBox extends LinearLayout implements HUITreeCheckButton.OnChildCheckedChangeListener {
    private final String logTag = "HuiTreeCheckBox-->";

    private Context context;
    private ImageView moreIcon;
    private ImageView statusIcon;
    private TextView titleView;
    private TextView tipView;
    private LinearLayout childContainer;
    private LinearLayout titleLayout;

    private int allSelectedRes;//父节点全选图标
    private int partSelectedRes;//父节点半选图标
    private int noneSelectedRes;//父节点全不选图标
    /**
     * Icon the more button shows at start, and after toggleChildren expands the children.
     */
    private int moreChildRes;
    private int backParentRes;//收起
    /**
     * These stay 0 until setChildSelectIcon is called, and HUITreeCheckButton ignores a pair of
     * zeros, so rows then keep their own styled icons.
     */
    private int childSelectedRes;
    private int childUnselectedRes;

    /**
     * Header background while it is pressed; whiteColor restores it on up or cancel.
     */
    private int selectBgColor;
    private int whiteColor;

    private HUICheckParentBean parentBean;
    private OnCheckedChangeListener listener;
    /**
     * Read and flipped by toggleChildren; setCheckBoxData forces it to true.
     */
    private boolean expanded = false;//默认是隐藏子view

    public HUITreeCheckBox(Context context) {
        this(context, null);
    }

    public HUITreeCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUITreeCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must be read before initViews, because initViews puts moreChildRes on the
        // more icon.
        initAttributes(attrs);

        initViews();
    }

    private void initAttributes(AttributeSet attrs) {
        //TypedArray是一个数组容器
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUITreeCheckBox);
        // Each icon falls back to the bundled mipmap when the XML or style does not set it.
        allSelectedRes = typedArray.getResourceId(R.styleable.HUITreeCheckBox_hui_tree_checkbox_check_all_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_selected);
        partSelectedRes = typedArray.getResourceId(R.styleable.HUITreeCheckBox_hui_tree_checkbox_check_part_res_id, R.mipmap.hui_radiocheckbox_icon_half_checked);
        noneSelectedRes = typedArray.getResourceId(R.styleable.HUITreeCheckBox_hui_tree_checkbox_check_none_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_unselected);
        moreChildRes = typedArray.getResourceId(R.styleable.HUITreeCheckBox_hui_tree_checkbox_more_child_res_id, R.mipmap.hui_radiocheckbox_icon_more_child);
        backParentRes = typedArray.getResourceId(R.styleable.HUITreeCheckBox_hui_tree_checkbox_back_parent_res_id, R.mipmap.hui_radiocheckbox_icon_back_parent);

        // The colors come from library resources, not from attributes, so they cannot be set per
        // instance.
        selectBgColor = getResources().getColor(R.color.hui_radiocheck_background_select);
        whiteColor = getResources().getColor(R.color.hui_white);
        //typedArray一定要释放掉
        typedArray.recycle();
    }

    private void initViews() {
        // Inflates the header and the child container into this LinearLayout; the findViewById
        // lookups below need that layout's ids.
        inflate(context, R.layout.hui_tree_checkbox_layout_parent, this);

        statusIcon = (ImageView) findViewById(R.id.hui_tree_checkbox_iv_three_status);
        titleView = (TextView) findViewById(R.id.hui_tree_checkbox_tv_title);
        tipView = (TextView) findViewById(R.id.hui_tree_checkbox_tv_tip);
        moreIcon = (ImageView) findViewById(R.id.hui_tree_checkbox_iv_more);
        childContainer = (LinearLayout) findViewById(R.id.hui_tree_checkbox_ll_childview_container);
        titleLayout = (LinearLayout) findViewById(R.id.hui_tree_checkbox_ll_title);

        moreIcon.setImageResource(moreChildRes);
        // Children start hidden, which matches expanded = false.
        childContainer.setVisibility(GONE);

        // A click on the more icon is consumed by the icon and only shows or hides the children;
        // other touches on the box reach onTouchEvent.
        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChildren();
            }
        });
    }


    /**
     * Returns true for every action so that after DOWN the box keeps getting MOVE and UP. The
     * header is tinted while pressed, only UP changes the selection, and CANCEL just clears the
     * tint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.w(logTag, "\u6309\u4e0b");
            titleLayout.setBackgroundColor(selectBgColor);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //啥都不做
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.w(logTag, "\u62ac\u8d77");
            titleLayout.setBackgroundColor(whiteColor);

            //1.父节点改变状态
            //2.刷新子view状态
            updateChildren();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            titleLayout.setBackgroundColor(whiteColor);
            //被打断
        }
        return true;
    }

    /**
     * 全选全不选:对内,对外(赋值)
     */
    private void updateChildren() {
        // Moves the group to its next state: all (1) becomes none (3), while part (2) and any
        // other value become all (1). For example, a group at status 2 with children [true, false]
        // ends at status 1 with [true, true]. Does nothing before a bean is bound.
        if (parentBean == null) {
            return;
        }
        if (parentBean.getStatus() == 1) {
            //反选:全选--->全不选,子view全部为未选中状态,赋值给bean数据
            parentBean.setStatus(3);
            statusIcon.setImageResource(noneSelectedRes);

            // Bean entries are indexed by row position, which relies on setCheckBoxData adding one
            // row per bean in the same order.
            for (int i = 0; i < childContainer.getChildCount(); i++) {
                parentBean.getChildren().get(i).setChecked(false);
            }
        } else if (parentBean.getStatus() == 2) {
            //部分到全选
            //全部选中
            parentBean.setStatus(1);
            statusIcon.setImageResource(allSelectedRes);

            for (int i = 0; i < childContainer.getChildCount(); i++) {
                parentBean.getChildren().get(i).setChecked(true);
            }
        } else {
            //全不选--->全选,子view全部为选中状态,赋值给bean数据
            parentBean.setStatus(1);
            statusIcon.setImageResource(allSelectedRes);

            for (int i = 0; i < childContainer.getChildCount(); i++) {
                parentBean.getChildren().get(i).setChecked(true);
            }
        }

        //再根据bean的状态刷新子view
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            // Rebinding each row makes its checked flag and icon follow the bean; without this
            // step the rows would still show the old selection.
            if (childContainer.getChildAt(i) instanceof HUITreeCheckButton) {
                ((HUITreeCheckButton) childContainer.getChildAt(i)).setItemData(parentBean.getChildren().get(i));
            }
        }

    }

    private void toggleChildren() {
        // Flips the container's visibility and swaps the more icon between backParentRes and
        // moreChildRes, keeping expanded in step with what is shown.
        if (expanded) {
            // 已经展开,隐藏
            childContainer.setVisibility(View.GONE);
            moreIcon.setImageResource(backParentRes);
            expanded = false;
        } else {
            // 已经折叠,展开
            childContainer.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(moreChildRes);
            expanded = true;
        }
    }

    /**
     * 子view的点击回调
     *
     * @param childButton
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(HUITreeCheckButton childButton, boolean isChecked) {
        // Stays -1 if no row id matches, and is passed to the listener as -1.
        int index = -1;

        // Finds the tapped row by the view id that setCheckBoxData assigned; the position found is
        // also the index into the bean's child list.
        for(int i = 0; i < childContainer.getChildCount(); ++i) {
            //找到是哪个子view点了,再赋值给parentBean对应位置的子项
            if (childContainer.getChildAt(i).getId() == childButton.getId()) {
                Log.w(logTag, "\u5339\u914d\u5230id="+childButton.getId()+"i="+i);
                parentBean.getChildren().get(i).setChecked(isChecked);

                // Recounts every child instead of adding or subtracting one, so the parent state
                // is right whatever it was before. Example: with three children and two checked,
                // sum is 2, which is neither 0 nor 3, so the status becomes 2 and the partial icon
                // shows.
                int sum = 0;
                for(int j = 0; j < parentBean.getChildren().size(); ++j) {
                    boolean isCheck = parentBean.getChildren().get(j).isChecked();

                    if(isCheck)
                        sum++;
                }

                if(sum==0){
                    statusIcon.setImageResource(noneSelectedRes);
                    parentBean.setStatus(3);
                }else if(sum==parentBean.getChildren().size()){
                    statusIcon.setImageResource(allSelectedRes);
                    parentBean.setStatus(1);
                }else{
                    statusIcon.setImageResource(partSelectedRes);
                    parentBean.setStatus(2);
                }

                index=i;
            }else{
                Log.w(logTag,"\u6ca1\u5339\u914d\u5230id");
            }


        }

        // 对外回调
        if (listener != null) {
            // Reports the child's new state and its position in the bean list.
            listener.onCheckedChanged(this, isChecked, index);
        }
    }

    //绑定数据
    public void setCheckBoxData(HUICheckParentBean huiCheckParentBean) {
        // Removing the old rows first keeps repeated calls from stacking children. The container
        // is shown and expanded set to true even when the data is then rejected.
        this.parentBean = huiCheckParentBean;
        childContainer.removeAllViews();

        childContainer.setVisibility(View.VISIBLE);
        expanded = true;

        //数据为空或者子view的list为空,则不处理
        if (parentBean == null || parentBean.getChildren() == null || parentBean.getChildren().size() == 0) {
            Log.w(logTag, "huiCheckParentBean\u4e3a\u7a7a\u6216\u8005\u5b50view\u7684list\u4e3a\u7a7a\uff0c\u5219\u4e0d\u5904\u7406");
            return;
        }

        //设置组的名称
        if (!TextUtils.isEmpty(parentBean.getTitle())) {
            // Only a non-empty title is written, so an empty one leaves the header text as it was;
            // the tip below follows the same rule.
            Log.w(logTag, "huiCheckboxTvTitle=" + titleView.toString() + "huiCheckParentBean.getTitle()=" + parentBean.getTitle()) ;
            titleView.setText(parentBean.getTitle());
        }

        //设置组的数量
        if (!TextUtils.isEmpty(parentBean.getTip()))
            tipView.setText(parentBean.getTip());

        //设置组选资源符
        switch (parentBean.getStatus()) {
            // Maps the bean status to the header icon; any value other than 1, 2 or 3 leaves the
            // icon unchanged.
            case 1:
                statusIcon.setImageResource(allSelectedRes);
                Log.w(logTag, "\u5168\u9009");
                break;
            case 2:
                statusIcon.setImageResource(partSelectedRes);
                Log.w(logTag, "\u9009\u4e86\u4e00\u90e8\u5206");
                break;
            case 3:
                statusIcon.setImageResource(noneSelectedRes);
                Log.w(logTag, "\u90fd\u672a\u9009");
                break;
            default:
                Log.w(logTag, "switch-default");
                break;
        }


        //遍历childBean的list,把数据传入data,显示数据
        for (HUICheckParentBean.HUICheckChildBean bean : parentBean.getChildren()) {
            // One row per bean, in list order, which keeps row positions and bean indices aligned
            // for updateChildren and onCheckedChanged.
            HUITreeCheckButton childButton = new HUITreeCheckButton(context);
            // The icons must be set before setItemData, because setItemData draws the first icon
            // from them.
            childButton.setChildSelectIcon(childSelectedRes, childUnselectedRes);
            childButton.setItemData(bean);
            childButton.setOnChildCheckedChangeListener(this);
            // Ids are generated only on API 17 and above, where View.generateViewId exists;
            // onCheckedChanged matches rows by these ids.
            if (Build.VERSION.SDK_INT >= 17)
                childButton.setId(View.generateViewId());

            childContainer.addView(childButton);
        }

    }

    //获取外部点击后结果
    public HUICheckParentBean getCheckResult() {
        // Returns the bound bean itself, whose check flags and status the touch handlers keep
        // current; null before any binding.
        return parentBean;
    }

    /**
     * 设置全选/半选/全不选状态的图标
     *
     * @param allRes
     * @param partRes
     * @param noneRes
     */
    public void setParentSelectIcon(int allRes, int partRes, int noneRes) {
        // Takes effect on the next status change or the next setCheckBoxData; the header icon
        // already shown is not redrawn.
        allSelectedRes = allRes;
        partSelectedRes = partRes;
        noneSelectedRes = noneRes;
    }

    //设置子项选择框图标
    public void setChildSelectIcon(int selectedRes, int unselectedRes) {
        // Applies only to rows built by a later setCheckBoxData.
        childSelectedRes = selectedRes;
        childUnselectedRes = unselectedRes;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 选择项改变回调(返回选中的项)
     */
    public interface OnCheckedChangeListener {
        /**
         * position is the child's index in the bean list, or -1 when no row matched.
         */
        void onCheckedChanged(HUITreeCheckBox huiCheckBox, boolean isChildChecked, int position);
    }

}
