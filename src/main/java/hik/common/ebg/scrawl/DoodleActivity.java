/*
 * Runs the doodle editing screen. It takes any bitmap left in BitmapHolder, shows it in an
 * IMGView, and wires the top bar, the pen toggle, undo/redo and a row of color radio buttons to
 * that view. Undo and redo start disabled and then follow the view's stacks through the
 * draw-change callback. Finishing stores the edited bitmap back in BitmapHolder and returns
 * RESULT_OK with an empty intent, so the caller must read the image from the holder. Cancel asks
 * for confirmation through a lazily built, reused YesNoDialog.
 */
package hik.common.ebg.scrawl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import hik.common.ebg.scrawl.core.IMGMode;
import hik.common.ebg.scrawl.view.IMGView;

public class DoodleActivity extends AppCompatActivity {

  /**
   * Pen colors indexed by the position of each radio button inside colorGroup, so index 2 is red
   * and the group's children must stay in this order.
   */
  private static final int[] penColors = {
      R.color.scrawl_pan_white,
      R.color.scrawl_pan_black,
      R.color.scrawl_pan_red,
      R.color.scrawl_pan_yellow,
      R.color.scrawl_pan_green,
      R.color.scrawl_pan_blue,
      R.color.scrawl_pan_purple,
  };

  private TextView cancelView;
  private TextView finishView;
  private ImageView backwardView;
  private ImageView forwardView;
  private ImageView panView;
  private RadioGroup colorGroup;

  private IMGView doodleView;
  private YesNoDialog exitDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.doodle_activity);
    applyStatusBarStyle(findViewById(R.id.rlTop), ContextCompat.getColor(this, R.color.scrawl_bg_light));

    cancelView = findViewById(R.id.tvCancel);
    cancelView.setOnClickListener(clickListener);

    finishView = findViewById(R.id.tvFinish);
    finishView.setOnClickListener(clickListener);

    backwardView = findViewById(R.id.ivBackword);
    backwardView.setEnabled(false);
    backwardView.setOnClickListener(clickListener);

    forwardView = findViewById(R.id.ivForword);
    forwardView.setEnabled(false);
    forwardView.setOnClickListener(clickListener);

    panView = findViewById(R.id.ivPan);
    panView.setOnClickListener(clickListener);
    // Posted so it runs after the view is attached; the click toggles the selected state, so an
    // unselected pen view starts the screen in DOODLE mode.
    panView.post(this::clickPan);

    doodleView = findViewById(R.id.scrawlView);
    doodleView.setOnDrawChangeListener(drawChangeListener);

    colorGroup = findViewById(R.id.radioGroup);
    // Child 2 matches penColors[2]; the change listener is attached only afterwards, so this
    // initial check does not call setPenColor.
    RadioButton rbRed = (RadioButton) colorGroup.getChildAt(2);
    rbRed.setChecked(true); // 初始化选择红色
    colorGroup.setOnCheckedChangeListener(colorCheckListener);

    // take consumes the held bitmap, so reopening the screen without a new store shows no image.
    Bitmap bitmap = BitmapHolder.take();
    if (bitmap != null) {
      doodleView.setImageBitmap(bitmap);
    }
  }

  private void clickPan() {
    panView.performClick();
  }

  /**
   * One listener serves every top-bar view and picks the action by comparing the clicked view's
   * identity.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view == panView) {
        panView.setSelected(!panView.isSelected());
        doodleView.setMode(panView.isSelected() ? IMGMode.DOODLE : IMGMode.NONE);
      } else if (view == backwardView) {
        doodleView.undo();
      } else if (view == forwardView) {
        doodleView.redo();
      } else if (view == cancelView) {
        // The dialog is built once on first cancel and reused on later cancels.
        if (exitDialog == null) {
          YesNoDialog.Builder builder = new YesNoDialog.Builder(DoodleActivity.this);
          exitDialog = builder
              .setTitle("")
              .setMessage(getString(R.string.scrawl_exit_tips))
              .setCancelButton(getString(R.string.scrawl_cancel), this::dismissExitDialog)
              .setConfirmButton(getString(R.string.scrawl_ok), this::exitActivity)
              .create();
        }
        exitDialog.show();
      } else if (view == finishView) {
        // The edited image travels back through the holder rather than through the result intent.
        BitmapHolder.store(doodleView.saveBitmap());
        setResult(RESULT_OK, new Intent());
        finish();
      }
    }

    private void dismissExitDialog(View view) {
      exitDialog.dismiss();
    }

    private void exitActivity(View view) {
      finish();
    }
  };

  /**
   * Called by IMGView after drawing changes; each button is enabled only while its stack has
   * entries.
   */
  private IMGView.OnDrawChangeListener drawChangeListener = new IMGView.OnDrawChangeListener() {
    @Override
    public void onDrawChanged() {
      backwardView.setEnabled(!doodleView.isUndoEmpty());
      forwardView.setEnabled(!doodleView.isRedoEmpty());
    }
  };

  private RadioGroup.OnCheckedChangeListener colorCheckListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
      // The checked button's position among the group's children selects the penColors entry, not
      // its view id.
      RadioButton radioButton = findViewById(colorGroup.getCheckedRadioButtonId());
      int index = colorGroup.indexOfChild(radioButton); // 查找到对应的下标
      doodleView.setPenColor(ContextCompat.getColor(DoodleActivity.this, penColors[index])); // 设置画笔颜色
    }
  };

  /**
   * Builds a short, screen-centered toast whose whole content is the inflated success layout; the
   * caller must call show.
   */
  public static Toast makeSuccessToast(Context context) {
    View toastView = LayoutInflater.from(context).inflate(R.layout.scrawl_toast_success, null);
    Toast toast = new Toast(context);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(toastView);
    return toast;
  }

  /**
   * 设置状态栏和导航栏颜色；华为EMUI 3.1及4.4系统使用透明状态栏并为顶部视图留出状态栏高度
   */
  private void applyStatusBarStyle(View topView, @ColorInt int statusBarColor) {
    // Three cases: a manufacturer string containing that lowercase substring with a parsed version
    // of exactly 3.1 gets a translucent status bar plus top padding; otherwise Lollipop and later
    // get solid status and navigation bar colors; KitKat gets the translucent bar and padding;
    // older levels are left unchanged.
    if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER
        .toLowerCase().contains("huawei") && getEmuiVersion() == 3.1f) {
      // 华为EMUI 3.1使用透明状态栏
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (topView != null) {
        // With a translucent bar the layout draws under it, so the top view is pushed down by the
        // bar's height.
        topView.setPadding(0, this.getStatusBarHeight(this.getBaseContext()), 0, 0);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 只适用于android LOLLIPOP及以上版本
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.setStatusBarColor(statusBarColor);
      window.setNavigationBarColor(statusBarColor);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 只适用于android4.4版本
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (topView != null) {
        topView.setPadding(0, this.getStatusBarHeight(this.getBaseContext()), 0, 0);
      }
    }
  }

  /**
   * Looks up the platform's status bar dimension by name and returns it in pixels, or 0 when the
   * resource is not found.
   */
  protected int getStatusBarHeight(Context context) {
    int statusBarHeight = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
  }

  /**
   * Reads a system property through reflection on the hidden SystemProperties class; any failure
   * in lookup or parsing falls through to 0.
   */
  private float getEmuiVersion() {
    try {
      String PROP_NAME = "ro.build.version.emui";
      Class<?> cls = Class.forName("android.os.SystemProperties");
      Method method = cls.getDeclaredMethod("get", String.class);
      String ret = (String) method.invoke(cls, PROP_NAME);
      if (ret == null) {
        return 0.0F;
      }
      // Keeps the text after the first underscore, or the whole string when none exists, since
      // indexOf returns -1.
      String substring = ret.substring(ret.indexOf("_") + 1);
      String[] split = substring.split("\\.", -1);
      // Three dot-separated parts are folded into one decimal, for example "X_3.0.1" becomes
      // "3.01"; anything else is parsed as is, so "X_3.1" gives 3.1.
      return Float.valueOf(split.length == 3 ? split[0] + "." + split[1] + split[2] : substring);
    } catch (Exception e) {
    }
    return 0.0F;
  }
}
