/*
 * Reads an NFC tag and binds its value either to a checking object or to a clock point, chosen by
 * the "isObj" extra. Foreground dispatch is on while the activity is resumed, so tags arrive in
 * onNewIntent, where a preference decides whether the tag ID or its text content is read. Object
 * binding calls unbindPatrolObject with type "1", and showTip ends with RESULT_OK. Clock-point
 * binding first calls queryBinding, then showDeviceInfo calls addBinding with the tag value, and
 * showLoading returns "binNfc" and "binId".
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindPresenter;
import hik.business.ebg.patrolphone.utils.NfcUtils;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;

import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;

/**
 * Nfc identification
 *
 */
public class BindNfcActivity extends BaseActivity implements BindInfoContract.BindInfoView2 {
    private TextView hintText;
    private String patrolObjId;
    private int bindType;
    private String scannedContent;
    /**
     * Tag value saved for the clock-point flow, because addBinding is called later, from
     * showDeviceInfo.
     */
    private String nfcBindResult;
    private String regionId;
    private String clockInfo;
    private String binId;

    @Override
    protected BasePresenter createPresenter() {
        return createBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_bind_nfc;
    }

    protected BindPresenter createBindPresenter() {
        return new BindPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_binding_nfc));
        hintText = findViewById(R.id.tv_text);
    }

    @Override
    protected void loadData() {
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        regionId = getIntent().getStringExtra("regionId");
        bindType = getIntent().getIntExtra("isObj", 1);
        clockInfo = getIntent().getStringExtra("clockInfo");

        if (bindType == 1) {
            hintText.setText(getString(R.string.patrolphone_bindobject_phone_near_obj));
        } else {
            hintText.setText(getString(R.string.patrolphone_bindobject_phone_near_point));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // NfcUtils is constructed here, before onResume reads its static adapter, pending intent,
        // filters and tech lists.
        new NfcUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NfcUtils.nfcAdapter != null) {
            // Android requires foreground dispatch to be enabled only while the activity is
            // resumed and disabled in onPause; while it is on, scanned tags are delivered to this
            // activity.
            NfcUtils.nfcAdapter.enableForegroundDispatch(this, NfcUtils.pendingIntent, NfcUtils.intentFilters, NfcUtils.techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (NfcUtils.nfcAdapter != null) {
            NfcUtils.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static adapter reference held in NfcUtils when this screen is destroyed.
        NfcUtils.nfcAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the tag intent from now on; the extras were already
        // read in loadData.
        setIntent(intent);
        RxUtils.subscribeInBackground(new BaseObserver<String[]>() {
            @Override
            protected void onSubscribed(ObservableEmitter emitter) {
                super.onSubscribed(emitter);
                String[] result = new String[1];
                try {
                    // The preference picks what is bound: true reads the tag ID, false the text
                    // stored on the tag. If decoding throws, result[0] stays null.
                    if (PatrolPreferences.getInstance().getNfcIdentyContentType()) {
                        result[0] = NfcUtils.readTagId(intent);
                    } else {
                        result[0] = NfcUtils.readTextContent(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                onSuccess(result);
            }

            @Override
            public void onSuccess(String[] result) {
                // Called directly from onSubscribed, so toasts are posted with runOnUiThread.
                // Content with special characters and empty text are both rejected with a toast,
                // and the screen keeps waiting for another tag.
                scannedContent = result[0];
                if (SpecialCharUtils.containsSpecialChar(scannedContent)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));
                        }
                    });
                    return;
                } else if (scannedContent.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getString(R.string.patrolphone_please_input_content_before_nfc));
                        }
                    });
                    return;
                }

                // bindType 2 is the clock-point flow, matching the "isObj" value 2 that callers
                // pass.
                if (bindType == 2) {
                    ((BindPresenter) presenter).queryBinding(regionId, binId);
                    nfcBindResult = scannedContent;

                } else {
                    ((BindPresenter) presenter).unbindPatrolObject("1", scannedContent, patrolObjId);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void showTip(String msg) {
        showToast(getString(R.string.patrolphone_binding_nfc_success));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showDeviceInfo(String binId, String binName, String binNo) {
        this.binId = binId;
        ((BindPresenter) presenter).addBinding(regionId, null, nfcBindResult, clockInfo, binId, 0);
    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse objectInfo) {

    }

    @Override
    public void showCheckResult(String path) {

    }

    @Override
    public void showSaveResult(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showToast(getString(R.string.patrolphone_bind_success));
        Intent intent = new Intent();
        intent.putExtra("binNfc", nfcBindResult);
        intent.putExtra("binId", binId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoadingMessage(String msg) {
        showToast(msg);
    }
}
