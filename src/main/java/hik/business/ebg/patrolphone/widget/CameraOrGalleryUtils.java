/*
 * Lets the user take a photo or pick images, and returns their Uri strings. start shows a dialog
 * with two choices. The choice adds a view-less PickFragment that launches the camera or the
 * content picker for a result. The fragment collects the returned Uris, passes each to
 * Matisse.add, removes itself, and hands a non-empty list to the callback. Nothing is delivered
 * when the user cancels or when no image comes back.
 */
package hik.business.ebg.patrolphone.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hik.common.ebg.matisse.Matisse;

/**
 * 拍照或从相册选图：最多 MAX_COUNT 张（已有 count 张），结果为图片 Uri 字符串列表
 */
public final class CameraOrGalleryUtils {
    public static final int MAX_COUNT = 9;
    private static final String TAG = "patrolphone_camera_or_gallery";

    public interface Callback {
        void onResult(List<String> uris);
    }

    private CameraOrGalleryUtils() {
    }

    public static void start(Activity activity, int count, Callback callback) {
        // Returns silently when count is already 9 or more, or when the activity cannot host
        // fragments; count 8 still shows the dialog. count is used only in this check.
        if (count >= MAX_COUNT || !(activity instanceof FragmentActivity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) ->
                        PickFragment.pick((FragmentActivity) activity, which == 0, callback))
                .show();
    }

    /**
     * 无界面的 Fragment，代为启动相机/相册并接收结果
     */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_CAMERA = 0x501;
        private static final int REQUEST_GALLERY = 0x502;
        /**
         * The callback lives only on this instance, unlike the camera flag, which is kept in the
         * arguments. When the callback is null, results are dropped.
         */
        private Callback callback;
        private File photoFile;

        static void pick(FragmentActivity activity, boolean camera, Callback callback) {
            PickFragment fragment = new PickFragment();
            fragment.callback = callback;
            Bundle args = new Bundle();
            args.putBoolean("camera", camera);
            fragment.setArguments(args);
            // commitNow attaches the fragment synchronously, which startActivityForResult in
            // launch needs; an asynchronous commit would leave the fragment detached at that
            // point.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            fragment.launch();
        }

        private void launch() {
            if (getArguments() != null && getArguments().getBoolean("camera")) {
                File dir = requireContext().getExternalFilesDir("patrolphone");
                // Uses the app's external files folder when one is available, otherwise internal
                // storage. The millisecond timestamp keeps file names distinct.
                photoFile = new File(dir == null ? requireContext().getFilesDir() : dir,
                        "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to this file, so the result intent need not carry
                // the image.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Multiple selection is allowed, but the picker may still return a single item.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            List<String> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CAMERA && photoFile != null) {
                    Matisse.add(photoFile.getAbsolutePath(), true);
                    uris.add(Uri.fromFile(photoFile).toString());
                } else if (requestCode == REQUEST_GALLERY && data != null) {
                    // Multi-selection results arrive as ClipData and a single pick arrives through
                    // getData; ClipData wins when both are present.
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            uris.add(data.getClipData().getItemAt(i).getUri().toString());
                        }
                    } else if (data.getData() != null) {
                        uris.add(data.getData().toString());
                    }
                    for (String uri : uris) {
                        Matisse.add(uri, false);
                    }
                }
            }
            // The fragment removes itself after every result, whether it succeeded or not. State
            // loss is allowed so that removal still goes through after the host has saved its
            // state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Only a non-empty list is delivered.
            if (!uris.isEmpty() && callback != null) {
                callback.onResult(uris);
            }
        }
    }
}
