/*
 * Screen that plays one local recording. It builds a VideoPlayPresenter, which registers itself
 * back through setPresenter, and starts playback once the TextureView's surface exists. The
 * presenter reports player status through setPlaySuccess and setPlayEnd, which keep the playing,
 * paused and sound flags and start or stop a progress loop on the main handler. Buttons and the
 * seek bar call into the presenter, and labels change only when its call returns true. onDestroy
 * clears the active flag so late player callbacks are dropped, and stops the player.
 */
package hik.bussiness.isms.filemanager.video;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.Constants;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * 本地录像播放页面：播放、暂停、拖动进度、声音、抓图
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayContract.View,
        TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Set only through setPresenter, which the VideoPlayPresenter constructor calls in onCreate;
     * every use below relies on that having run.
     */
    private VideoPlayContract.Presenter presenter;
    private TextureView textureView;
    private TextView playView;
    private TextView soundView;
    private TextView timeText;
    private SeekBar progressBar;
    private ImageView captureImage;
    /**
     * Bound to the main looper, so progressTask always touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by the presenter through isActive; false after onDestroy, so status posts that arrive
     * later change nothing.
     */
    private boolean active;
    /**
     * True from a success status until finish or failure; the play, sound, capture and seek
     * controls only act while it is set.
     */
    private boolean playing;
    /**
     * Only meaningful while playing; setPlaySuccess and setPlayEnd both clear it.
     */
    private boolean paused;
    /**
     * Cleared at play end, so the next playback starts with sound treated as off.
     */
    private boolean soundOpen;

    /**
     * 播放中每秒刷新一次进度
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself one second later; only removeCallbacks in setPlayEnd,
            // setPlaySuccess or onDestroy stops the chain.
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_video_play);
        // Set before the presenter exists, so any status it posts is accepted from the start.
        active = true;

        LocalPicture video = getIntent().getParcelableExtra(Constants.ARGUMENT_LOCAL_VIDEO);
        IsmsCommonTitleBar titleBar = findViewById(R.id.video_title_bar);
        // Title shows the position among local files; each value defaults to 1 when the intent
        // lacks it.
        titleBar.setTitleTextStr(MessageFormat.format(getString(R.string.filemanager_title_show),
                getIntent().getIntExtra(Constants.LOCAL_VIDEO_INDEX, 1),
                getIntent().getIntExtra(Constants.LOCAL_FILE_TOTAL_SIZE, 1)));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textureView = findViewById(R.id.video_texture_view);
        playView = findViewById(R.id.video_play_view);
        soundView = findViewById(R.id.video_sound_view);
        timeText = findViewById(R.id.video_time_text);
        progressBar = findViewById(R.id.video_progress_bar);
        captureImage = findViewById(R.id.video_capture_image);
        playView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        findViewById(R.id.video_capture_view).setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging while stopped only moves the bar and does not seek.
                if (playing) {
                    // Sends a fraction: progress 25 on a bar with max 100 becomes 0.25.
                    presenter.playByProgress((double) seekBar.getProgress() / seekBar.getMax());
                }
            }
        });

        // The constructor calls setPresenter, so presenter is set by this line and must run before
        // anything below uses it.
        new VideoPlayPresenter(this, video);
        textureView.setSurfaceTextureListener(this);
        // Covers a surface that already exists when the listener is set, so playback begins in
        // that case too.
        if (textureView.isAvailable()) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(VideoPlayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setPlaySuccess() {
        playing = true;
        paused = false;
        playView.setText(R.string.filemanager_pause);
        // Removing before posting keeps a repeated success status from running two progress loops
        // at once.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void setPlayEnd() {
        playing = false;
        paused = false;
        soundOpen = false;
        handler.removeCallbacks(progressTask);
        playView.setText(R.string.filemanager_play);
    }

    @Override
    public void showToast(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public TextureView getSurfaceView() {
        return textureView;
    }

    private void updateProgress() {
        // Treated as seconds: the text below splits them into minutes and seconds.
        long total = presenter.getTotalTime();
        int played = presenter.getPlayTime();
        // Zero or negative totals, or a negative played time, keep the last shown values and avoid
        // dividing by zero.
        if (total <= 0 || played < 0) {
            return;
        }
        // Example: played 30, total 120 and max 100 give progress 25 and the text "00:30/02:00".
        progressBar.setProgress((int) (played * progressBar.getMax() / total));
        timeText.setText(String.format(Locale.US, "%02d:%02d/%02d:%02d",
                played / 60, played % 60, total / 60, total % 60));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_play_view) {
            // Three states: stopped starts playback, paused resumes, and playing pauses. The label
            // changes only when the presenter reports success.
            if (!playing) {
                presenter.start();
            } else if (paused) {
                if (presenter.resume()) {
                    paused = false;
                    playView.setText(R.string.filemanager_pause);
                }
            } else if (presenter.pause()) {
                paused = true;
                playView.setText(R.string.filemanager_play);
            }
        } else if (id == R.id.video_sound_view) {
            // The sound flag and icon flip only if the player accepts the change, so a failed call
            // leaves them matching the real audio state.
            if (playing && presenter.openAudio(!soundOpen)) {
                soundOpen = !soundOpen;
                soundView.setSelected(soundOpen);
            }
        } else if (id == R.id.video_capture_view) {
            if (playing) {
                // Shows the capture view even when capture fails; the presenter reports failure by
                // toast.
                presenter.capture(this, captureImage);
                captureImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Playback starts when the surface first becomes available.
        presenter.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // On a resize the new surface is handed to the player so drawing follows the view.
        presenter.setVideoWindow(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        // Cleared first so presenter posts that are already queued are ignored. Then the progress
        // loop is removed before the player is stopped.
        active = false;
        handler.removeCallbacks(progressTask);
        presenter.stopPlay();
        super.onDestroy();
    }
}
