/*
 * Empty-state view with an image and a tip line. It hides itself when built and appears only when
 * setTip is called, which also picks the image, and a click listener on the image can be used for
 * reloading.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;

public class NoDataLayout extends LinearLayout {

    private ImageView ivNoData;
    private TextView tvTip;
    private LinearLayout llRoot;
    private Context appContext;

    public NoDataLayout(final Context context) {
        this(context, null);
    }

    public NoDataLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.patrolphone_layout_no_data, this);
        ivNoData = findViewById(R.id.iv_no_data);
        tvTip = findViewById(R.id.tv_tip);
        llRoot = findViewById(R.id.ll_root);
        // Starts hidden so the placeholder shows only after setTip.
        setVisibility(GONE);
    }

    public void setTip(String tipText, int noDataDrawableId) {
        setVisibility(VISIBLE);
        tvTip.setText(tipText);
        tvTip.setVisibility(VISIBLE);
        // A drawable id of 0 selects the default empty-data image.
        if (noDataDrawableId == 0) {
            ivNoData.setBackground(ContextCompat.getDrawable(appContext, R.mipmap.patrolphone_data_empty));
        } else {
            ivNoData.setBackground(ContextCompat.getDrawable(appContext, noDataDrawableId));
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Colors the inner root from the inflated layout instead of this view itself.
        llRoot.setBackgroundColor(color);
    }

    /**
     * 点击再次加载
     * @param onClickListener
     */
    public void setLoadAgainListener(View.OnClickListener onClickListener) {
        // Only the image takes clicks, not the tip text.
        ivNoData.setOnClickListener(onClickListener);
    }
}
