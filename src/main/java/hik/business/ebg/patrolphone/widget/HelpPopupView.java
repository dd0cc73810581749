/*
 * Help popup built on BasePopupWindow: initLayout supplies its layout, and initView wires the
 * close icon to an optional callback set with setOnClickListener.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.ui.BasePopupWindow;

@Keep
public class HelpPopupView extends BasePopupWindow {

    public interface ClickCallback {
        void onClick();
    }

    private ClickCallback onClickListener;

    public HelpPopupView(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_pop_help;
    }

    private ImageView mIvClose;

    /**
     * In this class the close icon only forwards to the callback; if no callback is set, the tap
     * does nothing.
     */
    @Override
    protected void initView(View contentView) {
        mIvClose = contentView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
    }

    public void setOnClickListener(ClickCallback onClickListener) {
        this.onClickListener = onClickListener;
    }
}
