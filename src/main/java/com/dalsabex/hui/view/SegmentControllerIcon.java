/*
 * Icon-only segment control in which each tab is a weighted LinearLayout holding one ImageView.
 * Its background is a GradientDrawable inside a LayerDrawable whose inset shifts the border. Tabs
 * are built from the base constructor, when the image ids are still 0 and no listener exists, so
 * icons appear only once the setters are called. A click restyles only when a listener is set: it
 * notifies the listener, resets the enabled tabs to unselected and paints the clicked one
 * selected. The colors are the brand and neutral colors from HuiCommonManager.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsabex.hui.util.DensityUtils;
import com.dalsabex.huicommon.HuiCommonManager;

public class SegmentControllerIcon extends BaseSegmentController {

    /**
     * Drawable resource ids per tab for the selected and unselected states; 0 until a setter runs.
     */
    private int imageLeftSelected, imageMiddleSelected, imageRightSelected;
    private int imageLeftUnSelected, imageMiddleUnSelected, imageRightUnSelected;

    private OnTabSelectListener selectListener;

    /**
     * Created by the setup*Tab methods; the middle ones stay null when only two tabs are built.
     */
    LinearLayout leftLayout, middleLayout, rightLayout;
    ImageView leftImage, middleImage, rightImage;
    GradientDrawable leftDrawable, middleDrawable, rightDrawable;


    private String tag = "SegmentControllerIcon";


    public SegmentControllerIcon(Context context) {
        super(context);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the id and shows it only if left is currently selected; leftImage must already exist.
     */
    public void setImageLeftSelected(int imageLeftSelected) {
        this.imageLeftSelected = imageLeftSelected;
        if (isLeftSelected()) {
            leftImage.setImageResource(imageLeftSelected);
        }
    }

    public void setImageLeftUnSelected(int imageLeftUnSelected) {
        this.imageLeftUnSelected = imageLeftUnSelected;
        if (!isLeftSelected()) {
            leftImage.setImageResource(imageLeftUnSelected);
        }
    }

    /**
     * Unlike left and right, middle checks for null because the middle tab exists only with three
     * tabs.
     */
    public void setImageMiddleSelected(int imageMiddleSelected) {
        this.imageMiddleSelected = imageMiddleSelected;
        if (isMiddleSelected()) {
            if (middleImage != null) {
                middleImage.setImageResource(imageMiddleSelected);
            }
        }
    }

    public void setImageMiddleUnSelected(int imageMiddleUnSelected) {
        this.imageMiddleUnSelected = imageMiddleUnSelected;
        if (!isMiddleSelected()) {
            if (middleImage != null) {
                middleImage.setImageResource(imageMiddleUnSelected);
            }
        }
    }

    public void setImageRightSelected(int imageRightSelected) {
        this.imageRightSelected = imageRightSelected;
        if (isRightSelected()) {
            rightImage.setImageResource(imageRightSelected);
        }
    }

    public void setImageRightUnSelected(int imageRightUnSelected) {
        this.imageRightUnSelected = imageRightUnSelected;
        if (!isRightSelected()) {
            rightImage.setImageResource(imageRightUnSelected);
        }
    }

    /**
     * Returns the selected-state id, whatever the current state.
     */
    public int getImageLeft() {
        return imageLeftSelected;
    }

    /**
     * Writes the id into the slot for the current state and shows it at once.
     */
    public void setImageLeft(int imageLeftResId) {
        if (isLeftSelected()) {
            imageLeftSelected = imageLeftResId;
        } else {
            imageLeftUnSelected = imageLeftResId;
        }
        leftImage.setImageResource(imageLeftResId);
    }

    public int getImageMiddle() {
        return imageMiddleSelected;
    }

    /**
     * The selected slot changes only when middle is selected; otherwise the view shows the new id
     * but no stored id changes.
     */
    public void setImageMiddle(int imageMiddleResId) {
        if (isMiddleSelected()) {
            imageMiddleSelected = imageMiddleResId;
        }
        middleImage.setImageResource(imageMiddleResId);
    }

    public int getImageRight() {
        return imageRightSelected;
    }

    /**
     * Always writes the selected slot, even when right is unselected, and shows the id
     * immediately.
     */
    public void setImageRight(int imageRightResId) {
        imageRightSelected = imageRightResId;
        rightImage.setImageResource(imageRightResId);
    }

    public boolean isLeftSelected() {
        return leftSelected;
    }

    public boolean isMiddleSelected() {
        return middleSelected;
    }

    public boolean isRightSelected() {
        return rightSelected;
    }

    @Override
    void setupLeftTab() {
        leftLayout = createTabLayout(leftLayout);
        leftDrawable = new GradientDrawable();
        Log.e(tag, "initLeftTab: " + leftSelected);
        leftImage = new ImageView(getContext());
        // Styles the tab from the current flag. The radii set next come in x,y pairs clockwise
        // from top-left, so only the left side's two corners are rounded by the 4dp dimension.
        styleTab(leftSelected, leftDrawable, leftImage, imageLeftSelected, imageLeftUnSelected);
        //圆角
        leftDrawable.setCornerRadii(new float[]{
                getResources().getDimensionPixelSize(R.dimen.corner_4dp), getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0,
                0, 0, getResources().getDimensionPixelSize(R.dimen.corner_4dp), getResources().getDimensionPixelSize(R.dimen.corner_4dp)
        });
        // The negative right inset stretches the background one pixel past the tab's right edge,
        // onto the next tab.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{leftDrawable});
        //调整重叠layerList的位置
        layerDrawable.setLayerInset(0, 0, 0, -1, 0);
        leftLayout.setBackground(layerDrawable);
        leftLayout.addView(leftImage);
        addView(leftLayout);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing. Otherwise the listener is told first
                // and resetTabs clears every enabled tab. leftSelected is set last so the reset
                // cannot clear it.
                if (selectListener != null) {
                    selectListener.onTabSelected(leftLayout, 0);
                    Log.d(tag, "onClick:left ");
                    resetTabs();
                    setSelectedTabStyle(leftLayout, leftDrawable, 0);
                    leftSelected = true;
                }
            }
        });
    }

    @Override
    void setupMiddleTab() {
        middleLayout = createTabLayout(middleLayout);

        middleDrawable = new GradientDrawable();
        middleImage = new ImageView(getContext());
        styleTab(middleSelected, middleDrawable, middleImage, imageMiddleSelected, imageMiddleUnSelected);

        // Middle has square corners and insets -1 on both sides, reaching one pixel over each
        // neighbour.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{middleDrawable});
        //调整重叠layerList的位置
        layerDrawable.setLayerInset(0, -1, 0, -1, 0);
        middleLayout.setBackground(layerDrawable);
        middleLayout.addView(middleImage);
        addView(middleLayout);
        middleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTabSelected(middleLayout, 1);
                    Log.d(tag, "onClick:middle ");
                    resetTabs();
                    setSelectedTabStyle(middleLayout, middleDrawable, 1);
                    middleSelected = true;
                }
            }
        });

    }

    /**
     * The argument is overwritten and a new layout is always returned. Weight 1 makes the tabs
     * share the width equally, and the height comes from the height_32dp dimension.
     */
    private LinearLayout createTabLayout(LinearLayout leftLayout) {
        leftLayout = new LinearLayout(getContext());
        leftLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1));
        leftLayout.setGravity(Gravity.CENTER);
        return leftLayout;
    }

    @Override
    void setupRightTab() {
        rightLayout = createTabLayout(rightLayout);

        rightDrawable = new GradientDrawable();
        rightImage = new ImageView(getContext());
        // Right mirrors left: its radii round the top-right and bottom-right corners, and its
        // inset reaches one pixel to the left.
        styleTab(rightSelected, rightDrawable, rightImage, imageRightSelected, imageRightUnSelected);
        //圆角
        rightDrawable.setCornerRadii(new float[]{
                0, 0, getResources().getDimensionPixelSize(R.dimen.corner_4dp), getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp), getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0
        });
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{rightDrawable});
        //调整重叠layerList的位置
        layerDrawable.setLayerInset(0, -1, 0, 0, 0);
        rightLayout.setBackground(layerDrawable);
        rightLayout.addView(rightImage);
        addView(rightLayout);
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the left tab, with index 2 even when only two tabs exist.
                if (selectListener != null) {
                    selectListener.onTabSelected(rightLayout, 2);
                    resetTabs();
                    Log.d(tag, "onClick:right ");
                    setSelectedTabStyle(rightLayout, rightDrawable, 2);
                    rightSelected = true;
                }
            }
        });
    }


    /**
     * Both states get a 1dp brand-colored stroke; only the selected state also gets a brand fill,
     * and the unselected drawable is left without a fill color.
     */
    private void styleTab(boolean leftSelected, GradientDrawable leftDrawable, ImageView leftImage, int leftImageSelectedResId, int leftImageUnSelectedResId) {
        if (leftSelected) {
            leftDrawable.setColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
            leftImage.setImageResource(leftImageSelectedResId);
            leftDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        } else {
            leftImage.setImageResource(leftImageUnSelectedResId);
            leftDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        }
    }

    /**
     * Stores the flags, which resetTabs consults, then dims each disabled tab; the middle tab is
     * touched only with three tabs. Passing true does not undo an earlier disable.
     */
    @Override
    public void setSegmentEnable(boolean leftEnable, boolean middleEnable, boolean rightEnable) {
        this.leftEnabled = leftEnable;
        this.middleEnabled = middleEnable;
        this.rightEnabled = rightEnable;

        setTabEnabled(leftEnable, leftLayout, leftImage);

        if (tabCount == 3) {
            setTabEnabled(middleEnable, middleLayout, middleImage);
        }

        setTabEnabled(rightEnable, rightLayout, rightImage);

    }

    /**
     * Background alpha 40 of 255 and image alpha 0.4 grey the tab out, and setEnabled(false) stops
     * its click listener from firing. Dimming is skipped when no background is set.
     */
    private void setTabEnabled(boolean leftEnable, LinearLayout leftLayout, ImageView leftImage) {
        if (!leftEnable) {
            if (leftLayout.getBackground() != null) {
                leftLayout.getBackground().setAlpha(40);
                leftImage.setAlpha(0.4f);
            }
            leftLayout.setEnabled(false);
        }
    }

    /**
     * Disabled tabs keep their selected flag and styling. The middle flag is cleared even with two
     * tabs, where it has no view.
     */
    private void resetTabs() {
        if (leftEnabled) {
            setUnselectedTabStyle(leftLayout, leftDrawable);
            leftImage.setImageResource(imageLeftUnSelected);
            leftSelected = false;
        }

        if (middleEnabled) {
            if (tabCount == 3) {
                setUnselectedTabStyle(middleLayout, middleDrawable);
                middleImage.setImageResource(imageMiddleUnSelected);
            }
            middleSelected = false;
        }

        if (rightEnabled) {
            setUnselectedTabStyle(rightLayout, rightDrawable);
            rightImage.setImageResource(imageRightUnSelected);
            rightSelected = false;
        }
    }

    /**
     * 未选中标签的样式
     */
    private void setUnselectedTabStyle(LinearLayout tabLayout, GradientDrawable tabDrawable) {
        // Fills with the neutral color and keeps the brand stroke; the caller sets the unselected
        // icon.
        Log.d(tag, "initTab: +textView");
        tabDrawable.setColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        tabDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        tabLayout.setGravity(Gravity.CENTER);
    }

    /**
     * 选中标签的样式
     */
    private void setSelectedTabStyle(LinearLayout tabLayout, GradientDrawable tabDrawable, int tabNumber) {
        // Child 0 is the ImageView added in setup*Tab. tabNumber 0, 1 or 2 picks the left, middle
        // or right selected id, and any other number only changes the fill.
        tabDrawable.setColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));

        if (tabNumber == 0) {
            ImageView leftImageView = (ImageView) tabLayout.getChildAt(0);
            leftImageView.setImageResource(imageLeftSelected);
        } else if (tabNumber == 1) {
            ImageView middleImageView = (ImageView) tabLayout.getChildAt(0);
            middleImageView.setImageResource(imageMiddleSelected);
        } else if (tabNumber == 2) {
            ImageView rightImageView = (ImageView) tabLayout.getChildAt(0);
            rightImageView.setImageResource(imageRightSelected);
        }
    }


    /**
     * index is 0 for left, 1 for middle and 2 for right.
     */
    public interface OnTabSelectListener {
        void onTabSelected(LinearLayout currentLayout, int index);
    }

    /**
     * Tab clicks neither restyle nor change flags until a listener is set here.
     */
    public void setOnSelectListener(OnTabSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
