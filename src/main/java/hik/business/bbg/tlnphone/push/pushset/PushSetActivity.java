/*
 * Builds the push settings screen once in onCreate: a back button that closes it, a switch that
 * shows the stored push status and passes each change to TlnphonePushProvide.openPush, and a
 * container filled with the views registered in PushSetManage.
 */
package hik.business.bbg.tlnphone.push.pushset;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import hik.business.bbg.tlnphone.push.R;
import hik.business.bbg.tlnphone.push.provide.TlnphonePushProvide;

/**
 * Push settings: the message push switch (stored, and opens or closes the channel), then the
 * views other modules added through PushSetManage.
 */
public class PushSetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_tlnphone_event_center_push_set_activity);
        findViewById(R.id.bbg_tlnphone_event_center_push_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TlnphonePushProvide provide = new TlnphonePushProvide();
        SwitchCompat pushSwitch = findViewById(R.id.bbg_tlnphone_event_center_push_set_switch);
        // The stored state is set before the listener is attached, so filling in the switch does
        // not call openPush.
        pushSwitch.setChecked(provide.getPushStatus());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                provide.openPush(isChecked);
            }
        });
        LinearLayout more = findViewById(R.id.bbg_tlnphone_event_center_push_set_more);
        for (View view : PushSetManage.getInstance().getViews()) {
            // Registered views are the same objects each time the screen opens, so each is first
            // detached from any earlier parent; addView throws for a child that still has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            more.addView(view);
        }
    }
}
