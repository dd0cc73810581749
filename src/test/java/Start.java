/*
 * A Robolectric test that runs the app's launcher screen against a local PlatformServer and plays
 * a scripted list of user steps. start boots the server, resolves the launcher and opens it, then
 * applies each step to the newest live screen (current) and its front window (root), calling
 * follow after every step. follow advances the main looper, waits out a loading dialog, passes the
 * results of finished screens back to their openers, and opens any activity the app started,
 * recursing through open. It answers camera and gallery requests with a generated picture and
 * finishes web view page loads, then show prints the front window's texts, new toasts,
 * notifications and web data, and saves a screenshot. The screen list, the opener and request
 * maps, the printed set and the counters are shared by these calls and are never reset.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import platform.PlatformServer;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;
import hik.common.bui.richscan.decode.CameraScanner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the manifest's Application, opens the launcher, follows every started
 * screen and does the steps given in -Dsteps (separated by ';'):
 * {@code tap:TEXT}, {@code tap:#id}, {@code touch:TEXT}, {@code touch:#id}, {@code type:id=TEXT}, {@code back},
 * {@code wait:SECONDS} and the others README lists. Prints the texts of the window in front (the screen, or its
 * latest dialog or popup), new toasts, notifications and web page data, and writes target/screens/NN-Activity.png.
 * Run: mvn -q -o test -Dtest=Start -Dsteps="type:edit_address=127.0.0.1;tap:确定"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp")
public class Start {
    /**
     * Every activity opened so far, in opening order. Finished ones stay in the list, so current
     * scans back from the end for the newest one still alive.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Screenshot counter, pre-incremented in show, so the first PNG is numbered 01.
     */
    private int shots;
    /**
     * Index of the next unprinted toast in the application's shown-toast list. That list only
     * grows, so each toast is printed once across all show calls.
     */
    private int toasts;
    /**
     * Notifications and web page strings already printed; add returns false for a repeat, which
     * suppresses it.
     */
    private final Set<Object> printed = new HashSet<>();
    /**
     * Last URL per web view for which onPageFinished was called, so each load is finished once no
     * matter how often pages scans the tree.
     */
    private final Map<WebView, String> pages = new HashMap<>();
    /**
     * Maps an activity started for a result to the activity that started it; follow removes the
     * entry when it delivers the result, so a result is sent once.
     */
    private final Map<Activity, Activity> openers = new HashMap<>();
    /**
     * The intent the opener recorded for startActivityForResult; receiveResult needs it to match
     * the pending request.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 (no -Dport) lets the server bind a free port; the real one is read back and
        // printed for steps that type it.
        PlatformServer server = PlatformServer.start(Integer.getInteger("port", 0));
        int port = server.port();
        System.out.println("platform stand-in: address 127.0.0.1, port " + port);
        System.out.println("Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity declared for this package; without one, resolveActivity
        // returns null and the next line cannot read its name.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        // With no steps, split yields one empty string, which is skipped, so the run only shows
        // the launcher screen.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== step " + step);
            // Each step targets the newest screen that is neither finishing nor destroyed at that
            // moment.
            Activity activity = current();
            if (step.equals("back")) {
                // Back goes through the screen's own onBackPressed rather than a key event, so an
                // override that does not call super keeps the screen open.
                activity.onBackPressed();
                if (activity.isFinishing()) {
                    // Robolectric's back finishes past the screen's own finish(); Android's goes through it
                    shadowOf(activity).resetIsFinishing();
                    activity.finish();
                }
            } else if (step.startsWith("wait:")) {
                // wait:N runs N seconds of looper time through settle; wait:2 is eight 250 ms
                // slices, each followed by a 50 ms real sleep so background threads can deliver.
                settle(Long.parseLong(step.substring(5)) * 1000);
            } else if (step.startsWith("type:")) {
                String id = step.substring(5, step.indexOf('='));
                View view = find(activity, "#" + id);
                ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
            } else if (step.startsWith("key:")) {
                // a key pressed in the view with that id, e.g. key:et_search=ENTER; SEARCH is the keyboard's search key
                View view = find(activity, "#" + step.substring(4, step.indexOf('=')));
                // The name after '=' is prefixed with KEYCODE_, so ENTER becomes
                // KeyEvent.KEYCODE_ENTER.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(step.indexOf('=') + 1));
                // SEARCH is not sent as a key. It becomes the editor action IME_ACTION_SEARCH on
                // the TextView, as the keyboard's search button would send to an
                // OnEditorActionListener.
                if (code == KeyEvent.KEYCODE_SEARCH) {
                    ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                } else {
                    // A down and then an up with the same code, so listeners that react on either
                    // one fire.
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                }
            } else if (step.equals("allow")) {
                // the user allows what the screen asked for in the system's permission dialog
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                // allow needs a pending permission request on the current screen; otherwise the
                // step fails.
                if (asked == null) {
                    throw new AssertionError("no permission asked on " + activity.getClass().getSimpleName());
                }
                // The shadow application is granted the permissions first, so later
                // checkSelfPermission calls agree with the result the callback reports.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            } else if (step.startsWith("scan:")) {
                // the text as the camera's decoder hands it to the scan view on the screen
                if (!scan(root(activity), step.substring(5))) {
                    // scan searches the front window depth first; the first view implementing
                    // either scan-result listener gets the text, with null as its second argument.
                    throw new AssertionError("no scan view on " + activity.getClass().getSimpleName());
                }
            } else if (step.startsWith("nfc:")) {
                // a tag with the given hex id, as the NFC service delivers it to the screen in front
                byte[] id = new byte[(step.length() - 4) / 2];
                for (int i = 0; i < id.length; i++) {
                    id[i] = (byte) Integer.parseInt(step.substring(4 + 2 * i, 6 + 2 * i), 16);
                }
                // A mock NFC-A tag with empty tech extras, sent through onNewIntent the way
                // foreground dispatch hands a tag to the screen.
                Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                        new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id));
            } else if (step.equals("offline") || step.equals("online")) {
                // the phone loses or gets back its network: the stand-in stops or starts listening
                boolean on = step.equals("online");
                // Reopening on the same port keeps the address the app has stored valid.
                if (on) {
                    server.open(port);
                } else {
                    server.close();
                }
                // The shadow's active network is set to a connected Wi-Fi network, or to null for
                // offline, so getActiveNetworkInfo matches the server's state.
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                        ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                        : null);
                // The broadcast lets receivers registered for CONNECTIVITY_ACTION react to the
                // change.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (step.startsWith("tap:")) {
                // tap:TEXT finds a visible TextView with exactly that text in the front window;
                // tap:#id finds a view by resource id.
                View view = find(activity, step.substring(4));
                // The walk climbs to the first clickable ancestor, but it stops at the top of the
                // tree or at a direct child of a list, so the row itself can be clicked.
                while (!view.isClickable() && view.getParent() instanceof View && !item(view)) {
                    view = (View) view.getParent();
                }
                // Example: a text inside a ListView row stops at the row, which is not clickable,
                // so the click goes through the list and reaches its OnItemClickListener, which a
                // performClick on the row would not.
                if (!view.isClickable() && item(view)) {
                    // an item of a list, grid, dialog list or spinner popup: clicked as the list does
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    // The position comes from the row view, and the id from the adapter at that
                    // position, as a real list click passes them.
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    // Here the view is clickable, or it is the topmost view the walk reached.
                    view.performClick();
                }
            } else if (step.startsWith("touch:")) {
                // a finger down and up at the view's centre, through the window as the screen gets it;
                // touch:#id=DX,DY drags it that many pixels before it lifts
                String[] drag = step.contains("=") ? step.substring(step.indexOf('=') + 1).split(",") : new String[]{"0", "0"};
                // The target runs from after touch: up to '=' or to the end, and is either TEXT or
                // #id.
                View view = find(activity, step.substring(6, step.contains("=") ? step.indexOf('=') : step.length()));
                int[] at = new int[2];
                view.getLocationInWindow(at);
                // The centre in window coordinates: a view at (100,200) that is 80 x 40 is touched
                // at (140,220).
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                float toX = x + Float.parseFloat(drag[0]);
                float toY = y + Float.parseFloat(drag[1]);
                long down = SystemClock.uptimeMillis();
                // Sent to the window's root view, so parents can intercept the touch as they would
                // on a device.
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                // 100 ms of looper time between down and up lets handlers posted on the down, such
                // as the pressed state, run first.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A move is sent only for a non-zero drag, followed by 500 ms of looper time so
                // scrolling or swipe handling can run.
                if (toX != x || toY != y) {
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, toX, toY, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
                // The up is at the drag's end point, so a drag lifts where it moved to.
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
            }
            // Every step ends with follow, which opens what the step started and prints the
            // resulting screen.
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        // The intent must name its component explicitly, and that class must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // Every screen after the first is checked against the newest one's for-result starts.
        // filterEquals compares action, data, type, component and categories but not extras.
        if (!screens.isEmpty()) {
            Activity opener = current();
            // Takes the opener's next recorded startActivityForResult; a match marks the new
            // screen as one whose result must go back.
            ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
            if (request != null && request.intent.filterEquals(intent)) {
                openers.put(controller.get(), opener);
                requests.put(controller.get(), request.intent);
            }
        }
        // The screen is added before setup, so it is already current when setup runs its lifecycle
        // and when follow starts.
        screens.add(controller);
        controller.setup();
        // follow may open further screens, so opening a chain of screens recurses through open and
        // follow.
        follow();
    }

    /** Lets the screen settle, opens any screen it started, then shows the current one. */
    private void follow() throws Exception {
        // Three seconds of looper time, as twelve 250 ms slices.
        settle(3000);
        // a loading dialog waits on the network in real time (a probe may take its full timeout): wait with it, up to 60 s
        for (int i = 0; i < 120 && loading(current()); i++) {
            Thread.sleep(500);
            settle(500);
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            Activity done = screen.get();
            // Only finishing screens that were started for a result are sent back, and removing
            // them from openers keeps the result from being delivered twice.
            if (done.isFinishing() && openers.containsKey(done)) {
                // a finished screen's result goes back to the one that opened it
                shadowOf(openers.remove(done)).receiveResult(requests.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                settle(1000);
            }
        }
        // Application-level started activities come from the shadow's queue, and each call takes
        // the next entry.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An explicit intent is opened; that open ends in its own follow, which prints the screen,
        // so this call returns at once.
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        // An intent without a component may be a camera or gallery request, which is answered
        // before settling again. Any other such intent is taken from the queue and goes nowhere.
        if (next != null && picture(current(), next)) {
            follow();
            return;
        }
        // The non-short-circuit | scans both the front window and the screen's own window. When
        // they are the same view, the second pass finds each URL already recorded and finishes
        // nothing.
        if (pages(root(current())) | pages(current().getWindow().getDecorView())) {
            // A finished page gets one more second so its client's work can land before show.
            settle(1000);
        }
        show(current());
    }

    /** Answers a camera's or gallery's intent with a picture, as the phone's camera or gallery app would. */
    private boolean picture(Activity opener, Intent intent) throws Exception {
        // String.valueOf turns a null action into "null", which matches none of the actions below.
        String action = String.valueOf(intent.getAction());
        boolean capture = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!capture && !((action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT))
                && (intent.getType() + intent.getData()).contains("image"))) {
            return false;
        }
        // A small solid-colour 64 x 48 bitmap serves as the photo.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        Uri out = capture ? intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        File file = new File(opener.getExternalCacheDir(), "picture-" + System.currentTimeMillis() + ".jpg");
        // Capture with EXTRA_OUTPUT returns no data and the photo goes to that output. Capture
        // without it returns the bitmap in the "data" extra. A pick returns a file Uri to a JPEG
        // in the external cache.
        Intent data = capture ? (out == null ? new Intent().putExtra("data", bitmap) : null) : new Intent().setData(Uri.fromFile(file));
        // The JPEG is written in every case except a capture with no output, which returns only
        // the thumbnail.
        if (!capture || out != null) {
            // A file: output is opened as a path and any other output through the content
            // resolver; pick requests write the cache file.
            try (OutputStream stream = out == null ? new FileOutputStream(file) : "file".equals(out.getScheme())
                    ? new FileOutputStream(out.getPath()) : opener.getContentResolver().openOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
        }
        System.out.println("== picture: " + (out != null ? out : data.getData() != null ? data.getData() : "thumbnail"));
        // The opener gets RESULT_OK for its original intent, as if the camera or gallery app had
        // answered.
        shadowOf(opener).receiveResult(intent, Activity.RESULT_OK, data);
        return true;
    }

    /** Finishes the page loads of the web views under view (Robolectric never does): their client's onPageFinished. */
    private boolean pages(View view) {
        boolean loaded = false;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            // put returns the URL previously recorded for this web view, so seen is the last load
            // that was already finished.
            String seen = url == null ? null : pages.put(web, url);
            // javascript: URLs are evaluations, not page loads, and a URL equal to the last
            // finished one is skipped. A web view without a client is left alone.
            if (url != null && !url.startsWith("javascript:") && !url.equals(seen) && shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageFinished(web, url);
                loaded = true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // |= keeps visiting every child even after one of them reports a load.
                loaded |= pages(((ViewGroup) view).getChildAt(i));
            }
        }
        return loaded;
    }

    /** Whether the window in front is a loading dialog: its only text is 加载中…. */
    private boolean loading(Activity activity) {
        View root = root(activity);
        List<String> out = new ArrayList<>();
        texts(root, out);
        // The front window must be a dialog or popup, not the screen itself, and its visible texts
        // must be exactly that one string.
        return root != activity.getWindow().getDecorView() && out.equals(Collections.singletonList("加载中…"));
    }

    private static boolean item(View view) {
        // A spinner's children show its selection and are not treated as list items, so a tap on
        // them keeps climbing to a clickable ancestor.
        return view.getParent() instanceof AdapterView && !(view.getParent() instanceof AbsSpinner);
    }

    private void settle(long millis) throws InterruptedException {
        // Looper time advances in 250 ms slices and rounds up: 1000 ms is four slices, 300 ms is
        // two. Each slice adds a 50 ms real sleep for background threads.
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private Activity current() {
        // Searches from the newest screen back to the first live one; when every screen is
        // finishing or destroyed, the last opened one is returned anyway.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return screens.get(screens.size() - 1).get();
    }

    /** The window in front: the latest shown dialog or popup of the activity, else its own. */
    private View root(Activity activity) {
        // Windows are scanned from the last one added, over a copy of the global list, so the
        // newest visible dialog or popup wins.
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            Context context = window.getContext();
            // A dialog's context is usually a wrapper around the activity; unwrapping it lets the
            // window be matched to its owning activity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Qualifying windows are shown, are not an activity's base window, and belong to this
            // activity or to no activity at all.
            if (window.isShown() && ((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (context == activity || !(context instanceof Activity))) {
                return window;
            }
        }
        return activity.getWindow().getDecorView();
    }

    private View find(Activity activity, String what) {
        View root = root(activity);
        View view;
        if (what.startsWith("#")) {
            // #id names are looked up as id resources of the app's own package.
            int id = activity.getResources().getIdentifier(what.substring(1), "id", activity.getPackageName());
            view = root.findViewById(id);
        } else {
            // Text is matched exactly, and only among visible views of the front window.
            view = findText(root, what);
        }
        if (view == null) {
            throw new AssertionError("no view " + what + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * The first view in depth-first order that implements either scan-result listener interface
     * receives the text.
     */
    private static boolean scan(View view, String text) {
        if (view instanceof QrCodeSupport.ScanResultListener) {
            ((QrCodeSupport.ScanResultListener) view).onScanResult(text, null);
            return true;
        }
        if (view instanceof CameraScanner.ScanResultListener) {
            ((CameraScanner.ScanResultListener) view).onScanResult(text, null);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scan(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findText(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, so text under it is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so a styled or spanned text still matches its
        // plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Pager pages that are out of view are skipped, so a tap finds the text on the
                // visible page.
                View found = outOfView(view, child) ? null : findText(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field is shown by its hint in parentheses: an empty input with hint Address
            // prints as "(Address)". A view with neither adds nothing.
            String s = tv.getText().length() > 0 ? tv.getText().toString()
                : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (!s.isEmpty()) {
                // Newlines become spaces, so each screen prints on one line.
                out.add(s.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!outOfView(view, ((ViewGroup) view).getChildAt(i))) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }

    /** Of a pager's pages, all but the one in view. */
    private static boolean outOfView(View parent, View child) {
        // The page in view is the child whose left edge equals the pager's scrollX: with 1080 px
        // pages, the third page sits at left 2160 and is in view at scrollX 2160.
        return parent instanceof ViewPager && child.getLeft() != parent.getScrollX();
    }

    private void show(Activity activity) throws Exception {
        View root = root(activity);
        View screen = activity.getWindow().getDecorView();
        // drawn first: a drawing finishes a pager's scroll, so the texts are those of the page in view
        Bitmap bitmap = null;
        // A screen that has not been laid out (zero size) is not drawn, so no PNG is written for
        // it.
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (root != screen) {
                // the window in front over the screen, where the window manager places it
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                // With FLAG_DIM_BEHIND, the screen is darkened by dimAmount; 0.6 gives an alpha of
                // 153.
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                Rect at = new Rect();
                // Gravity.apply places the window in the screen rectangle: a CENTER window of 800
                // x 400 on 1080 x 1920, with no offsets, lands at left 140 and top 760.
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, at);
                canvas.translate(at.left, at.top);
                root.draw(canvas);
            }
        }
        List<String> out = new ArrayList<>();
        texts(root, out);
        String name = activity.getClass().getSimpleName();
        // Type 0 marks the screen itself. A type in the sub-window range is printed as a popup,
        // and any other window type as a dialog.
        int type = root == screen ? 0 : ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        System.out.println("== screen " + name + (type == 0 ? "" : type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? " (popup)" : " (dialog)") + ": " + out);
        List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
        // Advancing the toasts field in the loop header means each shown toast is printed in
        // exactly one show call.
        for (; toasts < shown.size(); toasts++) {
            // a HUI toast's text is on its own view; a plain one's is the toast's text
            List<String> toast = new ArrayList<>();
            if (shown.get(toasts).getView() != null) {
                texts(shown.get(toasts).getView(), toast);
            }
            // A toast with a view that carries text prints that text. Otherwise the shadow's
            // private text field is read by reflection.
            System.out.println("== toast: " + (toast.isEmpty() ? ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text") : String.join(" ", toast)));
        }
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Notifications already printed are skipped, since add returns false for them.
            if (printed.add(n)) {
                System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (WebView web : pages.keySet()) {
            ShadowWebView page = shadowOf(web);
            // The page's last URL, plus its last evaluated script when there is one.
            String data = page.getLastLoadedUrl() + (page.getLastEvaluatedJavascript() != null ? " " + page.getLastEvaluatedJavascript() : "");
            // Only web views in the front window or the screen are printed, and only when their
            // data changed; long data is cut at 400 characters.
            if ((web.getRootView() == root || web.getRootView() == screen) && printed.add(data)) {
                System.out.println("== web: " + (data.length() > 400 ? data.substring(0, 400) + "..." : data));
            }
        }
        if (bitmap != null) {
            File dir = new File("target/screens");
            dir.mkdirs();
            // The file is named from the counter and the screen: the third shot of LoginActivity
            // is 03-LoginActivity.png, under target/screens relative to the working directory.
            File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== png " + file);
        }
    }
}
