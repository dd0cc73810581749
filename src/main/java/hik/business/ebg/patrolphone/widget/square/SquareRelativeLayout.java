/*
 * A RelativeLayout that takes the width its parent grants as both width and height, so it and the
 * children measured inside it fill a square.
 */
package hik.business.ebg.patrolphone.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

	public class SquareRelativeLayout extends RelativeLayout
	{
		
		public SquareRelativeLayout(Context context)
		{
			super(context);
		}
		
		public SquareRelativeLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}
		
		public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
		{
			super(context, attrs, defStyleAttr);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// getDefaultSize gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED;
			// that width becomes the square's side.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
			int childWidthSize = getMeasuredWidth();
			int childHeightSize = getMeasuredHeight();
			// Passing the same EXACTLY spec twice lets super.onMeasure position children against a
			// square, e.g. 200x200 for a 200px width.
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
