/*
 * Dialog that shows the module's loading layout in its loading style; outside taps do not close
 * it, so callers must dismiss it themselves.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import hik.bussiness.bbg.tlnphone.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.bbg_tlnphone_event_center_loadingdialog_style);
        setContentView(R.layout.bbg_tlnphone_event_center_dialog_loading);
        setCanceledOnTouchOutside(false);  //设置在外围触摸是否消失
    }
}
