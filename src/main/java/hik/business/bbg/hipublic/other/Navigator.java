/*
 * Builds and launches navigation requests. A static factory picks one of three targets: a Context,
 * a Fragment, or the registered FlutterJumper plus a Uri. The chainable with* methods add extras
 * to the target's Intent, and one of the start methods then dispatches on the target type. The
 * jumper lives in a static field shared by every instance, so setFlutterJumper must run before
 * forUri receives a flutter Uri. Failures inside the start methods are caught and printed rather
 * than thrown, and the nested helpers launch the image picker, camera or dialer only after
 * checking that some activity can handle the Intent.
 */
package hik.business.bbg.hipublic.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hik.business.bbg.hipublic.base.web.H5Activity;
import hik.business.bbg.hipublic.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

/**
 * 页面跳转门面类
 */
public final class Navigator {

  /**
   * Callback the host app registers to open flutter pages; every start method here ignores the
   * boolean it returns.
   */
  public interface FlutterJumper {

    /**
     * 原生项目打开flutter页面
     *
     * @param uri 传递待打开的flutter页面blocName等参数的Uri，示例：flutter://blocname
     * @return 触发跳转成功则返回true
     */
    boolean onOpenFlutterPage(@NonNull Context context, @NonNull Uri uri);
  }

  /**
   * Base holder for the Intent that the with* methods write to; each subclass adds what its start
   * branch needs to launch it.
   */
  static class IntentTarget {

    @NonNull
    final Intent intent;

    IntentTarget(@NonNull Intent intent) {
      this.intent = intent;
    }
  }

  /**
   * Launched through Context.startActivity, or through Activity.startActivityForResult when the
   * context is an Activity.
   */
  static final class ContextTarget extends IntentTarget {

    @NonNull
    final Context context;

    ContextTarget(@NonNull Intent intent, @NonNull Context context) {
      super(intent);
      this.context = context;
    }
  }

  /**
   * Launched through the Fragment's own start methods, so results come back to that Fragment.
   */
  static final class FragmentTarget extends IntentTarget {

    @NonNull
    final Fragment fragment;

    FragmentTarget(@NonNull Intent intent, @NonNull Fragment fragment) {
      super(intent);
      this.fragment = fragment;
    }
  }

  /**
   * Carries a fresh empty Intent only so the with* methods have somewhere to write; those extras
   * never reach the jumper, which receives only the context and the Uri.
   */
  static final class FlutterTarget extends IntentTarget {

    final Context context;
    final FlutterJumper jumper;
    final Uri uri;

    public FlutterTarget(@NonNull Context context, @NonNull FlutterJumper jumper, @NonNull Uri uri) {
      super(new Intent());
      this.context = context;
      this.jumper = jumper;
      this.uri = uri;
    }
  }

  /**
   * Read when a flutter target is built, so replacing it later does not affect navigators already
   * created.
   */
  private static FlutterJumper flutterJumper;
  /**
   * Assigned only by a constructor; its runtime type decides which branch every start method
   * takes.
   */
  private IntentTarget target;

  /**
   * A non-Activity context, such as the application context, gets FLAG_ACTIVITY_NEW_TASK here
   * because starting an activity from outside an Activity requires a new task.
   */
  private Navigator(Context context, Intent intent) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(intent);

    addNewTaskFlagIfNeeded(context, intent);
    target = new ContextTarget(intent, context);
  }

  /**
   * Throws NullPointerException when no jumper is registered; forUri checks first so callers see
   * IllegalArgumentException instead.
   */
  private Navigator(Context context, Uri uri) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(uri);
    Objects.requireNonNull(flutterJumper);

    target = new FlutterTarget(context, flutterJumper, uri);
  }

  /**
   * No NEW_TASK flag is added, since the Fragment starts the activity through its host.
   */
  private Navigator(Fragment fragment, Intent intent) {
    Objects.requireNonNull(fragment);
    Objects.requireNonNull(intent);

    target = new FragmentTarget(intent, fragment);
  }

  /**
   * 设置flutter项目跳转回调，需在创建{@code Navigator}之前设置好
   */
  public static void setFlutterJumper(FlutterJumper flutterJumper) {
    Navigator.flutterJumper = flutterJumper;
  }

  /**
   * 指定跳转目标Activity，创建跳转对象
   */
  public static Navigator forActivityClass(@NonNull Context context, @NonNull Class<?> targetClass) {
    // The Intent is explicit, so only the given class is started.
    return new Navigator(context, new Intent(context, targetClass));
  }

  /**
   * 通过{@code uri}的scheme类型指定跳转目标，不同的跳转类型指定事项：<br/>
   * <ul>
   * <li>native://?action=actionName</li>
   * <li>    参数：
   *        action(必须)：取uri的path，path为空时取action参数，用于指定Activity的intent-filter action;
   *        uri本身设置为intent的data;
   * </li>
   * <li></li>
   * <li>flutter://?param1=value1&param2=value2</li>
   * <li>    参数：通过{@link FlutterJumper#onOpenFlutterPage}匹配flutter所需传入参数，示例value1</li>
   * <li></li>
   * <li>https://www.github.com/path?q1=value1&q2=value2</li>
   * <li>    参数：将uri.toString()放到extra_url_fetcher参数中供H5Activity解析</li>
   * <li></li>
   * </ul>
   * scheme为空或不支持时抛出{@link IllegalArgumentException}
   */
  public static Navigator forUri(@NonNull Context context, @NonNull Uri uri) {
    // A Uri without a scheme, such as a bare path, yields null here and is rejected.
    String scheme = uri.getScheme();
    if (scheme == null) {
      throw new IllegalArgumentException("scheme is null");
    }

    String action;
    switch (scheme) {
      case "native":
        action = uri.getPath();
        if (TextUtils.isEmpty(action) || "/".equals(action)) {
          action = uri.getQueryParameter("action");
        }
        // Only a missing action parameter is rejected; an empty value such as action= passes
        // through as an empty action.
        if (action == null) {
          throw new IllegalArgumentException("uri must contain action");
        }

        // The action makes the Intent implicit, so the system resolves it against intent-filters;
        // the full Uri rides along as the data.
        return new Navigator(context, new Intent(action).setData(uri));

      case "flutter":
        if (flutterJumper == null) {
          throw new IllegalArgumentException("flutterJumper is null");
        }

        return new Navigator(context, uri);

      case "http":
      case "https":
      case "file":
        // Web and file Uris all open in H5Activity, which gets the whole Uri string wrapped in a
        // ConstantUrlFetcher under the extra_url_fetcher key.
        return new Navigator(context, new Intent().setClass(context, H5Activity.class).
            putExtra("extra_url_fetcher",
                new H5Activity.ConstantUrlFetcher(uri.toString())));

      default:
        throw new IllegalArgumentException("scheme not supported for now");
    }
  }

  /**
   * 指定跳转目标Activity，创建跳转对象，内部调用{@link Fragment#startActivity(Intent)}
   */
  public static Navigator forFragment(@NonNull Fragment fragment,
      @NonNull Class<?> targetClass) {
    // fragment.getContext() is null while the Fragment is not attached to a host.
    return new Navigator(fragment, new Intent(fragment.getContext(), targetClass));
  }

  /**
   * 指定跳转目标Activity，创建跳转对象
   */
  public static Navigator forActivity(@NonNull Activity activity,
      @NonNull Class<?> targetClass) {
    return new Navigator(activity, new Intent(activity, targetClass));
  }

  /**
   * 添加字符串数据参数
   */
  public Navigator withStringExtra(String name, String value) {
    // Each with* call writes straight into the target's Intent and returns this for chaining;
    // reusing a name overwrites the earlier value.
    target.intent.putExtra(name, value);
    return this;
  }

  /**
   * 添加整型数据参数
   */
  public Navigator withIntExtra(String name, int value) {
    target.intent.putExtra(name, value);
    return this;
  }

  /**
   * 添加布尔型数据参数
   */
  public Navigator withBooleanExtra(String name, boolean value) {
    target.intent.putExtra(name, value);
    return this;
  }

  /**
   * 添加Parcelable
   */
  public Navigator withParcelableExtra(String name, Parcelable value) {
    target.intent.putExtra(name, value);
    return this;
  }

  /**
   * 添加另一个Intent中的全部extra
   */
  public Navigator withExtras(Intent intent) {
    // Copies every extra of the given Intent, replacing same-named extras already set.
    target.intent.putExtras(intent);
    return this;
  }

  /**
   * 开始直接跳转
   */
  public void start() {
    try {
      // Exceptions such as ActivityNotFoundException, thrown when nothing matches an implicit
      // Intent, are caught below and only printed, so callers get no failure signal.
      if (target instanceof FragmentTarget) {

        ((FragmentTarget) target).fragment.startActivity(target.intent);

      } else if (target instanceof ContextTarget) {

        ((ContextTarget) target).context.startActivity(target.intent);

      } else if (target instanceof FlutterTarget) {

        ((FlutterTarget) target)
            .jumper
            .onOpenFlutterPage(((FlutterTarget) target).context,
                ((FlutterTarget) target).uri);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 开始跳转，要求调用Activity需要实现onActivityResult方法，并在onActivityResult方法里面获取返回值
   *
   * @param requestCode You can specify any value you want, but it must not be negative. This requestCode is used to judge in onActivityResult function.
   */
  public void startForResult(int requestCode) {
    Intent intent = target.intent;
    try {
      if (target instanceof FragmentTarget) {

        ((FragmentTarget) target).fragment.startActivityForResult(intent, requestCode);

      } else if (target instanceof ContextTarget) {

        Context context = ((ContextTarget) target).context;
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
          // Without an Activity the page still opens but no result can come back, so the error log
          // marks the lost result.
          context.startActivity(intent);
          Logger2.error("Navigator", "goForResult: 非activity无法调用该方法！");
        }

      } else if (target instanceof FlutterTarget) {

        ((FlutterTarget) target)
            .jumper
            .onOpenFlutterPage(((FlutterTarget) target).context,
                ((FlutterTarget) target).uri);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 使用{@link ActivityResultHandler}开始跳转，等同于{@code startForResultWithCallback(0, callback)}
   */
  public void startForResultWithCallback(@NonNull ActivityResultHandler.ResultCallback callback) {
    // Uses request code 0 for callers that have no need to tell requests apart.
    startForResultWithCallback(0, callback);
  }

  /**
   * 使用{@link ActivityResultHandler}开始跳转，回调中将取代{@link FragmentActivity#onActivityResult(int, int, Intent)}
   * 回调。即当前Activity不需要@Override onActivityResult方法，将结果返回写在{@code callback}中。
   * <p>
   * 如：
   * <pre>{@code
   *  public void jumpToScan() {
   *    navigator
   *       .withStringExtra(name1, value1)
   *       .withIntExtra(name2, value2)
   *       .withParcelableExtra(name3, parcelable)
   *       .startForResultWithCallback(100, new ActivityResultHandler.ResultCallback() {
   *         public void onActivityResult(int resultCode, Intent data) {
   *           // do something.
   *         }
   *       });
   *  }
   * }</pre>
   *
   * @param requestCode You can specify any value you want, but it must not be negative. This requestCode is used to judge in onActivityResult function.
   * @param callback requestCode对应的预期回调
   */
  public void startForResultWithCallback(int requestCode, @NonNull ActivityResultHandler.ResultCallback callback) {
    Intent intent = target.intent;
    try {
      if (target instanceof FragmentTarget) {

        // getActivity() is null once the Fragment is detached; then nothing is launched and the
        // callback never fires.
        FragmentActivity activity = ((FragmentTarget) target).fragment.getActivity();
        if (activity != null) {
          ActivityResultHandler
              .from(activity)
              .withRequest(requestCode, target.intent)
              .start(callback);
        }

      } else if (target instanceof ContextTarget) {

        Context context = ((ContextTarget) target).context;
        if (context instanceof Activity) {
          ActivityResultHandler
              .from((Activity) context)
              .withRequest(requestCode, target.intent)
              .start(callback);
        } else {
          // Same fallback as startForResult: the page opens but the callback is never invoked.
          context.startActivity(intent);
          Logger2.error("Navigator", "goForResult: 非activity无法调用该方法！");
        }

      } else if (target instanceof FlutterTarget) {

        ((FlutterTarget) target)
            .jumper
            .onOpenFlutterPage(((FlutterTarget) target).context,
                ((FlutterTarget) target).uri);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * restart the app from its launch activity
   */
  public static void restartApp(@NonNull Context context) {
    // getLaunchIntentForPackage returns null when the package has no launcher activity, and then
    // nothing happens.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent != null) {
      // CLEAR_TOP finishes the activities above an existing instance of the launch activity, so
      // the app returns to its entry screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      context.startActivity(intent);
    }
  }

  public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
    PackageManager pm = context.getPackageManager();
    // MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT, the set
    // startActivity considers for implicit Intents, so true means a launch would find a handler.
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return CollectionUtils.isNotEmpty(resolveInfos);
  }

  public static void addNewTaskFlagIfNeeded(@NonNull Context context, @NonNull Intent intent) {
    // Only an Activity can start another activity in its own task; any other Context needs
    // NEW_TASK or startActivity throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
  }

  public static final class ImagePicker {

    public static Intent pickImageIntent() {
      return new Intent(Intent.ACTION_PICK)
          .setType("image/*");
    }

    public static Intent getImageIntent() {
      return new Intent(Intent.ACTION_GET_CONTENT)
          .setType("image/*");
    }

    public static boolean pickImage(@NonNull Activity activity, boolean useSystem, int requestCode) {
      // useSystem true uses ACTION_PICK and false uses ACTION_GET_CONTENT; both are limited to
      // image MIME types.
      Intent intent = useSystem ? pickImageIntent() : getImageIntent();
      // Returns false without launching when no app handles the Intent, leaving the fallback to
      // the caller.
      if (canResolveIntent(activity, intent)) {
        activity.startActivityForResult(intent, requestCode);
        return true;
      }
      return false;
    }
  }

  public static final class CameraCapture {

    /**
     * @param outputUri uri to a FileProvider provided file path
     */
    public static Intent captureIntent(@Nullable Uri outputUri) {
      // setFlags replaces any existing flags with CLEAR_TOP rather than adding to them.
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
          .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // With an output Uri the camera app is asked to write the photo there; with null no output
      // location is passed.
      if (outputUri != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
      }

      return intent;
    }

    /**
     * @param outputUri uri to a FileProvider provided file path
     */
    public static boolean capture(@NonNull Activity activity, @Nullable Uri outputUri, int requestCode) {
      Intent intent = captureIntent(outputUri);
      if (canResolveIntent(activity, intent)) {
        activity.startActivityForResult(intent, requestCode);
        return true;
      }
      return false;
    }

  }

  public static final class Dialer {

    public static boolean dial(@NonNull Context context, @NonNull String dialNumber) {
      // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
      // example, "12345" becomes tel:12345.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber));
      if (canResolveIntent(context, intent)) {
        // The flag is added only after the resolve check, and only for non-Activity contexts.
        addNewTaskFlagIfNeeded(context, intent);
        context.startActivity(intent);
        return true;
      }
      return false;
    }
  }
}
