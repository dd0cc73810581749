/*
 * Base for AppCompat buttons that take their text colours and state backgrounds from subclass
 * hooks and apply them lazily. The constructor calls readAttributes and then initStyle, which
 * subclasses use to fill the colour fields and state drawables. getTextColorStateList and
 * getStateListBackgroundDrawable turn those fields into lists. At the first onDraw, initialized
 * becomes true and applyStyle pushes those lists onto the view. Public setters build state lists
 * from resources or colours, and the helpers load resources, convert dp to pixels, round
 * GradientDrawable corners and render a drawable resource to a Bitmap.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import hik.common.hui.button.util.ColorBlender;

public class BaseHUIButton extends AppCompatButton {

    /**
     * Black at alpha 0x1A, used by setBackgroundColorWithState in its background tint list.
     */
    public static final int shadowColor = Color.parseColor("#1A000000");
    @ColorInt
    protected int normalTextColor;
    @ColorInt
    protected int pressedTextColor;
    @ColorInt
    protected int unableTextColor;

    /**
     * State drawables set by subclasses; while any of them is null, applyCornerRadius does
     * nothing.
     */
    protected Drawable normalDrawable;
    protected Drawable pressedDrawable;
    protected Drawable unableDrawable;
    protected ColorStateList textColorStates;
    protected ColorStateList backgroundColorStates;
    protected int gravity;
    protected StateListDrawable stateBackground;
    /**
     * Set on the first onDraw; before that, the *WithState setters only update fields and leave
     * the view alone.
     */
    protected boolean initialized = false;
    /**
     * Corner radius for GradientDrawable backgrounds; subclasses may read it while they create
     * their drawables.
     */
    protected float cornerRadius = 0f;

    public BaseHUIButton(Context context) {
        this(context, null);
    }

    public BaseHUIButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BaseHUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // readAttributes and initStyle run inside this constructor. In a subclass they therefore
        // run before the subclass's own field initializers, and any subclass field with an
        // initializer is reset to it afterwards.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initStyle();
        setClickable(true);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Kept so that applyStyle can re-apply the gravity chosen during initStyle.
        this.gravity = gravity;
    }

    static protected int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which is
        // truncated to 3.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Hook for subclasses to read their own styleable attributes; it runs before initStyle.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {

    }

    @Nullable
    protected Drawable loadDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    @ColorInt
    protected int loadColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Returns the dimension in pixels as a float, without rounding.
     */
    protected float loadDimension(@DimenRes int resId) {
        return getResources().getDimension(resId);
    }

    protected void initStyle() {

    }

    /**
     * 根据资源设置普通、按压、不可用三态背景
     */
    public void setBackgroundResource(@DrawableRes int resId, @DrawableRes int pressedResId, @DrawableRes int unableResId) {
        // The arguments are reordered to fit the normal, unable, pressed order of the int overload
        // of createStateDrawable.
        setStateListBackgroundDrawable(createStateDrawable(resId, unableResId, pressedResId));
    }


    public void setBackgroundDrawable(Drawable normalDrawable, Drawable unableDrawable, Drawable pressedDrawable) {
        setStateListBackgroundDrawable(createStateDrawable(normalDrawable, pressedDrawable, unableDrawable));
    }

    public void setTextColor(@ColorRes int nomalColorResId, @ColorRes int unableColorResId, @ColorRes int pressedColorResId) {
        setTextColorByColorInt(loadColor(nomalColorResId), loadColor(unableColorResId), loadColor(pressedColorResId));
    }

    public void setTextColorByColorInt(@ColorInt int normalColor, @ColorInt int unableColor, @ColorInt int pressedColor) {
        setTextColor(createColorStateList(normalColor, unableColor, pressedColor));
    }

    /**
     * 设置文字颜色，并以主色透明度40%作为不可用态文字色
     *
     * @param normalTextColor 主色
     */
    public void setTextColorWithState(@ColorInt int normalTextColor) {
        // Pressed text matches normal; the disabled colour comes from ColorBlender.applyAlpha with
        // factor 0.4.
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = normalTextColor;
        this.unableTextColor = ColorBlender.applyAlpha(0.4f, normalTextColor);
        // getTextColorStateList is a hook that returns null in this class.
        textColorStates = getTextColorStateList();
        if (initialized) {
            setTextColor(textColorStates);
        }
    }

    public void setBackgroundColorWithState(@ColorInt int backgroundColor) {
        int[] unableColor = new int[]{0,
                shadowColor,
                0};
        // Only GradientDrawable states are recoloured, all with the same colour; the disabled one
        // also gets alpha 255 * 0.4 = 102.
        if (normalDrawable instanceof GradientDrawable) {
            ((GradientDrawable) normalDrawable).setColor(backgroundColor);
        }
        if (pressedDrawable instanceof GradientDrawable) {
            ((GradientDrawable) pressedDrawable).setColor(backgroundColor);
        }
        if (unableDrawable instanceof GradientDrawable) {
            ((GradientDrawable) unableDrawable).setColor(backgroundColor);
            unableDrawable.setAlpha((int) (255 * 0.4f));
        }
        // The state list is rebuilt from the recoloured drawables through the subclass hook.
        stateBackground = getStateListBackgroundDrawable();
        int[][] states = {{android.R.attr.enabled}, // enabled
                {android.R.attr.state_pressed}};

        backgroundColorStates =
                new ColorStateList(states, unableColor);
        // Before the first draw, nothing is applied to the view here.
        if (initialized) {
            ViewCompat.setBackgroundTintList(this, backgroundColorStates);
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.DARKEN);
            setBackground(stateBackground);
        }

    }

    public void setPrimaryTextColorByColorRes(@ColorRes int colorResId) {
        setTextColorWithState(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * 兼容 VectorDrawable 获取 Bitmap
     *
     * @param context:Context
     * @param drawableRes:Drawable
     */
    public static Bitmap drawableToBitmap(Context context, @DrawableRes int drawableRes) {
        Bitmap bitmap;
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Returns null when the resource yields no drawable, and below Lollipop for any drawable
        // that is not a bitmap.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap resource is decoded again from the resource rather than taken from the
            // loaded drawable.
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Vector drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size; any
            // other type throws.
            if (!(drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat)) {
                throw new IllegalArgumentException("unsupported drawable type");
            }
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    protected StateListDrawable createStateDrawable(@DrawableRes int resId, @DrawableRes int unableResId, @DrawableRes int pressedResId) {
        // Loads each resource and passes the drawables on in normal, pressed, unable order.
        return createStateDrawable(loadDrawable(resId), loadDrawable(pressedResId), loadDrawable(unableResId));
    }

    @Nullable
    protected StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable unable) {
        // With no drawable at all the result is null, and setStateListBackgroundDrawable then
        // clears the background.
        if (normal == null && pressed == null && unable == null) {
            return null;
        }

        StateListDrawable background = new StateListDrawable();
        // Pressed comes first, so it wins over the disabled entry; the empty state set comes last
        // and matches every remaining state.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{-android.R.attr.state_enabled}, unable);
        background.addState(new int[]{}, normal);

        return background;
    }

    protected void setStateListBackgroundDrawable(StateListDrawable stateListDrawable) {
        setBackgroundDrawable(stateListDrawable);
    }

    protected ColorStateList createTextColorStateList(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        // With this spec order, an enabled, unpressed button takes the normal colour, and a
        // pressed button falls through to the pressed colour. The parameters here are normal,
        // pressed, unable, while createColorStateList takes normal, unable, pressed; both map to
        // the same specs.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                normal,
                unable,
                pressed
        };

        return new ColorStateList(states, colors);
    }

    protected ColorStateList createColorStateList(@ColorInt int normal, @ColorInt int unable, @ColorInt int pressed) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                normal,
                unable,
                pressed
        };

        return new ColorStateList(states, colors);
    }

    protected ColorStateList getTextColorStateList() {
        // Hook that returns the text colour list built from the colour fields; null here.
        return null;
    }

    @Nullable
    protected StateListDrawable getStateListBackgroundDrawable() {
        // Hook that returns the state background built from the state drawables; null here.
        return null;
    }

    public void setCornerRadius(float cornerRadius) {
        // The radius is stored even when the drawables do not exist yet, so later drawable
        // creation that reads cornerRadius picks it up.
        this.cornerRadius = cornerRadius;
        applyCornerRadius();
    }

    private void applyCornerRadius() {
        // Changes the existing drawables in place and neither rebuilds nor reinstalls the
        // background.
        if (normalDrawable == null || pressedDrawable == null || unableDrawable == null) {
            return;
        }
        if (normalDrawable instanceof GradientDrawable) {
            ((GradientDrawable) normalDrawable).setCornerRadius(cornerRadius);
        }
        if (pressedDrawable instanceof GradientDrawable) {
            ((GradientDrawable) pressedDrawable).setCornerRadius(cornerRadius);
        }
        if (unableDrawable instanceof GradientDrawable) {
            ((GradientDrawable) unableDrawable).setCornerRadius(cornerRadius);
        }
    }

    @NonNull
    protected GradientDrawable withCornerRadius(@NonNull GradientDrawable gd, float cornerRadius) {
        // Changes and returns the same instance that was passed in.
        gd.setCornerRadius(cornerRadius);
        return gd;
    }

    @Nullable
    protected GradientDrawable loadGradientDrawable(@DrawableRes int resId, float cornerRadius) {
        Drawable background = loadDrawable(resId);
        // Any resource that is not a GradientDrawable gives null.
        if (background instanceof GradientDrawable) {
            return withCornerRadius((GradientDrawable) background, cornerRadius);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // applyStyle runs only once, on the first draw.
        if (!initialized) {
            initialized = true;
            applyStyle();
        }
    }

    /**
     * Hook for subclasses to apply gravity, size, text colours and background; empty here.
     */
    protected void applyStyle() {

    }

}
