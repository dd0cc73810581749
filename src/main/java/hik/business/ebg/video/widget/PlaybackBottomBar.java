/*
 * Shows the playback bottom bar, whose capture, record and real-play buttons come from a layout
 * and can be rearranged by numeric code, with extra text items inserted at given positions. The
 * three built-in views stay in fields and in menuViews even when detached, so their listeners and
 * enabled state survive setMenuList.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import hik.business.ebg.video.R;

public class PlaybackBottomBar extends RelativeLayout {

  private View rootView;
  private ViewGroup container;
  private View realPlayView;
  private View captureView;
  private View recordView;

  private SparseArray<View> menuViews = new SparseArray<>();

  public PlaybackBottomBar(Context context) {
    this(context, null);
  }

  public PlaybackBottomBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.ebg_video_bar_playback, this);
    rootView = findViewById(R.id.root);
    container = findViewById(R.id.container);
    realPlayView = findViewById(R.id.tvRealplay);
    captureView = findViewById(R.id.tvCapture);
    recordView = findViewById(R.id.tvRecord);
    //菜单编号：0 抓图，1 录像，2 实时预览
    menuViews.put(0, captureView);
    menuViews.put(1, recordView);
    menuViews.put(2, realPlayView);
  }

  /**
   * Rebuilds the container in array order. Codes with no view are skipped, and an empty array
   * leaves the container empty. Items added by addMenuItem are removed too. A repeated code makes
   * addView throw, since the view already has a parent.
   */
  public void setMenuList(@NonNull int[] menuList) {
    container.removeAllViews();
    for (int index : menuList) {
      View view = menuViews.get(index);
      if (view == null) {
        continue;
      }
      container.addView(view);
    }
  }

  /**
   * The drawable must be non-null and gets its intrinsic bounds, because setCompoundDrawables
   * draws with the bounds it is given. index is the child position in the container, and -1
   * appends.
   */
  public void addMenuItem(String label, Drawable drawable, OnClickListener listener, int index) {

    TextView menuView = (TextView) LayoutInflater.from(getContext()).inflate(
        R.layout.ebg_video_menu, this, false);
    menuView.setText(label);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    menuView.setCompoundDrawables(null, drawable, null, null);
    menuView.setOnClickListener(listener);
    container.addView(menuView, index);
    // addView may convert the params to the container's own type; weight and gravity are set only
    // when they end up as LinearLayout params.
    if (menuView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) menuView.getLayoutParams();
      lp.weight = 1;
      lp.gravity = Gravity.CENTER_VERTICAL;
      menuView.setLayoutParams(lp);
    }
  }

  public void setState(boolean enabled) {
    // Only capture and record are toggled; the real-play button is left as it is.
    captureView.setEnabled(enabled);
    recordView.setEnabled(enabled);
  }

  public PlaybackBottomBar setRealPlayClickListener(OnClickListener listener) {
    realPlayView.setOnClickListener(listener);
    return this;
  }

  public PlaybackBottomBar setCaptureClickListener(OnClickListener listener) {
    captureView.setOnClickListener(listener);
    return this;
  }

  public PlaybackBottomBar setRecordClickListener(OnClickListener listener) {
    recordView.setOnClickListener(listener);
    return this;
  }

  public PlaybackBottomBar setRecordSelected(boolean selected) {
    recordView.setSelected(selected);
    return this;
  }
}
