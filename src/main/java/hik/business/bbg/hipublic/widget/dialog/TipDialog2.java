/*
 * Dialog that shows a centred tip: an optional indicator chosen by type and an optional message,
 * in a window stretched to full width. The builder inflates bbg_public_layout_tip_dialog, adds the
 * indicator view to contentWrap, then adds a message text view after it. Dialogs start neither
 * cancelable nor cancelable by touching outside; callers such as TipDialogManager may change that.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.widget.loading.EBGLoadingView;
import hik.business.bbg.hipublic.widget.loading.LoadingView;

public class TipDialog2 extends Dialog {

    /**
     * 默认类型
     */
    public static final int ICON_TYPE_DEFAULT = 0;

    /**
     * loading类型
     */
    public static final int ICON_TYPE_LOADING = 1;

    /**
     * 完成类型
     */
    public static final int ICON_TYPE_DONE = 2;

    /**
     * 错误类型
     */
    public static final int ICON_TYPE_ERROR = 3;

    /**
     * 信息类型
     */
    public static final int ICON_TYPE_INFO = 4;

    /**
     * EBG类型
     */
    public static final int ICON_TYPE_EBG = 5;

    /**
     * Set by the builder only when a non-empty message was given; null otherwise.
     */
    protected TextView messageView;

    public TipDialog2(Context context) {
        this(context, R.style.TipDialog);
    }

    public TipDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width is widened; the height keeps the value from the theme.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Each build creates a new dialog from the current type and message, and the builder's own
     * state is left unchanged.
     */
    public static class TipDialogBuilder {

        private Context context;
        /**
         * Values outside the constants add no indicator, like ICON_TYPE_DEFAULT, though a message
         * still gets the top margin.
         */
        private int type = ICON_TYPE_DEFAULT;
        private CharSequence message;

        public TipDialogBuilder(Context context) {
            this.context = context;
        }

        public TipDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public TipDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public TipDialog2 build() {
            TipDialog2 dialog = new TipDialog2(context);
            dialog.setContentView(R.layout.bbg_public_layout_tip_dialog);
            //最外层容器
            ViewGroup rootLayout = dialog.findViewById(R.id.contentWrap);
            // The indicator is added before the message, so it comes first in contentWrap.
            switch (type) {
                case ICON_TYPE_LOADING: {
                    LoadingView loadingView = new LoadingView(context);
                    loadingView.setColor(Color.WHITE);
                    loadingView.setSize(dpToPx(32));
                    loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rootLayout.addView(loadingView);
                }
                break;
                case ICON_TYPE_DONE:
                case ICON_TYPE_ERROR:
                case ICON_TYPE_INFO: {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (type == ICON_TYPE_DONE) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_done));
                    } else if (type == ICON_TYPE_ERROR) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_error));
                    } else {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bbg_public_icon_notify_info));
                    }
                    rootLayout.addView(imageView);
                }
                break;
                case ICON_TYPE_EBG: {
                    // EBG drops the container background and uses its own loading view; its
                    // message is coloured bbg_public_b66 instead of white below.
                    rootLayout.setBackground(null);
                    EBGLoadingView loadingView = new EBGLoadingView(context);
                    loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rootLayout.addView(loadingView);
                }
                break;
            }
            // Null or empty messages add no text view.
            if (message != null && message.length() > 0) {
                TextView messageView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 12dp gap is added only for types that put an indicator before the text;
                // DEFAULT has none and EBG gets no gap.
                if (type != ICON_TYPE_DEFAULT && type != ICON_TYPE_EBG) {
                    layoutParams.topMargin = dpToPx(12);
                }
                messageView.setLayoutParams(layoutParams);
                messageView.setEllipsize(TextUtils.TruncateAt.END);
                messageView.setGravity(Gravity.CENTER);
                // Long messages wrap to at most two lines and end with an ellipsis.
                messageView.setMaxLines(2);
                messageView.setTextColor(ContextCompat.getColor(context, (type != ICON_TYPE_EBG ? android.R.color.white : R.color.bbg_public_b66)));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                messageView.setText(message);
                rootLayout.addView(messageView);
                dialog.messageView = messageView;
            }
            return dialog;
        }

        /**
         * Converts dp to px rounding to nearest: at density 2.625, 12dp is 31.5 + 0.5 = 32px; at
         * density 1.5, 32dp is 48 + 0.5 = 48.5, truncated to 48px.
         */
        private int dpToPx(int dp) {
            return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
        }
    }
}
