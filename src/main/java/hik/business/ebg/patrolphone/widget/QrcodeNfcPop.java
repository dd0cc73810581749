/*
 * A scan button that either acts directly or first asks which input to use. qrcodeMode has three
 * states: null opens a popup with two options, true calls onScanClick, and false calls onNfcClick
 * on the registered listener. setOnlyQrcode fixes the mode and swaps the icon to match. Until it
 * is called, each tap builds and shows a new popup below this view.
 */
package hik.business.ebg.patrolphone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;

@SuppressLint("AppCompatCustomView")
public class QrcodeNfcPop extends ImageView {

    private QrcodeNfcListener clickListener;
    /**
     * Null until setOnlyQrcode is called; a null mode is what makes taps open the chooser.
     */
    private Boolean qrcodeMode;
    /**
     * Horizontal offset in pixels passed to showAsDropDown; the default shifts the popup 400 px
     * left of the view's left edge.
     */
    private int xOffset = -400;

    public QrcodeNfcPop(Context context) {
        super(context);
        initView();
    }

    public QrcodeNfcPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setImageResource(R.mipmap.patrolphone_inspection_details_scan);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == qrcodeMode){
                    showSettingPopup();
                    return;
                }
                if (qrcodeMode){
                    if (null != clickListener){
                        clickListener.onScanClick();
                    }
                }else {
                    if (null != clickListener){
                        clickListener.onNfcClick();
                    }
                }
            }
        });
    }

    public void setQrcodeNfcClickListener(QrcodeNfcListener listener){
        this.clickListener = listener;
    }

    /**
     * The argument must be non-null because the if unboxes it, and once a mode is set this setter
     * cannot bring back the chooser.
     */
    public void setOnlyQrcode(Boolean onlyQrcode){
        qrcodeMode = onlyQrcode;
        if (onlyQrcode){
            setImageResource(R.mipmap.patrolphone_icon_scan);
        }else {
            setImageResource(R.mipmap.patrolphone_icon_nfc);
        }
    }

    public void setXoff(int xoff){
        xOffset = xoff;
    }
    private void showSettingPopup() {

        PopupWindow popupWindow = new PopupWindow(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_inspection_details_set_layout, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A set background together with outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(QrcodeNfcPop.this, xOffset, 0);

        // The option views are looked up after showing, from the content view inflated above, and
        // each handler gets this popup so it can dismiss it.
        TextView tvFirst = popupWindow.getContentView().findViewById(R.id.tv_first);
        TextView tvSecond = popupWindow.getContentView().findViewById(R.id.tv_batchedit);

        tvFirst.setOnClickListener(v -> onFirstItemClick(popupWindow, v));

        tvSecond.setOnClickListener(v -> onBatchEditClick(popupWindow, v));
    }
    private void onFirstItemClick(PopupWindow popupWindow, View view) {
        // 点击第一个选项后的逻辑
        popupWindow.dismiss();
        if (null != clickListener){
            // The first option has the same effect as the scan mode.
            clickListener.onScanClick();
        }
    }

    private void onBatchEditClick(PopupWindow popupWindow, View view) {
        // 点击批量编辑后的逻辑
        popupWindow.dismiss();
        if (null != clickListener){
            // The second option, tv_batchedit, calls onNfcClick, the same as the NFC mode.
            clickListener.onNfcClick();
        }
    }

    public interface QrcodeNfcListener{
        void onScanClick();
        void onNfcClick();
    }

}
