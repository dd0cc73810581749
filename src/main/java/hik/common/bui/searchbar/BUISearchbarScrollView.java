/*
 * A NestedScrollView that calls its listener when the scroll position reaches exactly the bottom
 * of its last child. setListener must be called before any scroll, because the listener is called
 * without a null check.
 */
package hik.common.bui.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

class BUISearchbarScrollView  extends NestedScrollView {

        public interface ScrollListener
        {
            void onBottomReached();
        }

        public BUISearchbarScrollView(Context context, AttributeSet attrs)
        {
            super(context,attrs,0);
        }

        public BUISearchbarScrollView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context,attrs,defStyle);
        }

        private ScrollListener listener;

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {

            View contentView = getChildAt(getChildCount() - 1);
            int bottom = contentView.getBottom();
            // Equality means the viewport's bottom edge meets the content's: content bottom 2000,
            // height 800 and scrollY 1200 give 0. At that point the listener runs and the
            // superclass handler is skipped for this change.
            if (bottom - (getHeight() + getScrollY()) == 0) {
                listener.onBottomReached();
                return;
            }

            super.onScrollChanged(l,t,oldl,oldt);
        }

        public void setListener(ScrollListener listener)
        {
            this.listener = listener;
        }
    }
