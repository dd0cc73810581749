/*
 * Edit text that reports when the back key is released before the input method handles it, so a
 * caller can react to the soft keyboard being dismissed.
 */
package com.dalsabex.hui.stepper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditView extends AppCompatEditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // 判断如果是back事件且为松开事件则隐藏键盘
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The superclass result is ignored and false is returned, so the back release is not
            // consumed here, and the listener hears it only after super has run. Any other key or
            // action takes the plain superclass path.
            super.onKeyPreIme(keyCode, event);
            //回调到外部接口
            if (keyBoardHideListener != null) {
                keyBoardHideListener.onKeyBoardHide(keyCode, event);
            }
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private OnKeyBoardHideListener keyBoardHideListener;

    public interface OnKeyBoardHideListener{
        void onKeyBoardHide(int keyCode, KeyEvent event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener keyBoardHideListener){
        this.keyBoardHideListener = keyBoardHideListener;
    }
}
