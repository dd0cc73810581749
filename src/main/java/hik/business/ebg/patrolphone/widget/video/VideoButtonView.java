/*
 * A round record button that flips a recording flag on each accepted click, reports it through
 * SwitchListener and draws a 30-second progress ring. A click less than 2 seconds after the last
 * accepted one is refused. startCountdown queues a message on TickHandler, whose onTick schedules
 * a one-second decrement that queues the next message, so remainingSeconds falls from 30 until it
 * hits zero, resetState clears the handler or recording is off. onDraw reads recording and
 * remainingSeconds to paint a translucent ring, a white disc, an arc for elapsed seconds and,
 * while recording, a stop square.
 */
package hik.business.ebg.patrolphone.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.hui.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class VideoButtonView extends View implements View.OnClickListener
{
	
	/**
	 * Set at the start of each onDraw for the draw helpers; only valid during that draw.
	 */
	private Canvas canvas;
	
	/**
	 * Flipped by each accepted click and cleared by resetState; onTick does nothing while it is
	 * false.
	 */
	private boolean recording;
	
	/**
	 * Counts down from 30; onDraw turns it into elapsed seconds as |remainingSeconds - 30|.
	 */
	private int remainingSeconds = 30;
	
	/**
	 * Background ring stroke in pixels (10dp); the progress arc uses half of it.
	 */
	private int strokeWidth;
	
	/** 画笔 **/
	private Paint paint;
	
	private SwitchListener switchListener;
	
	/** 最后一次点击的时间 **/
	private long lastClickTime;
	
	/** 定时器 **/
	private TickHandler timerHandler = new TickHandler((Activity)getContext(), new TickListener()
	{
		// Runs for each message handled while the Activity is reachable; the handler is built
		// during field initialisation, so the view's context must be an Activity or the cast above
		// throws.
		@Override
		public void onTick()
		{
			if (!recording)
			{
				return;
			}
			// Each tick waits one second, decrements, redraws and queues the next tick; the chain
			// ends when recording is false or the count reaches zero. The wait is posted on the
			// handler, so clearing the handler also drops a pending decrement.
			timerHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					remainingSeconds--;
					invalidate();
					// At zero the pending message is cleared and no further tick is queued.
					if (remainingSeconds == 0)
					{
						timerHandler.removeMessages(0);
					}
					else
					{
						timerHandler.obtainMessage(0).sendToTarget();
					}
				}
			}, 1000);
		}
	});
	
	public VideoButtonView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		// The stroke width is fixed once at construction from the current display density.
		strokeWidth = dpToPx(10);
		paint = new Paint();
		paint.setAntiAlias(true);
		setOnClickListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The helpers paint in order ring, disc, progress arc over the ring, then the stop icon on
		// top; remaining 20 gives progress 10 for the arc.
		this.canvas = canvas;
		
		//半透明圆环
		drawBackgroundRing();
		
		//白色圆圈
		drawCenterCircle();
		
		//进度圆弧
		drawProgressArc(Math.abs(remainingSeconds - 30));
		
		//停止图标
		if (recording)
		{
			drawStopIcon();
		}
	}
	
	/** 绘制背景环 **/
	private void drawBackgroundRing()
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#77ffffff"));
		paint.setStrokeWidth(strokeWidth);
		RectF oval = new RectF();
		// Insetting by half the stroke keeps the whole stroke inside the view, since a stroke is
		// centred on the oval.
		oval.left = strokeWidth / 2; //左上角x
		oval.top = strokeWidth / 2; //左上角y
		oval.right = getWidth() - strokeWidth / 2; //右下角x
		oval.bottom = getHeight() - strokeWidth / 2; // 右下角y
		canvas.drawArc(oval, 0, 360, false, paint);
	}
	
	/** 绘制进度条 **/
	private void drawProgressArc(int progress)
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.hui_brand));
		// A half-width stroke inset by a quarter width covers the outer half of the background
		// ring: with strokeWidth 28 it spans 0 to 14 px from the edge.
		paint.setStrokeWidth(strokeWidth / 2);
		RectF oval = new RectF();
		int offset = strokeWidth / 4;
		//初始化圆形的位置和大小
		oval.left = offset; //左上角x
		oval.top = offset; //左上角y
		oval.right = getWidth() - offset; //右下角x
		oval.bottom = getHeight() - offset; // 右下角y
		
		//根据百分比计算角度
		int sweepAngle = 0;
		// Progress 10 gives 10/30 of 360, a 120 degree clockwise sweep from -90 (twelve o'clock);
		// any value above 30 leaves the sweep at 0.
		if (progress <= 30)
		{
			float percent = (float)progress / 30.0F;
			sweepAngle = (int)(360 * percent); // 计算要画的角度
		}
		//画圆弧 -> 矩形，起始角度，扫过的角度，不连接圆心，画笔
		canvas.drawArc(oval, -90, sweepAngle, false, paint);
	}
	
	/** 绘制中心圆 **/
	private void drawCenterCircle()
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// A radius of half the width minus the full stroke makes the disc meet the ring's inner
		// edge when the view is square.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth, paint);
	}
	
	/** 绘制停止图标 **/
	private void drawStopIcon()
	{
		paint.setColor(ContextCompat.getColor(getContext(), R.color.hui_brand));
		paint.setStyle(Paint.Style.FILL);
		// halfWidth is the full side here: the square extends halfWidth / 2 each way from the
		// centre, so it is 18dp across.
		int halfWidth = dpToPx(18);
		RectF stopIcon = new RectF();
		stopIcon.left = getWidth() / 2 - halfWidth / 2; //左上角x
		stopIcon.top = getHeight() / 2 - halfWidth / 2; //左上角y
		stopIcon.right = getWidth() / 2 + halfWidth / 2; //右下角x
		stopIcon.bottom = getHeight() / 2 + halfWidth / 2; // 右下角y
		canvas.drawRect(stopIcon, paint);
		// Requesting another draw from inside onDraw keeps the view redrawing every frame while
		// recording is true.
		invalidate();
	}
	
	private int dpToPx(float dp)
	{
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28.
		return (int)(dp * density + 0.5f);
	}
	
	@Override
	public void onClick(View view)
	{
		/** 距上次点击不足 2 秒时提示并忽略本次点击 **/
		if (System.currentTimeMillis() - lastClickTime < 2000)
		{
			ToastUtils.show(getContext(),
				getContext().getString(R.string.patrolphone_video_length_must_over_1s));
			return;
		}
		// The time is saved only for accepted clicks, so refused taps do not extend the wait; the
		// first click passes because the field starts at 0.
		lastClickTime = System.currentTimeMillis();
		recording = !recording;
		if (switchListener != null)
		{
			switchListener.onCheckedChanged(recording);
		}
	}
	
	/** 开始倒计时 **/
	public void startCountdown()
	{
		// The message is only queued here; when not recording, the removeMessages below drops it
		// if it is still waiting.
		timerHandler.obtainMessage(0).sendToTarget();
		//开始录制时
		if (recording)
		{
			// Recording restarts the count at 30, and the queued message then starts the tick
			// chain.
			remainingSeconds = 30;
		}
		else
		{
			timerHandler.removeMessages(0);
		}
		
		//重绘
		invalidate();
	}
	
	/** 重置 **/
	public void resetState()
	{
		recording = false;
		remainingSeconds = 30;
		// Clears both the pending tick and the delayed decrement, so no old chain runs on.
		timerHandler.removeCallbacksAndMessages(null);
		invalidate();
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setSwicthCheckListener(SwitchListener switchListener)
	{
		this.switchListener = switchListener;
	}
	
	/**
	 * Receives the new recording flag after each accepted click.
	 */
	public interface SwitchListener
	{
		void onCheckedChanged(boolean isChecked);
	}
	
	/** Note: process handler -------------------------------------------------------------------- **/
	
	private static class TickHandler extends Handler
	{
		
		/**
		 * Held weakly so the handler does not keep the Activity alive; once it is collected,
		 * messages are dropped.
		 */
		private final WeakReference<Activity> mActivity;
		
		TickListener tickListener;
		
		TickHandler(Activity activity, TickListener tickListener)
		{
			mActivity = new WeakReference<Activity>(activity);
			this.tickListener = tickListener;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Ticks reach the listener only while the Activity is reachable and a listener is set.
			Activity activity = mActivity.get();
			if (activity != null)
			{
				if (tickListener != null)
				{
					tickListener.onTick();
				}
			}
		}
	}
	
	interface TickListener
	{
		void onTick();
	}
	
}
