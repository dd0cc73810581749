/*
 * Scans a code and binds it either to a checking object or to a clock point, chosen by the "isObj"
 * extra (2 means clock point). For objects, a valid scan goes straight to the presenter's
 * unbindPatrolObject with type "2" and the scanned text, and showTip reports success. For clock
 * points, the scan first triggers queryBinding. The presenter's showDeviceInfo callback then
 * stores binId and calls addBinding with the remembered code, and showLoading returns the code and
 * binId to the caller.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindPresenter;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;

/**
 * Scans a code to bind a checking object or checking point
 *
 */

public class BindCodeActivity extends BaseActivity implements BindInfoContract.BindInfoView2 {
    private CheckPointScanCodeView scanView;
    private String regionId;
    private String patrolObjId;
    private String clockInfo;
    private String scannedCode;
    private int isObj;
    /**
     * Set in showDeviceInfo and sent back in the result; until that callback runs it keeps its
     * previous value, null on a fresh activity.
     */
    private String binId;

    @Override
    protected BasePresenter createPresenter() {
        return createBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_bind_code;
    }

    protected BindPresenter createBindPresenter() {
        return new BindPresenter(this);
    }

    @Override
    protected void initView() {
        //Get data from intent
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        regionId = getIntent().getStringExtra("regionId");
        // Defaults to 1, so a caller that passes no "isObj" gets checking-object binding and its
        // title.
        isObj = getIntent().getIntExtra("isObj", 1);
        clockInfo = getIntent().getStringExtra("clockInfo");
        showTitle(getString(isObj == 2 ? R.string.patrolphone_bind_clock : R.string.patrolphone_binding_checking_object));
        scanView = findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview);

        //Scan callback
        scanView.setOnScanCodeCallBack(new CheckPointScanCodeView.ScanCodeCallback() {
            @Override
            public void onResult(String content) {
                // Content with special characters is rejected: a toast is shown and decoding
                // restarts after 2000 ms, giving the toast time to be seen before the next scan.
                if (SpecialCharUtils.containsSpecialChar(content)) {
                    ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartScan();
                        }
                    }, 2000);
                    return;
                }
                if (isObj == 2) {
                    ((BindPresenter) presenter).queryBinding(regionId, binId); // Checking-point binding
                    // Kept so that showDeviceInfo can bind this code once the presenter answers
                    // the query.
                    scannedCode = content;
                } else {
                    ((BindPresenter) presenter).unbindPatrolObject("2", content, patrolObjId); // Checking-object binding
                }
            }
        });
        scanView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scanView.setTips(getString(R.string.patrolphone_automatic_scanning));
    }

    @Override
    protected void loadData() {

    }

    private void restartScan() {
        scanView.reDecode();
    }

    @Override
    public void showTip(String msg) {
        showToast(getString(R.string.patrolphone_bingding_success));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // Restarting decoding lets the user scan again straight after any failure.
        restartScan();
    }

    @Override
    public void showDeviceInfo(String binId, String binName, String binNo) {
        // The code is passed as scannedCode and the NFC value as null, so only the QR code is
        // bound to the clock point, together with clockInfo.
        this.binId = binId;
        ((BindPresenter) presenter).addBinding(regionId, scannedCode, null, clockInfo, binId, 0); // Do server binding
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
        intent.putExtra("binCode", scannedCode);
        intent.putExtra("binId", binId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoadingMessage(String msg) {
        showToast(msg);
    }
}
