package hik.business.ebg.ceqmphone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import hik.business.ebg.ceqmphone.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Single-line text switcher that cycles through a string array on a timer. A Timer task posts
 * message 1 to a Handler, which advances index with wrap-around and shows that entry with the in
 * and out animations, so the text changes on the handler's thread rather than the timer's.
 * setResources shows the first entry, setTextStillTime starts the cycle and stopSwitching ends it.
 * Detaching cancels the timer, and reattaching restarts a cycle that was still running.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private int index = -1;
    private String[] texts;
    private Timer timer;
    private SwitchTask switchTask;
    private long stillTime;

    private Context context;

    /**
     * 通过 Handler 把 Timer 切换到主线程中去
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && texts != null) {
                // A tick arriving while texts is null is ignored.
                index = nextIndex();
                showCurrent();
            }
        }
    };

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        if (timer == null) {
            timer = new Timer();
        }
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_animation));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_animation));
    }

    /**
     * 第一个数据作为初始展示数据
     * @param texts
     */
    public void setResources(String[] texts) {
        // texts must be non-empty, or reading texts[0] throws.
        this.texts = texts;
        index = 0;
        setText(texts[index]);
    }

    /**
     * 开启翻页任务
     * @param stillTime 单位ms
     */
    public void setTextStillTime(long stillTime) {
        // stillTime must be positive, as Timer rejects a zero or negative period; the first tick
        // after 1 ms moves index from 0 to 1 straight away.
        this.stillTime = stillTime;
        if (timer == null) {
            timer = new Timer();
        }
        if (switchTask != null) {
            switchTask.cancel();
        }
        switchTask = new SwitchTask();
        // The first switch happens after 1 ms, then every stillTime ms. Cancelled tasks stay on
        // the same Timer, which is cancelled when the view is detached.
        timer.scheduleAtFixedRate(switchTask, 1, stillTime);
    }

    /**
     * 停止翻页
     */
    public void stopSwitching() {
        if (timer == null) {
            timer = new Timer();
        }
        if (switchTask != null) {
            switchTask.cancel();
            switchTask = null;
        }
        texts = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when detach dropped the timer while a task was still set; after
        // stopSwitching the task is null, so nothing restarts.
        if (timer == null && switchTask != null) {
            setTextStillTime(stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Pending ticks are dropped so none reach the handler once the view is off screen.
        handler.removeMessages(1);
    }

    /**
     * 计算下一个展示的下标，到末尾后回到开头
     */
    private int nextIndex() {
        int len = index + 1;
        // Wraps past the end: with 3 entries, index 2 gives 3, which exceeds 2 and becomes 0.
        if (len > texts.length - 1) {
            len = len - texts.length;
        }
        return len;
    }

    /**
     * 展示当前文字
     */
    private void showCurrent() {
        if (texts.length == 1) {
            setText(texts[0]);
        } else {
            setText(texts[index]);
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private class SwitchTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }
}
