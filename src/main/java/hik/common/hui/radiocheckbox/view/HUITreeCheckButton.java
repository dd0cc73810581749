/*
 * Shows one child row of the tree, a check icon and a text bound to a HUICheckChildBean.
 * setItemData sets the local checked flag and the icon from the bean. A released touch flips that
 * flag and icon through toggle and passes the new value to the single registered
 * OnChildCheckedChangeListener. The bean itself is not written here; in HUITreeCheckBox the
 * listener copies the change back into it.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.bean.HUICheckParentBean;

/**
 * 树形列表的子选项
 */
public class HUITreeCheckButton extends LinearLayout{

    private HUICheckParentBean.HUICheckChildBean itemData;

    private final String logTag="HuiTreeCheckButton-->";
    private Context context;
    private ImageView statusIcon;
    private TextView contentView;
    /**
     * Local copy of the bean's flag; toggle flips it without touching the bean.
     */
    private boolean checked=false;
    private LinearLayout bgLayout;

    private int selectedRes;
    private int unselectedRes;
    private int selectBgColor;
    private int whiteColor;

    private HUITreeCheckButton.OnChildCheckedChangeListener listener;

    public HUITreeCheckButton(Context context) {
        this(context,null);
    }
    public HUITreeCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public HUITreeCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context is stored before initAttributes, which reads styled attributes through it.
        HUITreeCheckButton.this.context=context;
        initAttributes(attrs);

        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.hui_tree_checkbutton_layout,this);

        statusIcon=(ImageView) findViewById(R.id.hui_tree_checkbutton_check_status);
        contentView=(TextView) findViewById(R.id.hui_tree_checkbutton_content);
        bgLayout=(LinearLayout) findViewById(R.id.hui_tree_checkbutton_bg_ll);
    }

    private void initAttributes(AttributeSet attrs) {
        //TypedArray是一个数组容器
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.HUITreeCheckButton);
        // Defaults to the bundled mipmaps; setChildSelectIcon may replace them later.
        selectedRes = typedArray.getResourceId(R.styleable.HUITreeCheckButton_hui_tree_checkbutton_check_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_selected);
        unselectedRes = typedArray.getResourceId(R.styleable.HUITreeCheckButton_hui_tree_checkbutton_un_checked_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_unselected);

        selectBgColor = getResources().getColor(R.color.hui_radiocheck_background_select);
        whiteColor = getResources().getColor(R.color.hui_white);
        //typedArray一定要释放掉
        typedArray.recycle();

    }
    /**
     * Protected, so only classes in this package, such as HUITreeCheckBox, can register. Only one
     * listener is kept, and a later call replaces it.
     */
    protected void setOnChildCheckedChangeListener(OnChildCheckedChangeListener listener) {
        this.listener=listener;
    }



    /**
     * Returns true for every action so the row keeps getting events after DOWN. The row is tinted
     * while pressed and toggled on UP, and CANCEL only clears the tint. The raw coordinates are
     * read but not stored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction()==MotionEvent.ACTION_DOWN){
            event.getRawX();
            event.getRawY();
            bgLayout.setBackgroundColor(selectBgColor);

        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            event.getRawX();
            event.getRawY();

        }else if(event.getAction()==MotionEvent.ACTION_UP){
            bgLayout.setBackgroundColor(whiteColor);

            if (Math.abs(0.0F) < 50.0F && Math.abs(0.0F) < 50.0F)
            {
                toggle();//位移恒为0，始终作为点击处理
            }

        }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
            bgLayout.setBackgroundColor(whiteColor);
            //被打断

        }
        return true;
    }

    /**
     * Resets the checked flag from the bean, so the parent can resync the row after a group
     * change. The bean must not be null, since its flag is read at once. Empty content leaves the
     * previous text.
     */
    public void setItemData(HUICheckParentBean.HUICheckChildBean huiCheckChildBean) {
        this.itemData=huiCheckChildBean;

        if (itemData.isChecked()) {
            checked=true;
            statusIcon.setImageResource(selectedRes);
        }else {
            checked=false;
            statusIcon.setImageResource(unselectedRes);

        }
        if (!TextUtils.isEmpty(huiCheckChildBean.getContent())){
            contentView.setText(huiCheckChildBean.getContent());
        }
    }

    private void toggle() {
        // Works from the local flag, not the bean, so the listener gets the state shown on screen
        // after the flip.
        if (checked) {
            // 已经选中,设置未选中
            statusIcon.setImageResource(unselectedRes);
            checked = false;
        } else {
            statusIcon.setImageResource(selectedRes);
            checked = true;
        }

        // 回调
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * 设置选中/未选中图标，两者都为0时保持默认图标
     * @param selectedRes
     * @param unSelectedRes
     */
    public void setChildSelectIcon(int selectedRes,int unSelectedRes) {
        // This guard lets HUITreeCheckBox, whose child icon fields stay 0 until set, pass its
        // values without wiping out these defaults.
        if(!(selectedRes==0 && unSelectedRes==0)){
            HUITreeCheckButton.this.selectedRes=selectedRes;
            HUITreeCheckButton.this.unselectedRes=unSelectedRes;
        }
    }

    /**
     * 选择项改变回调
     */
    protected interface OnChildCheckedChangeListener {
        void onCheckedChanged(HUITreeCheckButton childButton, boolean isChecked);

    }

}
