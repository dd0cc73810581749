/*
 * A fixed 24dp square radio indicator: a RelativeLayout holding one centred ImageView that shows
 * checkedResId or uncheckedResId depending on the checked flag. State comes from XML attributes at
 * construction and from setChecked or setResId, each of which repaints immediately. Every layout
 * pass repaints as well.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.util.DensityUtils;

public class HUIRadioIcon extends RelativeLayout {

    private final String logTag = "HUIRadioIcon--->";

    // 上下文
    private Context context;
    private boolean checked;
    private int checkedResId = R.mipmap.hui_radiocheckbox_icon_nomal_selected;
    private int uncheckedResId = R.mipmap.hui_radiocheckbox_icon_nomal_unselected;

    // ImageView
    private ImageView imageView;

    public HUIRadioIcon(Context context) {
        this(context, null);
    }

    public HUIRadioIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUIRadioIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIRadioIcon);
        checked = typedArray.getBoolean(R.styleable.HUIRadioIcon_hui_radioicon_checked, false);
        // Missing resource attributes fall back to the bundled selected and unselected mipmaps.
        checkedResId = typedArray.getResourceId(R.styleable.HUIRadioIcon_hui_radioicon_checked_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_selected);
        uncheckedResId = typedArray.getResourceId(R.styleable.HUIRadioIcon_hui_radioicon_un_checked_res_id, R.mipmap.hui_radiocheckbox_icon_nomal_unselected);
        typedArray.recycle();
        initView();
    }

    /**
     * Always starts by showing checkedResId. The first layout pass replaces it with the unchecked
     * image when checked is false.
     */
    private void initView() {
        // 创建ImageView对象
        imageView = new ImageView(context);
        // 设置ImageView的图片
        imageView.setImageResource(checkedResId);
        // The image is 24dp square and centred, matching the size onMeasure forces on the whole
        // view.
        LayoutParams imageParams = new LayoutParams(
                DensityUtils.dp2px(context, 24),
                DensityUtils.dp2px(context, 24));
        imageParams.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 将ImageView添加到当前布局中
        this.addView(imageView);
    }

    /**
     * Ignores the parent's measure specs and always measures exactly 24dp in both directions, so
     * layout_width and layout_height do not change the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 限制view的大小
        super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 24), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 24), MeasureSpec.EXACTLY));
    }

    /**
     * Repainting on layout makes the XML checked state show even if no setter is ever called.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateImage();
    }

    /**
     * Shows the checked or unchecked resource according to the current state.
     */
    private void updateImage() {
        if (imageView == null) {
            return;
        }
        if (checked) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(checkedResId);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(uncheckedResId);
        }
    }

    /**
     * 设置是否被选中
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    /**
     * 设置被选中和未选中的资源id
     */
    public void setResId(int checkedResId, int uncheckedResId) {
        this.checkedResId = checkedResId;
        this.uncheckedResId = uncheckedResId;
        updateImage();
    }
}
