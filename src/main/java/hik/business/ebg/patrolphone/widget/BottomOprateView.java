/*
 * A sliding bottom panel that inflates an input form with an image picker and moves between two
 * states: collapsed, with only its head strip above the parent's bottom edge, and expanded, with
 * its own bottom on that edge. The position lives in mTop/mBottom and is applied with layout();
 * onLayout takes the parent's bottom as screenHeight on its first pass, then reapplies the stored
 * box on later passes so a parent relayout does not move the panel. Drags are claimed in
 * onInterceptTouchEvent and followed in onTouchEvent. On release the panel animates translationY
 * to one state; the animation end lays it out there, zeroes the translation and notifies
 * OnScrollListener. The picker's add button starts a camera or gallery pick, and in
 * InspectionItemDetailsActivity it then opens ScrawlableImgsActivity, whose result comes back
 * through scrawOver.
 */
package hik.business.ebg.patrolphone.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.escalation.activity.ScrawlableImgsActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionItemDetailsActivity;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.utils.UriPathResolver;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;
import hik.common.hui.button.HUIPrimaryButton;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部View
 */
@Keep
public class BottomOprateView extends FrameLayout implements ImagePickView.AddImageListener {
    private static final String TAG = "OprateView";
    /**
     * onLayout caps the scroll view once its height plus BOTTOM_HEIGHT passes this fraction of
     * screenHeight.
     */
    private static final float HEIGHT_PERCENT = 0.85f;//默认高度比例
    /**
     * Set to 50dp in init; onLayout adds it to the scroll view height when deciding whether to cap
     * it.
     */
    private static int BOTTOM_HEIGHT = 0;//底部按钮高度

    public OnScrollListener onScrollListener;
    public HUIPrimaryButton mBtnCommit;
    public ImageView mIvCheckNext;
    public TextView mTvCopy;
    public ImageView mIvCopyNext;
    public TextView mTvResultZoomout;
    public TextView mTvResultZoom;
    public TextView mEtResultZoomOut;
    public HuiLongEditText mEtResultZoom;
    public HuiLongEditText mEtRemark;
    private RelativeLayout mRlCommit;
    public ImagePickView mIpv;
    public RelativeLayout mRlCheck;
    public RelativeLayout mRlCopy;
    public TextView mTvCheckName;
    public TextView mTvCheck;
    public ExtendFormView mFormView;
    public LinearLayout mRlHead;
    public TextView mTvContent;
    public LinearLayout mLlRemark;
    public TextView mTvContentTitle;
    private LinearLayout mLlResultZoomout;
    private LinearLayout mLlResultZoom;
    private TextView mTvResultHead;
    public View mContentLine;
    private ImageView mIvHeadArrow;
    private Context mContext;//上下文
    /**
     * mTopY is the view's y when expanded (screenHeight - height); mBottomY is its y when
     * collapsed (screenHeight - HEAD_HEIGHT).
     */
    private float mTopY, mBottomY;//顶部Y,底部Y
    /**
     * How much of the panel stays visible when collapsed: 120dp from init, or 200dp after
     * setMoreHead.
     */
    private int HEAD_HEIGHT;//头部View高度
    /**
     * Not the device height: it is the bottom coordinate from the first onLayout pass with b > 0,
     * in the parent's coordinates.
     */
    private int screenHeight;//屏幕高度
    private int height;//总高度
    /**
     * The last box chosen by a drag or a move; onLayout reapplies it whenever the parent lays the
     * view out with a different bottom.
     */
    private int mTop, mRight, mBottom;//上，右，下
    /**
     * Set true when an expand animation ends and false when a collapse animation ends; a drag by
     * itself does not change it.
     */
    private boolean mIsTop;//顶部是否在顶部
    /**
     * Raw screen Y values; lastY is the reference for each step of a drag, firstY for the whole
     * gesture, which decides the snap on ACTION_UP.
     */
    private int lastY;//最后一次滑动坐标
    private int firstY;//首次点击坐标
    private boolean isHasMoreHead;//头部是否具有多布局
    private CustomScrollView mScrollView;
    /**
     * Set after a collapse with the multi-part head, so the next onLayout puts the view back at
     * the stored collapsed box once.
     */
    private boolean isChangeLayout;//布局是否改变原有属性
    /**
     * Chooses the target when a drag is released after moving no more than HEAD_HEIGHT: the panel
     * returns to whichever state it was in.
     */
    private boolean isOnBottom = true;
    private boolean isFirst = true;
    /**
     * Once true (any touch on the panel, or an expand), onLayout stops collapsing the view on its
     * own.
     */
    private boolean isTouchMove;//是否手动触控滑动头部
    private int scrollHeight;
    /**
     * Zero means no earlier move has been recorded, so the first ACTION_MOVE cannot be read as a
     * downward drag.
     */
    private int scrollLastY = 0;
    private boolean isDownScoll = true;
    /**
     * Read by onInterceptTouchEvent for downward drags. The scroll view's touch listener and the
     * two move animations switch it.
     */
    private boolean isInterceptTouchEvent = true;


    @RequiresApi(api = Build.VERSION_CODES.M)
    public BottomOprateView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public BottomOprateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A one-shot correction: after a collapse, the head's visibility swaps trigger a relayout,
        // and this pass puts the view back at the stored collapsed box.
        if (isChangeLayout) {//首次滑动layout
            isChangeLayout = false;
            layout(l, mTop, mRight, mBottom);
            postInvalidate();
        }
        height = getHeight();
        // Only the first pass with a real bottom records the reference frame. For example, b =
        // 2000 with HEAD_HEIGHT 360px gives mBottomY = 1640.
        if (isFirst && b > 0) {
            isFirst = false;
            screenHeight = b;
            mBottomY = screenHeight - HEAD_HEIGHT;
            mTop = t;
            mRight = r;
            mBottom = b;
        }
        // For example, screenHeight 2000 and height 1500 give mTopY 500, the y at which the
        // panel's bottom meets the parent's bottom.
        mTopY = screenHeight - height;//计算顶部Y值

        int scrollViewHight = mScrollView.getHeight();
        // With screenHeight 2000, the limit is 1700; if the scroll view is taller once the 50dp
        // bottom height is added, it is set to 1700 minus 50dp.
        if (scrollViewHight + BOTTOM_HEIGHT > screenHeight * HEIGHT_PERCENT) {
            scrollHeight = (int) (screenHeight * HEIGHT_PERCENT
                    - DensityUtils.dp2px(mContext, 50));
            LinearLayout.LayoutParams factParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ((int) (scrollHeight)));
            int beforeHeight = mIpv.getHeight();
            mScrollView.setLayoutParams(factParam);
            LinearLayout.LayoutParams ipvParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mEtRemark.getVisibility() == View.GONE ? beforeHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            mIpv.setLayoutParams(ipvParam);
        }
        // Until the user touches the panel, a layout that places it flush with the parent's bottom
        // collapses it to show only the head.
        if (!isTouchMove && b == screenHeight) {
            moveToBootom();
        }
        // Keeps a relayout by the parent from undoing the position set by a drag or an animation.
        if (mBottom != 0 && b != mBottom) {
            layout(l, mTop, mRight, mBottom);
        }
    }
    


    /**
     * 初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        // Pixel sizes depend on screen density, so both are computed here rather than as
        // constants.
        BOTTOM_HEIGHT = DensityUtils.dp2px(mContext, 50);
        HEAD_HEIGHT = DensityUtils.dp2px(mContext, 120f);
        View view = LayoutInflater.from(mContext).inflate(R.layout.patrolphone_widget_oprate, null);
        this.addView(view);
        mIvHeadArrow = view.findViewById(R.id.patrolphone_widget_oprate_head_arrow_iv);
        mContentLine = view.findViewById(R.id.patrolphone_widget_oprate_content_line_v);
        mIpv = view.findViewById(R.id.patrolphone_widget_oprate_imagepickview);
        // This view receives the picker's add-image callback, onAddImage.
        mIpv.setOnAddImageAction(this);
        mIpv.setImageLoader(new VideoThumbnailLoader(mContext));
        mScrollView = view.findViewById(R.id.patrolphone_widget_oprate_scrollview);
        mTvResultHead = view.findViewById(R.id.patrolphone_widget_oprate_result_head_tv);
        // The result head and both result rows stay hidden until setMoreHead or a move shows the
        // right one.
        mTvResultHead.setVisibility(GONE);
        mLlResultZoomout = view.findViewById(R.id.patrolphone_widget_oprate_result_zoomout_ll);
        mLlResultZoom = view.findViewById(R.id.patrolphone_widget_oprate_result_zoom_ll);
        mLlResultZoomout.setVisibility(View.GONE);
        mLlResultZoom.setVisibility(View.GONE);
        mRlHead = view.findViewById(R.id.patrolphone_widget_oprate_head_rl);
        mTvContentTitle = view.findViewById(R.id.patrolphone_widget_oprate_content_title_tv);
        mEtResultZoom = view.findViewById(R.id.patrolphone_widget_oprate_result_zoom_edittext);
        mEtResultZoomOut = view.findViewById(R.id.patrolphone_widget_oprate_result_zoomout_edittext);
        SpecialCharUtils.setInputFilter(mEtResultZoom);
        mLlRemark = view.findViewById(R.id.patrolphone_widget_oprate_content_ll);
        mEtRemark = view.findViewById(R.id.patrolphone_widget_oprate_remark_edittext);
        SpecialCharUtils.setInputFilter(mEtRemark);
        mTvResultZoomout = view.findViewById(R.id.patrolphone_widget_oprate_result_zoomout_tv);
        mTvResultZoom = view.findViewById(R.id.patrolphone_widget_oprate_result_zoom_tv);
        mTvContent = view.findViewById(R.id.patrolphone_widget_oprate_content_tv);
        mFormView = view.findViewById(R.id.patrolphone_widget_oprate_extendform);
        mRlCheck = view.findViewById(R.id.patrolphone_widget_oprate_check_rl);
        mRlCopy = view.findViewById(R.id.patrolphone_widget_oprate_copy_rl);
        mTvCheckName = view.findViewById(R.id.patrolphone_widget_oprate_check_name_tv);
        mTvCheck = view.findViewById(R.id.patrolphone_widget_oprate_check_tv);
        mTvCopy = view.findViewById(R.id.patrolphone_widget_oprate_copy_tv);
        mIvCheckNext = view.findViewById(R.id.patrolphone_widget_oprate_check_next_iv);
        mIvCopyNext = view.findViewById(R.id.patrolphone_widget_oprate_copy_next_iv);
        mRlCommit = view.findViewById(R.id.patrolphone_widget_oprate_commit_rl);
        mBtnCommit = view.findViewById(R.id.patrolphone_widget_oprate_commit);
        //解决滑动冲突
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (scrollLastY != 0 && event.getRawY() - scrollLastY > 0) {
                        isDownScoll = true;
                    }
                    scrollLastY = (int) event.getRawY();
                    if (mScrollView.isTop() && isDownScoll) {//到顶部并下拉时开启拦截
                        isInterceptTouchEvent = true;
                        mScrollView.setIntercept(true);
                    } else {//否则关闭拦截
                        isInterceptTouchEvent = false;
                    }
                }
                return false;
            }
        });
        // Tapping the collapsed result field expands the panel.
        mEtResultZoomOut.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                moveToViewTop();
            }
        });
    }

    /**
     * 设置多布局头部
     */
    public void setMoreHead() {
        isHasMoreHead = true;
        mTvResultHead.setVisibility(View.VISIBLE);
        // A taller head stays visible when collapsed. onLayout's first pass also derives mBottomY
        // from HEAD_HEIGHT, so calling this before or after the first layout gives the same
        // collapse position.
        HEAD_HEIGHT = DensityUtils.dp2px(mContext, 200f);
        mBottomY = screenHeight - HEAD_HEIGHT;
    }

    /**
     * 改为完成模式
     */
    public void setOver() {
        // Switches the form to read-only display: the edit fields give way to plain text views,
        // and the remark input and commit row are hidden.
        mEtResultZoomOut.setVisibility(View.GONE);
        mEtResultZoom.setVisibility(View.GONE);

        mTvResultZoomout.setVisibility(View.VISIBLE);
        mTvResultZoom.setVisibility(View.VISIBLE);

        mEtRemark.setVisibility(View.GONE);
        mTvContent.setVisibility(View.VISIBLE);
        mRlCommit.setVisibility(View.GONE);
        mIpv.setMode(1);
        // The copy text is cleared only while it still shows the optional-select placeholder, so a
        // real value stays.
        if (getContext().getString(R.string.patrolphone_optional_select).equals(mTvCopy.getText()
                .toString())) {
            mTvCopy.setText(null);
        }
    }

    /**
     * 加载头部布局
     *
     * @param view 布局类
     */
    public void setHead(View view) {
        //并且删除原有view
        if (mRlHead.getChildCount() > 1) {
            // Keeps the last two children of the head row and removes the ones before them. For
            // example, [old, A, B] becomes [A, B], then [new, A, B]. With exactly two children
            // nothing is removed, so the new view is added next to them.
            mRlHead.removeViews(0, mRlHead.getChildCount() - 2);
        }
        mRlHead.addView(view, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveY = ((int) event.getRawY()) - lastY;
                int absY = Math.abs(moveY);
                // Takes a downward move while interception is on, or an upward move while not
                // expanded. For example, a 5px upward drag on the collapsed panel (moveY -5,
                // mIsTop false) is handed to onTouchEvent.
                if (absY > 0 && ((moveY > 0 && isInterceptTouchEvent) || (moveY < 0 && !mIsTop))) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Recorded here because a child may get the DOWN event; onTouchEvent then measures
                // its deltas from this point once it takes over.
                lastY = ((int) event.getRawY());
                firstY = ((int) event.getRawY());
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Collapses without animation and without changing mIsTop, isOnBottom or the listener. For
     * example, screenHeight 2000, HEAD_HEIGHT 360 and height 1500 give a box from 1640 to 3140.
     */
    public void moveToBootom() {
        mTop = screenHeight - HEAD_HEIGHT;
        mBottom = screenHeight + (height - HEAD_HEIGHT);
        layout(0, mTop, mRight, mBottom);//底部展示
        postInvalidate();
        if (isHasMoreHead) {
            mLlResultZoom.setVisibility(View.GONE);
            mLlResultZoomout.setVisibility(View.VISIBLE);
        } else {
            mTvResultHead.setVisibility(View.GONE);
        }
        mIvHeadArrow.setImageResource(R.mipmap.patrolphone_oprate_arrow_up);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the panel turns off the automatic collapse in onLayout.
        isTouchMove = true;
        int action = event.getAction();
        float y = getY();
        switch (action) {
            // There is no break, so DOWN also runs the MOVE code with dy 0 and lays the view out
            // at its current box.
            case MotionEvent.ACTION_DOWN:
                firstY = (int) event.getRawY();
                lastY = (int) event.getRawY();
            case MotionEvent.ACTION_MOVE:
                int dy = ((int) event.getRawY()) - lastY;
                // When expanded, an upward drag is not followed; the event goes to FrameLayout's
                // default handling.
                if (dy < 0 && mIsTop) {
                    return super.onTouchEvent(event);
                }
                //控件上下界无法逾越父布局，并且不能逾越父布局边界，所以要在此处进行边界控制
                int bottom = getBottom() + dy;
                int top = getTop() + dy;

                // The view stops following the finger once it is below the collapsed y, above the
                // expanded y, or its bottom would rise above the parent's bottom. lastY is then
                // not updated, so later moves are measured from the last accepted point.
                if (y > mBottomY || y < mTopY || bottom < screenHeight) {
                    break;
                }

                mBottom = bottom;
                mTop = top;
                //设置控件的位置
                layout(0, mTop, mRight, mBottom);
                lastY = ((int) event.getRawY());
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Released outside the range: below the collapsed y it animates back to the
                // collapsed position, and above the expanded y it stays where it is.
                if (y >= mBottomY || y < mTopY) {
                    if (y > mBottomY) {
                        moveToViewBottom(this, screenHeight + height - HEAD_HEIGHT - mBottom);
                    }
                    break;
                }

                // The whole gesture decides the result. With HEAD_HEIGHT 360, dragging up 400
                // expands, dragging down 400 collapses, and a 200px drag returns to the previous
                // state.
                int currentY = ((int) event.getRawY()) - firstY;
                if (currentY < 0 && mIsTop) {
                    return super.onTouchEvent(event);
                }
                int moveY = Math.abs(currentY);
                if (currentY < 0 && moveY > HEAD_HEIGHT) {
                    moveToViewTop(this, mBottom - screenHeight);
                } else if (currentY > 0 && currentY > HEAD_HEIGHT) {
                    moveToViewBottom(this, screenHeight + height - HEAD_HEIGHT - mBottom);
                } else if (isOnBottom) {
                    moveToViewBottom(this, screenHeight + height - HEAD_HEIGHT - mBottom);
                } else {
                    moveToViewTop(this, mBottom - screenHeight);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override public void onAddImage() {
        // mContext must be an Activity. The callback receives the picked entries, and the current
        // count is passed along.
        CameraOrGalleryUtils.start(((Activity) mContext), mIpv.getImageCount(), files -> {
            Matisse.clear(mContext);

            // The count before this pick, passed to ScrawlableImgsActivity with the full path
            // list.
            int beforeImg = mIpv.getImageCount();
            //选中单个视频时，将视频放在第一个位置
            if (files.size() == 1
                    && (files.get(0).startsWith("VIDEO")
                    || files.get(0).contains(".mp4"))) {
                if (mIpv.getImageCount() == 0) {//空时添加进去
                    mIpv.addImagePath(files.get(0));
                } else {//先获取之前图片，再重新初始化，将视频放在第一个位置
                    List<String> paths = mIpv.getImagePaths();
                    try {
                        // Reaches into the picker's internal RecyclerView: if the first item's
                        // ConstraintLayout has more than two children, a toast is shown and the
                        // pick is dropped. An exception is only printed, and the insert goes
                        // ahead.
                        if (((ConstraintLayout) (((RecyclerView) mIpv.getChildAt(0)).getChildAt(0))).getChildCount() > 2) {
                            ToastUtils.showShort(getContext().getString(R.string.patrolphone_only_one_video));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paths.add(0, files.get(0));
                    mIpv.setImagePaths(paths);
                }
                return;
            }
            for (String uri : files) {
                // Each other entry is parsed as a Uri and resolved to a file path before it is
                // added.
                mIpv.addImagePath(UriPathResolver.getPathFromUri(mContext, Uri.parse(uri)));
            }
            refreshImagePickViewHeight();
            //进入涂鸦
            if (files.size() == 1 && files.get(0).startsWith("VIDEO")) {
                return;
            } else if (InspectionItemDetailsActivity.class.getSimpleName()
                    .equals(mContext.getClass().getSimpleName())) {
                ArrayList<CaptureBean> captureByposition = new ArrayList<>();

                for (String s : mIpv.getImagePaths()) {
                    CaptureBean captureBean = new CaptureBean();
                    captureBean.setPicturePath(s);
                    captureByposition.add(captureBean);
                }

                ScrawlableImgsActivity.startForResult((Activity) mContext,
                        captureByposition, 107, beforeImg);
            }
        });

    }

    /*
     *  获取涂鸦后的图片
     */
    public void scrawOver(Intent data) {
        if (data == null)
            return;
        ArrayList<CaptureBean> lists = data.getParcelableArrayListExtra("KEY_IMG_LIST");
        if (lists == null || lists.size() == 0)
            return;
        // Removes as many images from the end as the result holds, then appends the result in
        // order. For example, 5 images and 3 returned leave the first 2, plus the 3 new ones.
        for (int j = 0; j < lists.size(); j++) {
            mIpv.removeImageAt(mIpv.getImageCount() - 1);
        }
        for (int i = 0; i < lists.size(); i++) {
            mIpv.addImagePath(lists.get(i).getPicturePath());
        }
        refreshImagePickViewHeight();
    }

    public void refreshImagePickViewHeight() {
        // The height of the RecyclerView's first child is used as one row. Fewer than 4 images use
        // one row, 4 to 7 use two, and 8 or more use three. For example, a 200px row with 5 images
        // gives 400px.
        int itemHeight = ((RecyclerView) mIpv.getChildAt(0)).getChildAt(0).getHeight();
        if (mIpv.getImageCount() >= 4) {
            if (mIpv.getImagePaths().size() < 8) {
                itemHeight = itemHeight * 2;
            } else {
                itemHeight = itemHeight * 3;
            }
        }
        LinearLayout.LayoutParams ipvParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        mIpv.setLayoutParams(ipvParam);
    }

    /**
     * 移动至底部
     */
    public void moveViewToBottom() {
        // Collapses only when the panel is expanded.
        if (mIsTop) {
            moveToViewBottom(this);
        }
    }

    public void moveToViewBottom(View view, int... y) {
        // By default the panel moves down the distance from its current bottom to the collapsed
        // bottom. For example, screenHeight 2000, height 1500, HEAD_HEIGHT 360 and mBottom 2500
        // give 640px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", (float) (y.length == 0 ?
                screenHeight + height - HEAD_HEIGHT - mBottom : y[0]));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsTop = false;
                clearAnimation();
                isOnBottom = true;
                if (onScrollListener != null) {
                    onScrollListener.onBottomChanged(isOnBottom);
                }
                int dt = HEAD_HEIGHT;
                mTop = screenHeight - dt;
                mBottom = screenHeight + (height - dt);
                //滑动至底部后开启拦截
                isInterceptTouchEvent = true;
                // layout moves the top to screenHeight - HEAD_HEIGHT, which equals mBottomY, so
                // setY(mBottomY) sets translationY back to 0 and the animated offset is not
                // applied twice.
                layout(0, mTop, mRight, mBottom);//底部展示
                setY(mBottomY);
                bonceTop(BottomOprateView.this);
                if (isHasMoreHead) {
                    mLlResultZoomout.setVisibility(View.VISIBLE);
                    mLlResultZoom.setVisibility(View.GONE);
                    // The head rows swap visibility here, which triggers a relayout;
                    // isChangeLayout makes that pass keep the collapsed box.
                    isChangeLayout = true;
                    mRlHead.requestDisallowInterceptTouchEvent(false);
                    // Whatever was typed in the expanded result field is copied to the collapsed
                    // field.
                    if (mEtResultZoom.getText().length() > 0) {
                        mEtResultZoomOut.setText(mEtResultZoom.getText());
                    }
                }
                mIvHeadArrow.setImageResource(R.mipmap.patrolphone_oprate_arrow_up);
            }
        });
        animator.start();
    }

    /**
     * 移动至顶部
     */
    public void moveToViewTop() {
        // Expands only when the panel is not already expanded.
        if (!mIsTop) {
            moveToViewTop(this);
        }
    }

    private void moveToViewTop(View view, int... y) {
        // Set here as well, so a programmatic expand also stops onLayout's automatic collapse.
        isTouchMove = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                -(float) (y.length == 0 ? mBottom - screenHeight : y[0]));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsTop = true;
                isInterceptTouchEvent = false;
                isOnBottom = false;
                if (onScrollListener != null) {
                    onScrollListener.onBottomChanged(isOnBottom);
                }
                int dt = height;
                mTop = screenHeight - dt;
                mBottom = screenHeight;
                layout(0, mTop, mRight, mBottom);
                // After layout puts the top at screenHeight - height, which is mTopY, setY(mTopY)
                // sets translationY back to 0.
                setY(mTopY);
                bonceTop(BottomOprateView.this);
                if (isHasMoreHead) {
                    mLlResultZoom.setVisibility(View.VISIBLE);
                    mLlResultZoomout.setVisibility(View.GONE);
                    // Text from the collapsed field is carried into the expanded field, and the
                    // cursor is placed at its end.
                    if (mEtResultZoomOut.getText().length() > 0) {
                        mEtResultZoom.setText(mEtResultZoomOut.getText());
                    }
                    mEtResultZoom.setSelection(mEtResultZoom.getText().length());
                }
                mIvHeadArrow.setImageResource(R.mipmap.patrolphone_oprate_arrow_down);
            }
        });
        animator.start();
    }

    private void bonceTop(View view) {
        // A short 10px dip and return over 300ms, played after each settle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                (float) 0, (float) 10, (float) 0);
        animator.setDuration(300);
        animator.start();
    }

    private void alphaOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",
                (float) 1, (float) 0);
        animator.setDuration(300);
        animator.start();
    }

    private void alphaIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",
                (float) 0, (float) 1);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 释放图库资源
     */
    public void onDestroy() {
        Matisse.clear(mContext);
    }

    /**
     * Holds a single listener; setting a new one replaces the old one.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        /**
         * Called at the end of each animated move: true after a collapse, false after an expand.
         * Drags and moveToBootom do not call it.
         */
        void onBottomChanged(boolean onBottom);
    }
}
