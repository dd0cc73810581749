/*
 * Shows a live preview fragment above a list fragment for the equipment named by the equipmentUuid
 * extra, and plays whichever camera is passed to playCamera. A camera passed before the preview
 * reports ready is held in pendingCamera. The ready callback applies default RealPlaySettings,
 * then passes that held camera on. previewReady and pendingCamera are the state that playCamera
 * and the callback share.
 */
package hik.flutter.ebg.seqmaphone.ui.video;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.realplay.RealPlaySettings;
import hik.flutter.ebg.seqmaphone.R;
import hik.flutter.ebg.seqmaphone.ui.video.preview.MonitoryListFragment;
import hik.flutter.ebg.seqmaphone.ui.video.preview.PreviewVideoPlayFragment;

/**
 * 设备监控：上方为实时预览，下方为该设备（extra equipmentUuid）的监控列表；选中的监控在预览中播放。
 */
public class VideoPlayActivity extends BaseActivity {

    private PreviewVideoPlayFragment previewFragment;
    private boolean previewReady;
    private CameraInfo pendingCamera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seqmaphone_activity_video_play);
        String equipmentUuid = getIntent().getStringExtra("equipmentUuid");
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores both fragments, so the existing
            // preview is looked up by its container instead of being created again.
            previewFragment = (PreviewVideoPlayFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.seqmaphone_video_container);
        }
        boolean addFragments = previewFragment == null;
        if (addFragments) {
            previewFragment = PreviewVideoPlayFragment.newInstance();
        }
        // The list may pick a camera before the preview has its window, so the pick waits for it.
        previewFragment.setReadyCallback(() -> {
            // Settings go on before any camera is set, so a held camera plays with them.
            previewFragment.applySettings(new RealPlaySettings());
            previewReady = true;
            if (pendingCamera != null) {
                previewFragment.setCameraInfo(pendingCamera);
                pendingCamera = null;
            }
        });
        // Only on a first start; adding again after a restore would put a second copy into each
        // container.
        if (addFragments) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.seqmaphone_video_container, previewFragment)
                    .add(R.id.seqmaphone_list_container, MonitoryListFragment.newInstance(equipmentUuid))
                    .commit();
        }
    }

    public void playCamera(CameraInfo cameraInfo) {
        if (previewReady) {
            previewFragment.setCameraInfo(cameraInfo);
        } else {
            // Only the latest pick is kept; a camera already waiting is replaced.
            pendingCamera = cameraInfo;
        }
    }
}
