/*
 * Shows password strength as a horizontal row of equal-width segments, one per entry in
 * mLevelColors, filled from the left. The level comes from the plv_level attribute, from setLevel,
 * or from setPassword, which asks PasswordUtils once a confirmation is given. internalChangeLevel
 * stores the level, colors each segment up to it in that segment's own color, and leaves the rest
 * grey. A level of -1 leaves every segment grey.
 */
package hik.business.bbg.appportal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.appportal.R;
import hik.common.isms.upmservice.crypto.PasswordUtils;

public class PasswordLevelView extends LinearLayout {
    /**
     * Color by segment index (indexes 2 and 3 share one color); its size also sets how many
     * segments the constructor adds.
     */
    private SparseIntArray mLevelColors = new SparseIntArray() {
        {
            put(0, Color.parseColor("#FFFA3239"));
            put(1, Color.parseColor("#FFFF952C"));
            put(2, Color.parseColor("#FF42BF96"));
            put(3, Color.parseColor("#FF42BF96"));
        }
    };

    private final int mDefaultColor = Color.parseColor("#1F000000");
    /**
     * -1 means no level and draws every segment grey.
     */
    private int mLevel = -1;

    public PasswordLevelView(Context context) {
        this(context, null);
    }

    public PasswordLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordLevelView, defStyleAttr, 0);
        int level = typedArray.getInt(R.styleable.PasswordLevelView_plv_level, -1);
        typedArray.recycle();

        // Width 0 with weight 1 splits the width equally; every segment, including the last, gets
        // a 4dp right margin.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.rightMargin = SizeUtils.dp2px(4);
        lp.weight = 1;
        for (int i = 0; i < mLevelColors.size(); i++) {
            View view = new View(context);
            view.setBackgroundColor(mDefaultColor);
            addView(view, lp);
        }

        //初始化表现
        internalChangeLevel(level);
    }

    /**
     * 获取密码强度
     *
     * @return 返回-1,0,1,2,3
     */
    public int getLevel() {
        return mLevel;
    }

    /**
     * 设置密码强度
     *
     * @param level -1,0,1,2,3
     */
    public void setLevel(int level) {
        // Skips a redraw when the level is unchanged; the constructor calls internalChangeLevel
        // directly, so its first draw always happens.
        if (level != mLevel) {
            internalChangeLevel(level);
        }
    }

    /**
     * 设置密码
     *
     * @param pwd 密码
     */
    public void setPassword(String pwd, @Nullable String confirmPwd) {
        if (pwd == null) {
            pwd = "";
        }
        // Without a confirmation the bar clears to -1, whatever pwd holds.
        if (TextUtils.isEmpty(confirmPwd)) {
            setLevel(-1);
        } else {
            // pwd was turned from null into "" above; the level comes from both strings through
            // PasswordUtils.
            setLevel(PasswordUtils.getPasswordLevel(pwd, confirmPwd));
        }
    }

    private void internalChangeLevel(int level) {
        mLevel = level;
        int progressLevel;
        switch (mLevel) {
            case 0:
                progressLevel = 0;
                break;
            case 1:
                progressLevel = 1;
                break;
            case 2:
                progressLevel = 2;
                break;
            case 3:
                progressLevel = 3;
                break;
            default:
                // Other negative values draw as -1 and values above 3 as 3, but mLevel keeps the
                // raw value, so getLevel can return e.g. 7 while three segments plus the first are
                // lit.
                progressLevel = mLevel < 0 ? -1 : 3;
        }

        for (int i = 0; i < mLevelColors.size(); i++) {
            View childAt = getChildAt(i);
            // Example: level 1 colors segments 0 and 1 in their colors and leaves 2 and 3 grey.
            if (i > progressLevel) {
                childAt.setBackgroundColor(mDefaultColor);
            } else {
                childAt.setBackgroundColor(mLevelColors.get(i));
            }
        }
    }
}
