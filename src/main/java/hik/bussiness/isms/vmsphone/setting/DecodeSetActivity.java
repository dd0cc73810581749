/*
 * Lets the user choose hard or soft decoding. The current choice comes from the VmsPhoneSettings
 * singleton and is marked with a radio drawable on its button. Tapping either button stores the
 * choice and closes the screen. VideoSetActivity then updates its decode label in onResume.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

public class DecodeSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_decode_set);

        IsmsCommonTitleBar toolbar = (IsmsCommonTitleBar) findView(R.id.toolbar_layout);
        toolbar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RadioButton hardDecodeBtn = findViewById(R.id.rb_hard_decode);
        hardDecodeBtn.setOnClickListener(this);

        RadioButton softDecodeBtn = findViewById(R.id.rb_soft_decode);
        softDecodeBtn.setOnClickListener(this);

        //设置选中
        if (VmsPhoneSettings.getInstance().isDecode()) {
            // The drawable goes in the right slot, and only the button for the stored value gets
            // it.
            hardDecodeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        } else {
            softDecodeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_hard_decode) {
            VmsPhoneSettings.getInstance().setDecode(true);
            // The screen closes right after saving, so the marks here are never redrawn.
            finish();
        } else if (v.getId() == R.id.rb_soft_decode) {
            VmsPhoneSettings.getInstance().setDecode(false);
            finish();
        }
    }
}
