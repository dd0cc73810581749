/*
 * A LinearLayout that lays itself out as a square whose side is the width its parent grants, with
 * its children measured inside that square.
 */
package hik.business.ebg.patrolphone.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

	public class SquareLinearLayout extends LinearLayout
	{
		
		public SquareLinearLayout(Context context)
		{
			super(context);
		}
		
		public SquareLinearLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}
		
		public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
		{
			super(context, attrs, defStyleAttr);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// getDefaultSize returns the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED,
			// which sets the side length.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
			int childWidthSize = getMeasuredWidth();
			int childHeightSize = getMeasuredHeight();
			// Reusing the exact width spec as the height spec makes super.onMeasure lay children
			// out in a width-by-width box.
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
