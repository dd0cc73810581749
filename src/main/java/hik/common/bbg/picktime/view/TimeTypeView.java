/*
 * A BaseTimeView subclass that gives 0 as its layout resource id and has an empty setupViews. It
 * binds no wheels and adds no behavior of its own beyond what its base class does.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class TimeTypeView extends BaseTimeView {

    public TimeTypeView(Context context) {
        super(context);
    }

    public TimeTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void setupViews(Context context) {

    }
}
