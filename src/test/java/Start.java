import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import platform.PlatformServer;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;
import hik.common.bui.richscan.decode.CameraScanner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the manifest's Application, opens the launcher, follows every started
 * screen and does the steps given in -Dsteps (separated by ';'):
 * {@code tap:TEXT}, {@code tap:#id}, {@code type:id=TEXT}, {@code back}, {@code wait:SECONDS}.
 * Prints each screen's visible texts and writes target/screens/NN-Activity.png.
 * Run: mvn -q -o test -Dtest=Start -Dsteps="type:edit_address=127.0.0.1;tap:确定"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int shots;
    private String lastToast;
    private final Map<Activity, Activity> openers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer server = PlatformServer.start(Integer.getInteger("port", 0));
        int port = server.port();
        System.out.println("platform stand-in: address 127.0.0.1, port " + port);
        System.out.println("Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== step " + step);
            Activity activity = current();
            if (step.equals("back")) {
                activity.onBackPressed();
                if (activity.isFinishing()) {
                    // Robolectric's back finishes past the screen's own finish(); Android's goes through it
                    shadowOf(activity).resetIsFinishing();
                    activity.finish();
                }
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)) * 1000);
            } else if (step.startsWith("type:")) {
                String id = step.substring(5, step.indexOf('='));
                View view = find(activity, "#" + id);
                ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
            } else if (step.equals("allow")) {
                // the user allows what the screen asked for in the system's permission dialog
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            } else if (step.startsWith("scan:")) {
                // the text as the camera's decoder hands it to the scan view on the screen
                if (!scan(root(activity), step.substring(5))) {
                    throw new AssertionError("no scan view on " + activity.getClass().getSimpleName());
                }
            } else if (step.startsWith("nfc:")) {
                // a tag with the given hex id, as the NFC service delivers it to the screen in front
                byte[] id = new byte[(step.length() - 4) / 2];
                for (int i = 0; i < id.length; i++) {
                    id[i] = (byte) Integer.parseInt(step.substring(4 + 2 * i, 6 + 2 * i), 16);
                }
                Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                        new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id));
            } else if (step.equals("offline") || step.equals("online")) {
                // the phone loses or gets back its network: the stand-in stops or starts listening
                boolean on = step.equals("online");
                if (on) {
                    server.open(port);
                } else {
                    server.close();
                }
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                        ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                        : null);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (step.startsWith("tap:")) {
                View view = find(activity, step.substring(4));
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (!screens.isEmpty()) {
            Activity opener = current();
            ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
            if (request != null && request.intent.filterEquals(intent)) {
                openers.put(controller.get(), opener);
                requests.put(controller.get(), request.intent);
            }
        }
        screens.add(controller);
        controller.setup();
        follow();
    }

    /** Lets the screen settle, opens any screen it started, then shows the current one. */
    private void follow() throws Exception {
        settle(3000);
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            Activity done = screen.get();
            if (done.isFinishing() && openers.containsKey(done)) {
                // a finished screen's result goes back to the one that opened it
                shadowOf(openers.remove(done)).receiveResult(requests.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                settle(1000);
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        show(current());
    }

    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return screens.get(screens.size() - 1).get();
    }

    private View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private View find(Activity activity, String what) {
        View root = root(activity);
        View view;
        if (what.startsWith("#")) {
            int id = activity.getResources().getIdentifier(what.substring(1), "id", activity.getPackageName());
            view = root.findViewById(id);
        } else {
            view = findText(root, what);
        }
        if (view == null) {
            throw new AssertionError("no view " + what + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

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
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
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
            String s = tv.getText().length() > 0 ? tv.getText().toString()
                : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (!s.isEmpty()) {
                out.add(s.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View root = root(activity);
        List<String> out = new ArrayList<>();
        texts(root, out);
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + name + (root != activity.getWindow().getDecorView() ? " (dialog)" : "") + ": " + out);
        String toast = ShadowToast.getTextOfLatestToast();
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (toast == null && latest != null && latest.getView() != null) {
            List<String> toastTexts = new ArrayList<>();
            texts(latest.getView(), toastTexts);
            toast = String.join(" ", toastTexts);
        }
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("== toast: " + toast);
            lastToast = toast;
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== png " + file);
        }
    }
}
