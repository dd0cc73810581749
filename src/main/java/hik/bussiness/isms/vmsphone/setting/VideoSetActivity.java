/*
 * Shows the video settings screen. Six switches write straight to the VmsPhoneSettings singleton.
 * Two rows open the decode and stream quality screens and show the current choice as text.
 * onCreate builds the views and loads switch states from the settings. onResume re-reads the
 * decode and quality values, so labels are current after returning from a sub-screen.
 * onCheckedChanged routes each switch change to its setting by view id.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.player.bean.StreamType;

public class VideoSetActivity extends BaseActivity implements View.OnClickListener, HUISwitch.OnCheckedChangeListener {
    private TextView decodeText;
    private TextView streamQualityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_video_set);

        initViews();
    }

    private void initViews() {
        hik.common.isms.basic.widget.IsmsCommonTitleBar toolbar = (IsmsCommonTitleBar) findView(R.id.toolbar_layout);
        toolbar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.decode_layout).setOnClickListener(this);
        // Both labels are filled from settings, not from the sub-screens, so they show whatever is
        // stored when the screen resumes.
        decodeText = findViewById(R.id.decode_text);
        findViewById(R.id.stream_quality_layout).setOnClickListener(this);
        streamQualityText = findViewById(R.id.stream_quality_text);

        HUISwitch videoFlowSwitch = findViewById(R.id.flow_switch);
        HUISwitch intelligentDetectionSwitch = findViewById(R.id.smart_set_switch);
        HUISwitch deviceDirectlyConnectSwitch = findViewById(R.id.direct_connection_switch);
        HUISwitch ezvizDirectPreviewSwitch = findViewById(R.id.ez_preview_connection_switch);
        HUISwitch ezvizDirectPlaybackSwitch = findViewById(R.id.ez_playback_connection_switch);
        HUISwitch cameraOnlineSwitch = findViewById(R.id.online_status_switch);

        // Listeners are attached before the stored states are applied. If setChecked reports
        // changes, the callback only writes back the value just read.
        videoFlowSwitch.setOnCheckedChangeListener(this);
        intelligentDetectionSwitch.setOnCheckedChangeListener(this);
        deviceDirectlyConnectSwitch.setOnCheckedChangeListener(this);
        ezvizDirectPreviewSwitch.setOnCheckedChangeListener(this);
        ezvizDirectPlaybackSwitch.setOnCheckedChangeListener(this);
        cameraOnlineSwitch.setOnCheckedChangeListener(this);

        VmsPhoneSettings settings = VmsPhoneSettings.getInstance();
        videoFlowSwitch.setChecked(settings.isVideoFlow());
        intelligentDetectionSwitch.setChecked(settings.isIntelligentDetection());
        deviceDirectlyConnectSwitch.setChecked(settings.isDeviceDirectlyConnect());
        ezvizDirectPreviewSwitch.setChecked(settings.isEzvizDirectPreview());
        ezvizDirectPlaybackSwitch.setChecked(settings.isEzvizDirectPlayback());
        cameraOnlineSwitch.setChecked(settings.isCameraOnline());

        updateDecodeText();
        // The two switches are passed in, but visibility is changed on their layout rows by id.
        updateEzConnectionVisibility(ezvizDirectPreviewSwitch, ezvizDirectPlaybackSwitch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from DecodeSetActivity or StreamQualitySetActivity, which change
        // these values and then finish.
        updateDecodeText();
        updateStreamQualityText();
    }

    private void updateStreamQualityText() {
        // Only the high main-stream value shows the high label, and any other value shows
        // standard.
        int contentId = VmsPhoneSettings.getInstance().getStreamQuality() == StreamType.MAIN_STREAM_HIGH.stream
                ? R.string.vmsphone_quality_high : R.string.vmsphone_quality_standard;
        streamQualityText.setText(contentId);
    }

    private void updateDecodeText() {
        int contentId = VmsPhoneSettings.getInstance().isDecode()
                ? R.string.vmsphone_decode_hard : R.string.vmsphone_decode_soft;
        decodeText.setText(contentId);
    }

    private void updateEzConnectionVisibility(HUISwitch ezviz_direct_preview_switch, HUISwitch ezviz_direct_playback_switch) {
        // Overseas builds hide the hint, the divider and both rows of the direct preview and
        // playback switches. Other builds keep the layout's own visibility.
        if (CommonUtils.isOverseasProduct()) {
            findViewById(R.id.ez_connection_hint_text).setVisibility(View.GONE);
            findViewById(R.id.ez_preview_divider).setVisibility(View.GONE);
            findViewById(R.id.ez_preview_connection_switch_layout).setVisibility(View.GONE);
            findViewById(R.id.ez_playback_connection_switch_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decode_layout) {
            // The sub-screens save and finish on their own, so no result is read back here.
            startActivity(new Intent(VideoSetActivity.this, DecodeSetActivity.class));
        } else if (id == R.id.stream_quality_layout) {
            startActivity(new Intent(VideoSetActivity.this, StreamQualitySetActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(HUISwitch huiSwitch, boolean isChecked) {
        VmsPhoneSettings settings = VmsPhoneSettings.getInstance();
        // Each switch id maps to one setting, and changes from views with other ids are ignored.
        if (huiSwitch.getId() == R.id.flow_switch) {
            settings.setVideoFlow(isChecked);
        } else if (huiSwitch.getId() == R.id.smart_set_switch) {
            settings.setIntelligentDetection(isChecked);
        } else if (huiSwitch.getId() == R.id.direct_connection_switch) {
            settings.setDeviceDirectlyConnect(isChecked);
        } else if (huiSwitch.getId() == R.id.ez_preview_connection_switch) {
            settings.setEzvizDirectPreview(isChecked);
        } else if (huiSwitch.getId() == R.id.ez_playback_connection_switch) {
            settings.setEzvizDirectPlayback(isChecked);
        } else if (huiSwitch.getId() == R.id.online_status_switch) {
            settings.setCameraOnline(isChecked);
        }
    }

}
