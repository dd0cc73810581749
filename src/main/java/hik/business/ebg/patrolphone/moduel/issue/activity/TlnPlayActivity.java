/*
 * Video screen that opens in either live-view or playback mode, depending on the intent. The two
 * static starters store a mode (1 or 2) and a camera list in the intent. onCreateStart reads them
 * back and builds a single PlaybackCameraListFragment. The base activity receives that fragment
 * only from the factory method that matches the mode, and defaultIndex picks the matching tab. In
 * playback, each successful start schedules a stop ten seconds later.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.business.ebg.video.playback.PlaybackCallback;
import hik.business.ebg.video.playback.PlaybackCameraListFragment;
import hik.business.ebg.video.playback.PlaybackSettings;
import hik.business.ebg.video.realplay.RealPlaySettings;

import java.util.ArrayList;

public class TlnPlayActivity extends AbstractEBGVideoActivity {

    private PlaybackCameraListFragment contentFragment;
    /**
     * 1 means live view and 2 means playback; a missing extra falls back to 1.
     */
    private int playMode = 1;
    /**
     * A Handler built with no Looper argument binds to the creating thread's looper, here the main
     * thread, so delayed stops run on the UI thread.
     */
    private Handler handler = new Handler();
    public static void startRealplay(@NonNull Context context, @NonNull  ArrayList<CameraInfo> cameras){
        Intent intent = new Intent(context, TlnPlayActivity.class);
        intent.putExtra("KEY_PLAY_MODE", 1);
        intent.putExtra("KEY_CAMERA_LIST", cameras);
        context.startActivity(intent);
    }

    public static void startPlayback(@NonNull Context context, @NonNull  ArrayList<PlaybackCameraInfo> cameras){
        Intent intent = new Intent(context, TlnPlayActivity.class);
        intent.putExtra("KEY_PLAY_MODE", 2);
        intent.putExtra("KEY_CAMERA_LIST", cameras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateStart() {
        super.onCreateStart();
        playMode = getIntent().getIntExtra("KEY_PLAY_MODE", 1);
        ArrayList cameraList;
        // Both modes read the same list extra; only the flag passed to the fragment differs.
        if(playMode == 1){
            cameraList = getIntent().getParcelableArrayListExtra("KEY_CAMERA_LIST");
            contentFragment = new PlaybackCameraListFragment();
            contentFragment.setPlaybackMode(true);
        }
        else if(playMode == 2){
            cameraList = getIntent().getParcelableArrayListExtra("KEY_CAMERA_LIST");
            contentFragment = new PlaybackCameraListFragment();
            contentFragment.setPlaybackMode(false);
        }else{
            // Any other mode shows a toast and finishes. The return keeps setCameraList from
            // running when no fragment was built.
            Toast.makeText(this, "Unknow play mode. KEY_PLAY_MODE required.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        contentFragment.setCameraList(cameraList);
    }

    @Override
    protected int defaultIndex() {
        //0为实时预览，1为回放
        return playMode - 1;
    }

    @Override
    protected Fragment createRealplayContentFragment() {
        // The tab that does not match the mode gets null, so only one content fragment is
        // supplied.
        if(playMode == 1){
            return contentFragment;
        }else{
            return null;
        }
    }

    @Override
    protected Fragment createPlaybackContentFragment() {
        if(playMode == 2){
            return contentFragment;
        }else{
            return null;
        }
    }

    @Override
    protected RealPlaySettings realplaySetting(){
        RealPlaySettings defaultSettings = new RealPlaySettings();
        // Live view offers split modes 0, 1 and 2, while playback below allows only 0.
        defaultSettings.splitModes = new int[]{0, 1, 2};
        return defaultSettings;
    }

    @Override
    protected PlaybackSettings playbackSetting(){
        PlaybackSettings defaultSettings = new PlaybackSettings();
        defaultSettings.selectedItem = new PlaybackCallback(){
            @Override
            public void onPlaySuccess(@NonNull PlaybackCameraInfo info) {
                super.onPlaySuccess(info);
                Log.e("onPlaySuccess", "onPlaySuccess");
                // 10000 ms after each successful playback start, playbackFragment is stopped if it
                // is not null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackFragment != null) {
                            Log.e("onPlaySuccess", "stopPlay");
                            playbackFragment.stopPlay();
                        }
                    }
                },10000L);

            }
        };
        defaultSettings.splitModes = new int[]{0};
        return defaultSettings;
    }
}
