/*
 * Sets up a two-tab video screen in which a live fragment and a playback fragment share one
 * container, and the tabs switch between them by show and hide so each keeps its state while the
 * other is on screen. Subclasses hook in before setup, choose the first tab and supply settings
 * and content fragments; each content fragment is created only when its video fragment reports
 * ready. Content fragments start a camera through playRealplay or playPlayback, which first switch
 * to the matching tab.
 */
package hik.business.ebg.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.business.ebg.video.playback.PlaybackFragment;
import hik.business.ebg.video.playback.PlaybackSettings;
import hik.business.ebg.video.realplay.RealPlayFragment;
import hik.business.ebg.video.realplay.RealPlaySettings;

/**
 * A video screen with a live tab and a playback tab. Subclasses give each tab its settings and a
 * content fragment shown under the window (for example the list of cameras to play).
 */
public abstract class AbstractEBGVideoActivity extends AppCompatActivity {
    /**
     * Protected so subclasses can reach the tab fragments; assigned in onCreate, to the restored
     * instances when the activity is recreated.
     */
    protected RealPlayFragment realplayFragment;
    protected PlaybackFragment playbackFragment;
    private View realplayTab;
    private View playbackTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebg_video_activity_video);
        onCreateStart();
        // onCreateStart may finish the activity; setup then stops here, and the fragment and tab
        // fields stay unset.
        if (isFinishing()) {
            return;
        }
        // After recreation the fragment manager has already re-added both fragments under these
        // tags, so they are looked up instead of created again.
        realplayFragment = (RealPlayFragment) getSupportFragmentManager().findFragmentByTag("realplay");
        playbackFragment = (PlaybackFragment) getSupportFragmentManager().findFragmentByTag("playback");
        // Counts as restored only when both tags are found.
        boolean restored = realplayFragment != null && playbackFragment != null;
        if (!restored) {
            realplayFragment = new RealPlayFragment();
            playbackFragment = new PlaybackFragment();
        }
        // Settings and ready listeners are applied on every create, restored fragments included.
        playbackFragment.setPlaybackSettings(playbackSetting());
        // Live settings and the live content fragment wait for the ready callback, so they reach
        // the live fragment only once it reports its window ready.
        realplayFragment.setReadyListener(() -> {
            realplayFragment.setRealPlaySettings(realplaySetting());
            realplayFragment.addContentFragment(createRealplayContentFragment());
        });
        playbackFragment.setReadyListener(() -> {
            Fragment content = createPlaybackContentFragment();
            // A subclass may return null to show no content under playback.
            if (content != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.playbackContentFrame, content).commit();
            }
        });
        if (!restored) {
            // Both fragments go into the same container in one transaction; selectTab below
            // decides which one is visible.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_video_tab_content, realplayFragment, "realplay")
                    .add(R.id.fl_video_tab_content, playbackFragment, "playback")
                    .commit();
        }
        realplayTab = findViewById(R.id.tv_tab_realplay);
        playbackTab = findViewById(R.id.tv_tab_playback);
        realplayTab.setOnClickListener(v -> selectTab(0));
        playbackTab.setOnClickListener(v -> selectTab(1));
        // Runs after the fragments are added to the same manager, which the show/hide transaction
        // needs.
        selectTab(defaultIndex());
    }

    /** Called first in onCreate, after the content view is set and before the tabs are made. */
    protected void onCreateStart() {
    }

    /** The tab shown first: 0 live, 1 playback. */
    protected int defaultIndex() {
        return 0;
    }

    protected abstract Fragment createRealplayContentFragment();

    protected abstract Fragment createPlaybackContentFragment();

    protected RealPlaySettings realplaySetting() {
        return new RealPlaySettings();
    }

    protected PlaybackSettings playbackSetting() {
        return new PlaybackSettings();
    }

    /** Shows the live tab and plays the camera there. */
    public void playRealplay(CameraInfo camera) {
        // The tab is switched before the camera is handed over, so the camera plays in the
        // fragment being shown.
        selectTab(0);
        realplayFragment.setCameraInfo(camera);
    }

    /** Shows the playback tab and plays the camera's recording there. */
    public void playPlayback(PlaybackCameraInfo camera) {
        selectTab(1);
        playbackFragment.startPlay(camera);
    }

    private void selectTab(int index) {
        // Only 1 means playback; 0 and any other value show the live tab, so an unexpected
        // defaultIndex falls back to live.
        boolean playback = index == 1;
        realplayTab.setSelected(!playback);
        playbackTab.setSelected(playback);
        // Each call commits a new show/hide transaction, so repeated clicks on the same tab just
        // show and hide the same fragments again.
        getSupportFragmentManager().beginTransaction()
                .show(playback ? playbackFragment : realplayFragment)
                .hide(playback ? realplayFragment : playbackFragment)
                .commit();
    }
}
