/*
 * A horizontal row built entirely in code: a name label, a state label and three buttons. setType
 * sets the labels and decides which buttons show. Each button forwards its click to the registered
 * listener, and clicks do nothing while no listener is set.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑定信息行：类型 1 二维码未绑定，3 二维码已绑定，2 NFC 未绑定，4 NFC 已绑定；
 * 未绑定时显示“绑定”，已绑定时显示“重新绑定”“解除绑定”
 */
public class BindInfoView extends LinearLayout {

    public interface BindInfoListener {
        void onBind();

        void onRebind();

        void onUnbind();
    }

    private final TextView nameView;
    private final TextView stateView;
    private final Button bindButton;
    private final Button rebindButton;
    private final Button unbindButton;
    private BindInfoListener listener;
    private int type;

    public BindInfoView(Context context) {
        this(context, null);
    }

    public BindInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        stateView = new TextView(context);
        bindButton = new Button(context);
        bindButton.setText("绑定");
        rebindButton = new Button(context);
        rebindButton.setText("重新绑定");
        unbindButton = new Button(context);
        unbindButton.setText("解除绑定");
        addView(nameView);
        addView(stateView);
        addView(bindButton);
        addView(rebindButton);
        addView(unbindButton);
        bindButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBind();
            }
        });
        rebindButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRebind();
            }
        });
        unbindButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUnbind();
            }
        });
        // The views above must exist before this call; a new row starts as an unbound QR code.
        setType(1);
    }

    public void setType(int type) {
        // The value is kept as given, even outside 1 to 4.
        this.type = type;
        // Only types 3 and 4 count as bound, and only types 1 and 3 show the QR label. Any other
        // value, such as 0 or 5, shows as NFC and unbound.
        boolean bound = type == 3 || type == 4;
        nameView.setText(type == 1 || type == 3 ? "二维码" : "NFC");
        stateView.setText(bound ? "已绑定" : "未绑定");
        // Bound rows offer rebind and unbind, while unbound rows offer only bind, so exactly one
        // set of buttons is visible.
        bindButton.setVisibility(bound ? View.GONE : View.VISIBLE);
        rebindButton.setVisibility(bound ? View.VISIBLE : View.GONE);
        unbindButton.setVisibility(bound ? View.VISIBLE : View.GONE);
    }

    public int getType() {
        return type;
    }

    public void setBindListener(BindInfoListener listener) {
        this.listener = listener;
    }
}
