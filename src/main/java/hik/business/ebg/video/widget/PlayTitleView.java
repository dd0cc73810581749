/*
 * Builds a horizontal title bar for playback, with back, title, collection and more controls,
 * inflated from a layout into this transparent LinearLayout. Each setter only forwards to the
 * matching child view and returns this, so calls can be chained.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.ebg.video.R;

public class PlayTitleView extends LinearLayout {

  private ImageView backButton;
  private TextView titleText;
  private ImageView collectionButton;
  private ImageView moreButton;

  public PlayTitleView(Context context) {
    this(context, null);
  }

  public PlayTitleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.parseColor("#00000000"));
    // Used when code adds the view without layout params of its own; params from an XML parent
    // replace them.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(LinearLayout.HORIZONTAL);
    inflate(context, R.layout.ebg_video_title_bar_play, this);
    backButton = findViewById(R.id.ivBack);
    titleText = findViewById(R.id.tvTitle);
    collectionButton = findViewById(R.id.ivCollection);
    moreButton = findViewById(R.id.ivMore);
  }

  public PlayTitleView setTitle(String title) {
    titleText.setText(title);
    return this;
  }

  public PlayTitleView setCollectionClickListener(OnClickListener listener) {
    collectionButton.setOnClickListener(listener);
    return this;
  }

  public PlayTitleView setCollectionVisible(boolean visible) {
    // Hiding uses INVISIBLE, so the button keeps its space and the title does not shift.
    collectionButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public PlayTitleView setCollectionSelected(boolean selected) {
    // Only toggles the view's selected state; what changes on screen depends on the button's
    // drawable.
    collectionButton.setSelected(selected);
    return this;
  }

  public PlayTitleView setBackClickListener(OnClickListener listener) {
    backButton.setOnClickListener(listener);
    return this;
  }

  public PlayTitleView setMoreClickListener(OnClickListener listener) {
    moreButton.setOnClickListener(listener);
    return this;
  }

  /**
   * Takes a View visibility constant as is, so GONE is allowed here, unlike setCollectionVisible.
   */
  public PlayTitleView setMoreVisibility(int visibility) {
    moreButton.setVisibility(visibility);
    return this;
  }

}
