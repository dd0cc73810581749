/*
 * Shows a tip bubble at the bottom centre of a container view and hides it after a countdown. On
 * the first show the inflated tips view is added; while it is already visible, only the text
 * changes. Either way show restarts a Handler loop that counts time down once a second and calls
 * dismiss when it reaches zero. Tapping the bubble detaches it and calls the registered
 * NewMessageFlushClick.
 */
package hik.bussiness.bbg.tlnphone.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 新消息弹窗
 */
public class NewMessageTipsHelper {
    /**
     * 是否显示
     */
    public boolean mIsShow;
    private View container;
    private View tipsView;
    private Context context;
    private FrameLayout.LayoutParams params;

    public static Map<String, String> fragmentContainer = new HashMap<>();
    public int time = 5;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time > 0) {
                time--;
            } else {
                dismiss();
                handler.removeMessages(0);
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        }
    };
    private TextView tvContent;
    private NewMessageFlushClick click;

    /**
     * container is later cast to ViewGroup, so it must be one. The params are FrameLayout params
     * with a 15 dp bottom margin.
     */
    public NewMessageTipsHelper(View view, Context context) {
        container = view;
        this.context = context;
        tipsView = LayoutInflater.from(this.context).inflate(R.layout.bbg_tlnphone_event_center_newnessage_tips, null);
        tvContent = tipsView.findViewById(R.id.bbg_tlnphone_event_center_newmessage_tips_tv);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = DataUtils.dip2px(this.context, 15);
    }

    /**
     * 指定距离底部的距离，以dp为单位
     *
     * @param view
     * @param context
     * @param marginBottom
     */
    public NewMessageTipsHelper(View view, Context context, int marginBottom) {
        container = view;
        this.context = context;
        tipsView = LayoutInflater.from(this.context).inflate(R.layout.bbg_tlnphone_event_center_newnessage_tips, null);
        tvContent = tipsView.findViewById(R.id.bbg_tlnphone_event_center_newmessage_tips_tv);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // DataUtils.dip2px turns the dp margin into the pixel value stored in params.
        params.bottomMargin = DataUtils.dip2px(this.context, marginBottom);
    }

    public void show(String msg) {
        Logger.d("未读消息", " " + msg);
        if (!mIsShow) {
            // A null msg while hidden adds nothing, though the countdown below still starts.
            if (msg != null && tipsView != null && params != null) {
                ((ViewGroup) container).addView(tipsView, params);
                tvContent.setText(msg);
                mIsShow = true;
            }
        }else{
            tvContent.setText(msg);
        }
        // Clearing message 0, sending a fresh one and resetting time to 5 restarts the countdown.
        // The sent message is handled later on the looper, so it sees time already back at 5. It
        // lowers 5 to 4, one message per second brings time to 0, and the next message dismisses,
        // about five seconds after the last show.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        time = 5;
    }

    public void dismiss() {
        ((ViewGroup) container).removeView(tipsView);
        mIsShow = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnNewMessageFlushClick(NewMessageFlushClick click) {
        this.click = click;
        // The listener reads the click field at tap time, so a later call replaces the target. It
        // must be set before the bubble can be tapped.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) container).removeView(tipsView);
                mIsShow = false;
                NewMessageTipsHelper.this.click.onFlush();
            }
        });
    }

    public interface NewMessageFlushClick {
        void onFlush();
    }
}
