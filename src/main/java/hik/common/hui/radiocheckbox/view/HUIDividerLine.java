/*
 * A plain View type used for divider lines. Its constructors chain down to View's and add nothing,
 * so its size and colour come from whoever creates it.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HUIDividerLine extends View {
    public HUIDividerLine(Context context) {
        this(context,null);
    }

    public HUIDividerLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HUIDividerLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
