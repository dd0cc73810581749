/*
 * A camera activity that records a clip of at most 30 seconds, plays it back in a loop and returns
 * its path. Tapping the VideoButtonView starts or stops recording on the TextureCameraPreview;
 * onRecordStarted switches to camera mode and starts a one-second timer, and onRecordFinished
 * switches to looping playback with cancel and done buttons. Cancel goes back to camera mode,
 * while done sets RESULT_OK with the path under "file_path" and finishes. The timer here and the
 * button's own ring countdown run separately, and this timer stops recording when it reaches 30.
 */
package hik.business.ebg.patrolphone.widget.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;

import java.io.File;

public class VideoActivity extends Activity implements View.OnClickListener
{
	
	/**
	 * Camera preview that also records; every recording, flash and release call in this activity
	 * goes through it.
	 */
	private TextureCameraPreview cameraPreview;
	
	/** 返回按钮 **/
	private ImageView backButton;
	
	/** 计时器显示 **/
	private TextView timeText;
	
	/** 已录制时间 **/
	private int elapsedSeconds = 0;
	
	/**
	 * Each message posts timerTick one second later, and timerTick sends the next message while
	 * under 30, so the loop runs until 30 or until the handler is cleared.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			timerHandler.postDelayed(timerTick, 1000);
		}
	};
	
	/** 录制计时器 **/
	private Runnable timerTick = new Runnable()
	{
		@Override
		public void run()
		{
			elapsedSeconds++;
			// Pads single digits: 7 shows "00:00:07" and 12 shows "00:00:12"; the 30 cap keeps the
			// count within this two-digit seconds format.
			if (elapsedSeconds >= 10)
			{
				timeText.setText("00:00:" + elapsedSeconds);
			}
			else
			{
				timeText.setText("00:00:0" + elapsedSeconds);
			}
			// At 30 no further message is sent and recording is stopped, which ends the loop and
			// caps the clip length.
			if (elapsedSeconds < 30)
			{
				timerHandler.sendEmptyMessage(0);
			}
			else
			{
				cameraPreview.stopRecord();
			}
		}
	};
	
	/** 取消视频按钮 **/
	private ImageView cancelButton;
	
	/** 闪光灯 **/
	private ImageView flashButton;
	
	/** 确认录制的视频 **/
	private TextView doneButton;
	
	/** 摄像按钮 **/
	private VideoButtonView videoButton;
	
	/** 录制视频预览画面 **/
	private VideoView previewView;
	
	/**
	 * Last state passed to setFlashOn; the light switch inverts it.
	 */
	private boolean flashOn;
	
	/**
	 * Path reported by onRecordFinished; the done button returns a result only once it is set.
	 */
	private String videoPath;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patrolphone_activity_take_video);
		backButton = (ImageView)findViewById(R.id.patrolphone_takevideo_back);
		timeText = (TextView)findViewById(R.id.patrolphone_takevideo_time);
		cancelButton = (ImageView)findViewById(R.id.patrolphone_takevideo_cancel);
		flashButton = (ImageView)findViewById(R.id.patrolphone_takevideo_light_switch);
		doneButton = (TextView)findViewById(R.id.patrolphone_takevideo_done);
		videoButton = (VideoButtonView)findViewById(R.id.patrolphone_takevideo_video);
		previewView = (VideoView)findViewById(R.id.patrolphone_takevideo_preview);
		// The playback view stays hidden until a clip has been recorded.
		previewView.setVisibility(View.GONE);
		previewView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
				// Restarting on completion and turning looping on keeps the clip playing until the
				// user cancels or confirms.
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			}
		});
		cameraPreview = (TextureCameraPreview)findViewById(R.id.texture_camera_view);
		cancelButton.setVisibility(View.GONE);
		doneButton.setVisibility(View.GONE);
		timeText.setVisibility(View.INVISIBLE);
		
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		// The button passes its new recording flag: true starts a clip in a freshly named file,
		// false asks the preview to stop.
		videoButton.setSwicthCheckListener(new VideoButtonView.SwitchListener()
		{
			@Override
			public void onCheckedChanged(boolean isChecked)
			{
				if (isChecked)
				{
					cameraPreview.startRecord(createVideoFilePath(), new
						TextureCameraPreview.RecordListener()
					{
						@Override
						public void onRecordStarted()
						{
							cameraPreview.setVisibility(View.VISIBLE);
							previewView.setVisibility(View.GONE);
							timeText.setVisibility(View.VISIBLE);
							flashButton.setVisibility(View.VISIBLE);
							// The count and text are reset before the first message so every
							// clip's timer starts from zero.
							elapsedSeconds = 0;
							timeText.setText("00:00:00");
							timerHandler.sendEmptyMessage(0);
							backButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.GONE);
							doneButton.setVisibility(View.GONE);
							// The button's ring countdown starts alongside, independent of this
							// activity's timer.
							videoButton.startCountdown();
						}
						
						@Override
						public void onRecordFinished(String fileName)
						{
							// Once recording ends the flash is switched off and the screen moves
							// to playback mode with cancel and done.
							setFlashOn(false);
							videoPath = fileName;
							cameraPreview.setVisibility(View.GONE);
							previewView.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.VISIBLE);
							doneButton.setVisibility(View.VISIBLE);
							timeText.setVisibility(View.INVISIBLE);
							backButton.setVisibility(View.GONE);
							flashButton.setVisibility(View.GONE);
							videoButton.resetState();
							videoButton.setVisibility(View.GONE);
							// Clears any timer message still queued for this clip.
							timerHandler.removeMessages(0);
							// The recorded file path is parsed as a URI and played in the
							// VideoView with playback controls.
							Uri uri = Uri.parse(videoPath);
							previewView.setVideoURI(uri);
							previewView.setMediaController(new MediaController(VideoActivity.this));
							previewView.start();
						}
					});
				}
				else
				{
					cameraPreview.stopRecord();
				}
			}
		});
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		
		//返回按钮
		if (id == R.id.patrolphone_takevideo_back)
		{
			// Recording is stopped before the activity finishes.
			cameraPreview.stopRecord();
			finish();
		}
		//取消已录制视频
		else if (id == R.id.patrolphone_takevideo_cancel)
		{
			// Restores camera mode: preview and record button shown, playback and result buttons
			// hidden; resetting the button means the next tap starts a new recording.
			cameraPreview.setVisibility(View.VISIBLE);
			previewView.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			videoButton.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			timeText.setVisibility(View.INVISIBLE);
			cameraPreview.release();
			videoButton.resetState();
		}
		//确认录制视频
		else if (id == R.id.patrolphone_takevideo_done)
		{
			// Done does nothing until a clip path exists.
			if (videoPath != null)
			{
				Intent intent = new Intent();
				intent.putExtra("file_path", videoPath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		else if (id == R.id.patrolphone_takevideo_light_switch)
		{
			setFlashOn(!flashOn);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears both queued timer messages and any posted timerTick so neither runs after
		// destruction.
		timerHandler.removeCallbacksAndMessages(null);
		setFlashOn(false);
		previewView.stopPlayback();
		cameraPreview.stopRecord();
		previewView = null;
	}
	
	/**
	 * Builds <external files dir>/patrolphone_video/<current millis>.mp4, so each recording gets
	 * its own timestamped file, and creates the folder when needed.
	 */
	public String createVideoFilePath()
	{
		String path;
		StringBuilder fullPath = new StringBuilder();
		fullPath.append(getExternalFilesDir(null).getAbsolutePath());
		fullPath.append(File.separator);
		fullPath.append("patrolphone_video");
		fullPath.append(File.separator);
		fullPath.append(System.currentTimeMillis());
		fullPath.append(".mp4");
		path = fullPath.toString();
		
		File file = new File(path);
		// Parent folders are created only when the file is absent, the usual case for a fresh
		// timestamped name.
		if (!file.exists())
		{
			file.getParentFile().mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * Stores the state and switches the light; the icon shown while the light is on is
	 * ic_light_off, and ic_light_open while it is off.
	 */
	private void setFlashOn(boolean flashOn)
	{
		this.flashOn = flashOn;
		if (flashOn)
		{
			cameraPreview.openFlashLight();
			flashButton.setImageResource(R.mipmap.ic_light_off);
		}
		else
		{
			cameraPreview.closeFlashLight();
			flashButton.setImageResource(R.mipmap.ic_light_open);
		}
	}
	
}
