/*
 * Scroll view capped at 300 dp tall: the incoming height spec is replaced by an AT_MOST spec of
 * that size, so shorter content keeps it smaller.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Keep;

import hik.business.ebg.patrolphone.common.utils.DensityUtils;

@Keep
public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DensityUtils.dp2px(getContext(), 300.0F);
        int height_measure_spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height_measure_spec);
    }
}
