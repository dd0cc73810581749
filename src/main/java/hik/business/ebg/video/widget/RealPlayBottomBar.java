/*
 * Builds the real-play bottom bar from a layout holding a main row, a second row and five fixed
 * buttons. setMenuList picks which fixed buttons appear by index, and addMenuItems inflates
 * caller-defined buttons into the main row. Once that row holds more than five children, the
 * surplus is moved to the second row after the next layout pass. Click listeners and selected
 * states go to the fixed buttons directly, and setState enables or disables whatever is in the
 * main row.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CustomMenu;

import java.util.List;

public class RealPlayBottomBar extends RelativeLayout {
    /**
     * Maps the integer menu ids accepted by setMenuList to the fixed button views. It is filled
     * once in the constructor with keys 0 to 4.
     */
    private SparseArray<View> menuViews = new SparseArray<>();
   private View rootView;
   private ViewGroup mainContainer;
   private ViewGroup moreContainer;
   private View playbackButton;
   private View talkButton;
   private View ptzButton;
   private View captureButton;
   private View recordButton;
    public RealPlayBottomBar(Context context) {
        this(context, null);
    }
    public RealPlayBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ebg_video_bottom_bar_realplay, this);
        rootView = findViewById(R.id.root);
        mainContainer = findViewById(R.id.container);
        moreContainer = findViewById(R.id.container2);
       playbackButton =  findViewById(R.id.tv_playback_realplay);
       talkButton =  findViewById(R.id.tv_talk_realplay);
       ptzButton =  findViewById(R.id.tv_ptz_realplay);
       captureButton =  findViewById(R.id.tv_capture_realplay);
       recordButton =  findViewById(R.id.tv_record_realplay);
       menuViews.put(0, ptzButton);
       menuViews.put(1, captureButton);
       menuViews.put(2, recordButton);
       menuViews.put(3, playbackButton);
       menuViews.put(4, talkButton);
    }
    public void setMenuList(@NonNull int[] menuList) {
        // Both rows are emptied first, so the list fully replaces earlier content, including
        // custom menu items and anything moved to the second row.
        mainContainer.removeAllViews();
        moreContainer.removeAllViews();
       for (int i : menuList) {
          final View menu = menuViews.get(i);
          // Ids without a mapped button are skipped silently, so the order of menuList alone
          // decides the order in the main row.
          if (menu != null) {
              mainContainer.addView(menu);
          }
       }
    }
    public void addMenuItems(@NonNull List<CustomMenu> customMenuList) {
       for (CustomMenu menu: customMenuList) {
           final TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ebg_video_menu, this, false);
          button.setText(menu.label);
           // A drawable is loaded from iconRes only when no icon object was supplied. It is stored
           // back on the menu, so a later call reuses it.
           if (menu.icon == null && menu.iconRes != 0) {
               menu.icon = ContextCompat.getDrawable(getContext(), menu.iconRes);
           }
           // Menus with neither an icon nor a nonzero iconRes are skipped, though their button has
           // already been inflated.
           if (menu.icon == null) {
               continue;
           }
          // Bounds must be set explicitly because setCompoundDrawables, unlike the
          // WithIntrinsicBounds variant, uses the drawable's bounds as they are.
          menu.icon.setBounds(0, 0, menu.icon.getIntrinsicWidth(), menu.icon.getIntrinsicHeight());
          button.setCompoundDrawables(null, menu.icon, null, null);
          button.setOnClickListener(menu.clickListener);
           button.setEnabled(menu.enabled);
          // menuType is used as the insert position in the main row, so it must lie between 0 and
          // the current child count.
          mainContainer.addView(button, menu.menuType);
           if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
               ((LinearLayout.LayoutParams) button.getLayoutParams()).weight = 1;
              ((LinearLayout.LayoutParams) button.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
              button.setLayoutParams(button.getLayoutParams());
           }
       }
       final int size = mainContainer.getChildCount();
       if (size > 5) {
           // Posting defers the move until after the pending layout, so getWidth in
           // moveExtraToMore returns the laid-out bar width rather than 0. size is captured now.
           post(() -> {
              moveExtraToMore(size);
           });
       }
    }
   // Keeps five items in the main row and moves the rest to the second row.
   private void moveExtraToMore(int size) {
       // With 7 children the loop runs twice. The seventh child is moved first, then the sixth is
       // inserted before it at index 0, so the second row keeps their original order. Each gets
       // weight 0 and a fixed width of one fifth of the bar, e.g. 200 px on a 1000 px bar.
       for (int i = 0; i < size - 5; i++) {
          final View child = mainContainer.getChildAt(mainContainer.getChildCount() - 1);
          mainContainer.removeViewAt(mainContainer.getChildCount() - 1);
           if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
               ((LinearLayout.LayoutParams) child.getLayoutParams()).weight = 0;
              ((LinearLayout.LayoutParams) child.getLayoutParams()).width = getWidth() / 5;
              ((LinearLayout.LayoutParams) child.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
              child.setLayoutParams(child.getLayoutParams());
           }
          moreContainer.addView(child, 0);
       }
       moreContainer.setVisibility(VISIBLE);
   }
    public void setState(boolean enabled) {
        // Only the main row is touched; views in the second row keep their enabled state.
        for (int i = 0; i < mainContainer.getChildCount(); i++) {
           final View child = mainContainer.getChildAt(i);
           child.setEnabled(enabled);
        }
    }
    // region 配置点击监听
    public RealPlayBottomBar setPlaybackClickListener(View.OnClickListener listener) {
       playbackButton.setOnClickListener(listener);
        return this;
    }
    public RealPlayBottomBar setPtzClickListener(View.OnClickListener listener) {
       ptzButton.setOnClickListener(listener);
        return this;
    }
    public RealPlayBottomBar setCaptureClickListener(View.OnClickListener listener) {
       captureButton.setOnClickListener(listener);
        return this;
    }
    public RealPlayBottomBar setRecordClickListener(View.OnClickListener listener) {
       recordButton.setOnClickListener(listener);
        return this;
    }
    // endregion
    // region 状态变更
    public void setVoiceTalking(boolean isTalking) {
       talkButton.setSelected(isTalking);
    }
    public RealPlayBottomBar setRecordSelected(boolean isRecording) {
       recordButton.setSelected(isRecording);
        return this;
    }
    // endregion
}
