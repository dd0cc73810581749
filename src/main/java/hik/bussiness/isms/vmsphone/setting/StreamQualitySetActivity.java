/*
 * Lets the user choose standard or high stream quality, stored in VmsPhoneSettings as a StreamType
 * stream value. On open, the button for the current value is marked with a radio drawable on its
 * right side. Tapping a button saves its value and finishes the screen, and VideoSetActivity
 * refreshes its quality label in onResume.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.player.bean.StreamType;

public class StreamQualitySetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_stream_quality_set);

        hik.common.isms.basic.widget.IsmsCommonTitleBar toolbar = (IsmsCommonTitleBar) findView(R.id.toolbar_layout);
        toolbar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RadioButton standardBtn = findViewById(R.id.rb_quality_standard);
        standardBtn.setOnClickListener(this);

        RadioButton highBtn = findViewById(R.id.rb_quality_high);
        highBtn.setOnClickListener(this);

        //设置选中
        if (VmsPhoneSettings.getInstance().getStreamQuality() == StreamType.MAIN_STREAM_HIGH.stream) {
            highBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        } else {
            standardBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_quality_standard) {
            // Standard quality is stored as the sub-stream value, and high quality as the
            // main-stream value.
            VmsPhoneSettings.getInstance().setStreamQuality(StreamType.SUB_STREAM_STANDARD.stream);
            finish();
        } else if (v.getId() == R.id.rb_quality_high) {
            VmsPhoneSettings.getInstance().setStreamQuality(StreamType.MAIN_STREAM_HIGH.stream);
            finish();
        }
    }
}
