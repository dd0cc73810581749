/*
 * A ConstraintLayout that switches one area between loading, error, empty and content displays by
 * toggling the visibility of its own inflated message, retry and loading views and of a list of
 * content views. Content views come either from XML children collected in onFinishInflate or from
 * the view placed inside by wrap. Texts, retry visibility and the show-content-on-empty flag are
 * stored first and copied into the views only when setModeInternal applies a mode, so setters take
 * effect at the next mode change. The current mode lives in one field, and setMode skips repeats
 * except for error and empty.
 */
package hik.business.bbg.hipublic.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.bbg.hipublic.widget.loading.indicators.BallPulseIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 空布局 应用场景:通常用于空数据、无网络、错误等情况的界面展示
 *
 */
public class EmptyView extends ConstraintLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Held texts; each is written to its TextView only inside setModeInternal, so changing one
     * does not alter a display already showing.
     */
    private String errorText, loadingText, emptyText, retryText;
    private TextView errorMessageView, retryView, loadingView;
    private View loadingContainer;
    /**
     * Read only in MODE_EMPTY: false leaves content INVISIBLE behind the empty message, true keeps
     * it VISIBLE.
     */
    private boolean showContentOnEmpty;
    private boolean showEmptyEnabled = true;
    //需要满足:1.添加在xml文件中作为子View 2.能提供LayoutParams
    private final List<View> extraChildViews = new ArrayList<>();

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation adds the built-in views as the first children, ahead of any XML children the
        // inflater adds later; onFinishInflate depends on this order.
        inflate(context, R.layout.bbg_public_empty_view, this);

        errorMessageView = findViewById(R.id.tv_error_msg);
        retryView = findViewById(R.id.tv_retry);
        loadingContainer = findViewById(R.id.ll_loading_container);
        loadingView = findViewById(R.id.tv_loading);
        // Values come from the XML attributes, then the defStyleAttr theme style, then
        // EmptyView_Bar.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, R.style.EmptyView_Bar);
        emptyText = attributes.getString(R.styleable.EmptyView_ev_empty_text);
        setEmptyText(emptyText != null ? emptyText : context.getString(R.string.bbg_public_no_data));
        retryText = attributes.getString(R.styleable.EmptyView_ev_retry_text);
        setRetryText(retryText != null ? retryText : context.getString(R.string.bbg_public_click_to_retry));
        setErrorImage(attributes.getResourceId(R.styleable.EmptyView_ev_empty_src,
                R.mipmap.bbg_public_img_no_data));
        loadingText = attributes.getString(R.styleable.EmptyView_ev_loading_text);
        // A null loading text is allowed; MODE_LOADING then hides the loading label through
        // TextUtils.isEmpty.
        setLoadingText(loadingText);
        int loadingStyle = attributes.getInt(R.styleable.EmptyView_ev_loading_style, 0);
        int loadingColor = attributes.getColor(R.styleable.EmptyView_ev_loading_color, Color.WHITE);
        // All needed values are already copied into locals, so the TypedArray can be recycled
        // before they are used.
        attributes.recycle();
        // Style 0 keeps whatever indicator the layout puts in fl_loading; any other value replaces
        // it with an EBGLoadingView tinted by ev_loading_color (white by default), and only style
        // 2 swaps in BallPulseIndicator, so style 1 keeps EBGLoadingView's own indicator.
        if (loadingStyle != 0) {
            FrameLayout frameLayout = loadingContainer.findViewById(R.id.fl_loading);
            EBGLoadingView ebgLoadingView = new EBGLoadingView(context);
            ebgLoadingView.setIndicatorColor(loadingColor);
            if (loadingStyle == 2) {
                ebgLoadingView.setIndicator(new BallPulseIndicator());
            }
            frameLayout.removeAllViews();
            frameLayout.addView(ebgLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
        // Hides the built-in views; extraChildViews is still empty here, so XML children or a
        // wrapped view keep their own visibility until another mode is set.
        setModeInternal(MODE_INIT);
    }

    /**
     * 将 hostage 包装为一个新的 EmptyView, 替换其在原有 layout 中的位置
     *
     * @param hostage 原布局
     * @return EmptyView
     */
    public static @NonNull
    EmptyView wrap(@NonNull View hostage) {
        // Built in code, so onFinishInflate does not run: no minimum height is set and the hostage
        // is the only content view.
        EmptyView emptyView = new EmptyView(hostage.getContext());
        ViewGroup parentView = (ViewGroup) hostage.getParent();
        if (parentView == null) {
            throw new IllegalArgumentException("hostage must has a parent");
        }
        // The wrapper takes over the hostage's size and placement params within the parent.
        emptyView.setLayoutParams(hostage.getLayoutParams());
        // The index is read before removal so the EmptyView takes the hostage's exact slot among
        // its siblings.
        int index = parentView.indexOfChild(hostage);
        parentView.removeView(hostage);
        emptyView.addView(hostage);
        parentView.addView(emptyView, index);
        emptyView.extraChildViews.add(hostage);
        return emptyView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        List<View> ignoreViews = Arrays.asList(errorMessageView, retryView, loadingContainer);
        // Counts down from the last child and stops before index 3, the size of ignoreViews, so
        // every child past the first three is treated as content and stored in reverse order; with
        // 5 children, indices 4 and 3 are added.
        for (int i = count - 1; i >= ignoreViews.size(); i--) {
            extraChildViews.add(getChildAt(i));
        }
        if (extraChildViews.isEmpty()) {
            //保证ConstraintLayout在wrap_content模式下可以展示教多的文字
            setMinHeight(getRecommendMinHeight());
        }
    }

    /**
     * 设置空布局状态下是否显示子布局
     *
     * @param showContentOnEmpty true 显示子布局
     */
    public void setShowContentOnEmpty(boolean showContentOnEmpty) {
        this.showContentOnEmpty = showContentOnEmpty;
    }

    /**
     * 列表为空时是否显示空数据界面
     */
    public boolean isShowEmptyEnabled() {
        return showEmptyEnabled;
    }

    /**
     * 显示子布局
     */
    public void showContent() {
        setMode(MODE_CONTENT);
    }

    /**
     * 显示加载中界面
     */
    public void showLoading() {
        setMode(MODE_LOADING);
    }

    /**
     * 显示空数据界面
     */
    public void showEmpty() {
        setMode(MODE_EMPTY);
    }

    /**
     * 显示失败界面
     *
     * @param errorText 错误信息 默认不显示重试按钮 {@link #showError(String, boolean)}
     */
    public void showError(String errorText) {
        showError(errorText, false);
    }

    /**
     * 显示失败界面
     *
     * @param stringId  错误信息
     * @param showRetry 是否显示重试按钮
     */
    public void showError(@StringRes int stringId, boolean showRetry) {
        showError(getContext().getString(stringId), showRetry);
    }

    /**
     * 显示失败界面
     *
     * @param errorText 错误信息
     * @param showRetry 是否显示重试按钮
     */
    public void showError(String errorText, boolean showRetry) {
        this.errorText = errorText;
        // Retry visibility travels as a view tag because setModeInternal reads it there; a
        // MODE_ERROR set through setMode with no earlier showError finds no tag and hides the
        // button.
        retryView.setTag(R.id.bbg_public_retry_visibility, showRetry ? View.VISIBLE : View.GONE);
        setMode(MODE_ERROR);
    }

    /**
     * 设置空布局显示的文字
     *
     * @param emptyText 文字
     */
    public void setEmptyText(String emptyText) {
        // Only stored; a visible empty message updates on the next showEmpty, which setMode
        // applies again even when already empty.
        this.emptyText = emptyText;
    }

    /**
     * 设置空布局显示的文字
     *
     * @param emptyTextId 文字资源
     */
    public void setEmptyText(@StringRes int emptyTextId) {
        setEmptyText(getContext().getString(emptyTextId));
    }

    /**
     * 设置loading状态下的文字 默认没有
     *
     * @param loadingText 文字
     */
    public void setLoadingText(String loadingText) {
        // Takes effect the next time MODE_LOADING is entered from another mode, because setMode
        // skips a repeated loading mode.
        this.loadingText = loadingText;
    }

    /**
     * 设置loading状态下的文字 默认没有
     *
     * @param loadingTextId 文字资源
     */
    public void setLoadingText(@StringRes int loadingTextId) {
        setLoadingText(getContext().getString(loadingTextId));
    }

    /**
     * 设置错误布局的顶部图片
     *
     * @param errorImage 图片资源
     */
    public void setErrorImage(@DrawableRes int errorImage) {
        // Sets the top compound drawable of the message view, which both the empty and error
        // displays share; intrinsic bounds undo any earlier setImageScale.
        errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, errorImage, 0, 0);
    }

    /**
     * 设置错误布局的图标
     *
     * @param errorImage 图片
     */
    public void setErrorImage(Drawable errorImage) {
        errorMessageView.setCompoundDrawablesWithIntrinsicBounds(null, errorImage, null, null);
    }

    /**
     * 设置空布局显示的图标的缩放比例
     *
     * @param scale 可见比例
     */
    public void setImageScale(@FloatRange(from = 0f, to = 1f, fromInclusive = false)
                                      float scale) {
        // Scales the top drawable's current bounds, rounding to nearest: 100x80 at 0.5 gives (int)
        // 50.5 = 50 by (int) 40.5 = 40. Because it starts from current bounds, two calls with 0.5
        // yield 25x20; setCompoundDrawables keeps these bounds rather than resetting them.
        Drawable[] drawables = errorMessageView.getCompoundDrawables();
        Drawable d = drawables[1];
        if (d != null) {
            Rect oldBounds = d.getBounds();
            d.setBounds(0, 0, (int) (oldBounds.width() * scale + 0.5f),
                    (int) (oldBounds.height() * scale + 0.5f));
            errorMessageView.setCompoundDrawables(drawables[0], d, drawables[2], drawables[3]);
        }
    }

    /**
     * 设置网络失败时的错误提示文字
     *
     * @param errorText 错误文字
     */
    public void setErrorText(String errorText) {
        // Shown once MODE_ERROR is applied; showError overwrites this value with its own argument.
        this.errorText = errorText;
    }

    /**
     * 设置网络失败时的错误提示文字
     *
     * @param stringId 错误文字
     */
    public void setErrorText(@StringRes int stringId) {
        setErrorText(getContext().getString(stringId));
    }

    /**
     * 设置重试按钮的文字
     *
     * @param retryText 重试按钮文字
     */
    public void setRetryText(String retryText) {
        // Written to the retry button only when MODE_ERROR is applied.
        this.retryText = retryText;
    }

    /**
     * 设置重试按钮的文字
     *
     * @param stringId 重试按钮文字
     */
    public void setRetryText(@StringRes int stringId) {
        setRetryText(getContext().getString(stringId));
    }

    /**
     * 设置重试按钮的响应动作
     *
     * @param listener 监听器
     */
    public void setRetryAction(OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }

    /**
     * 设置空布局显示下的点击事件
     *
     * @param listener 监听器
     */
    public void setEmptyAction(OnClickListener listener) {
        // The message view shows both empty and error text, so this listener fires in either
        // display.
        errorMessageView.setOnClickListener(listener);
    }

    /**
     * 是否展示了加载或内容
     *
     * @return true：未展示空数据或错误界面
     */
    public boolean isLoadingOrContent() {
        // Also true in MODE_INIT, the state right after construction.
        return mode != MODE_EMPTY && mode != MODE_ERROR;
    }

    private int mode;

    private static final int MODE_LOADING = 0;

    private static final int MODE_ERROR = 1;

    private static final int MODE_EMPTY = 2;

    private static final int MODE_CONTENT = 3;

    private static final int MODE_INIT = 4;

    /**
     * Repeating the current mode does nothing, except MODE_ERROR and MODE_EMPTY, which are applied
     * again so their current text shows. Unknown values fall into the MODE_INIT branch.
     */
    public void setMode(int mode) {
        // MODE_ERROR and MODE_EMPTY are applied again, so a new error text, retry visibility or
        // empty text is shown.
        if (this.mode == mode && mode != MODE_ERROR && mode != MODE_EMPTY) {
            return;
        }
        setModeInternal(mode);
    }

    private void setModeInternal(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case MODE_INIT:
            default:
                loadingContainer.setVisibility(GONE);
                errorMessageView.setVisibility(GONE);
                retryView.setVisibility(GONE);
                setContentViewVisibility(GONE);
                break;
            case MODE_EMPTY:
                retryView.setVisibility(GONE);
                errorMessageView.setText(emptyText);
                errorMessageView.setVisibility(VISIBLE);
                loadingContainer.setVisibility(GONE);
                setContentViewVisibility(showContentOnEmpty ? VISIBLE : INVISIBLE);
                break;
            case MODE_LOADING:
                retryView.setVisibility(GONE);
                errorMessageView.setVisibility(GONE);
                loadingContainer.setVisibility(VISIBLE);
                loadingView.setText(loadingText);
                loadingView.setVisibility(TextUtils.isEmpty(loadingText) ? GONE : VISIBLE);
                // INVISIBLE rather than GONE keeps the content's space in the layout while the
                // overlay shows.
                setContentViewVisibility(INVISIBLE);
                break;
            case MODE_ERROR:
                // The tag holds View.VISIBLE or View.GONE as stored by showError and is unboxed
                // straight into setVisibility.
                Integer retryTag = (Integer) retryView.getTag(R.id.bbg_public_retry_visibility);
                retryView.setVisibility(retryTag == null ? GONE : retryTag);
                retryView.setText(retryText);
                errorMessageView.setVisibility(VISIBLE);
                errorMessageView.setText(errorText);
                loadingContainer.setVisibility(GONE);
                setContentViewVisibility(INVISIBLE);
                break;
            case MODE_CONTENT:
                retryView.setVisibility(GONE);
                errorMessageView.setVisibility(GONE);
                loadingContainer.setVisibility(GONE);
                setContentViewVisibility(VISIBLE);
                break;
        }
    }

    private void setContentViewVisibility(int visibility) {
        // Applies to every stored content view and does nothing when there are none, as in an
        // EmptyView built in code before any wrap.
        if (!extraChildViews.isEmpty()) {
            for (View child : extraChildViews) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * 从emptyText 和 retryButton计算出一个符合要求的最小高度
     */
    private int getRecommendMinHeight() {
        // Measures the message and retry views with whatever text and drawable they hold at that
        // moment and sums heights plus vertical margins; 120 px with margins 16 and 0, plus 40 px
        // with margins 8 and 8, gives 192.
        TextView[] textViews = {errorMessageView, retryView};
        int height = 0;
        for (TextView textView : Arrays.asList(textViews)) {
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            // A size of 0 yields an UNSPECIFIED parent spec, so wrap_content sides are measured
            // unconstrained; any other layout width or height is passed as an EXACTLY spec of that
            // value.
            int childWidthMeasureSpec = layoutParams.width == LayoutParams.WRAP_CONTENT ? getChildMeasureSpec(0,
                    getPaddingLeft() + getPaddingRight(), layoutParams.width) : MeasureSpec.makeMeasureSpec(
                    layoutParams.width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = layoutParams.height == LayoutParams.WRAP_CONTENT ? getChildMeasureSpec(0,
                    getPaddingTop() + getPaddingBottom(), layoutParams.height) : MeasureSpec.makeMeasureSpec(
                    layoutParams.height, MeasureSpec.EXACTLY);
            textView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            height = height + textView.getMeasuredHeight()
                    + layoutParams.topMargin + layoutParams.bottomMargin;
        }
        return height;
    }

}
