/*
 * An ImageView that measures itself square: its width comes from the parent's width spec and is
 * then imposed as an exact height too.
 */
package hik.business.ebg.patrolphone.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Keep;

	@Keep
	public class SquareImageView extends ImageView
	{
		public SquareImageView(Context context)
		{
			super(context);
		}
		
		public SquareImageView(Context context, AttributeSet attrs)
		{
			this(context, attrs, 0);
		}
		
		public SquareImageView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
			
			int childWidthSize = getMeasuredWidth();
			
			// Both specs become EXACTLY at the measured width, so a 300px-wide slot gives a
			// 300x300 view whatever height the parent offered.
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
