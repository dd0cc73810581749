package hik.bussiness.bbg.tlnphone.eventcenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.business.ebg.video.playback.PlaybackCameraListFragment;
import hik.business.ebg.video.playback.PlaybackSettings;
import hik.business.ebg.video.realplay.RealPlaySettings;

import java.util.ArrayList;

/**
 * Video screen that shows one camera list in either real-play or playback mode, chosen by
 * KEY_PLAY_MODE.
 */
public class TlnPlayActivity extends AbstractEBGVideoActivity {

    public static final String KEY_PLAY_MODE   = "KEY_PLAY_MODE";
    public static final String KEY_CAMERA_LIST = "KEY_CAMERA_LIST";

    public static void startRealplay(
            @NonNull Context context, @NonNull ArrayList<CameraInfo> cameraList
    ) {


        Intent intent = new Intent(context, TlnPlayActivity.class);
        // Mode 1 means real play and mode 2 means playback. defaultIndex maps them to tab index 0
        // and 1.
        intent.putExtra(KEY_PLAY_MODE, 1);
        intent.putExtra(KEY_CAMERA_LIST, cameraList);
        context.startActivity(intent);
    }

    public static void startPlayback(
            @NonNull Context context, @NonNull ArrayList<PlaybackCameraInfo> cameraList
    ) {


        Intent intent = new Intent(context, TlnPlayActivity.class);
        intent.putExtra(KEY_PLAY_MODE, 2);
        intent.putExtra(KEY_CAMERA_LIST, cameraList);
        context.startActivity(intent);
    }

    private int mPlayMode = 1;
    private PlaybackCameraListFragment playListFragment;


    @Override
    protected void onCreateStart() {
        super.onCreateStart();


        // A missing mode defaults to 1. Any value other than 1 or 2 shows a toast and finishes the
        // activity.
        mPlayMode = getIntent().getIntExtra(KEY_PLAY_MODE, 1);
        ArrayList cameraList;
        if (mPlayMode == 1) {
            cameraList = getIntent().getParcelableArrayListExtra(KEY_CAMERA_LIST);
            playListFragment = new PlaybackCameraListFragment<CameraInfo>();
            // Mode 1 passes true to setPlaybackMode and mode 2 passes false. The fragment is
            // handed only to the content slot that matches its mode.
            playListFragment.setPlaybackMode(true);
        }
        else if (mPlayMode == 2) {
            cameraList = getIntent().getParcelableArrayListExtra(KEY_CAMERA_LIST);
            playListFragment = new PlaybackCameraListFragment<PlaybackCameraInfo>();
            playListFragment.setPlaybackMode(false);
        }
        else {
            Toast.makeText(this, "Unknow play mode. KEY_PLAY_MODE required.",
                    Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        playListFragment.setCameraList(cameraList);
    }

    @Override
    protected int defaultIndex() {
        // With mode 1 or 2 this gives index 0 or 1.
        return mPlayMode - 1;
    }

    @Override
    protected Fragment createRealplayContentFragment() {
        return mPlayMode == 1 ? playListFragment : null;
    }

    @Override
    protected Fragment createPlaybackContentFragment() {
        return mPlayMode == 2 ? playListFragment : null;
    }

    @Override
    protected RealPlaySettings realplaySetting() {
        RealPlaySettings settings = new RealPlaySettings();
        // Real play allows split modes 0 to 2, while playback allows only mode 0.
        settings.splitModes = new int[]{0, 1, 2};
        return settings;
    }

    @Override
    protected PlaybackSettings playbackSetting() {
        PlaybackSettings settings = new PlaybackSettings();
        settings.splitModes = new int[]{0};
        return settings;
    }
}
