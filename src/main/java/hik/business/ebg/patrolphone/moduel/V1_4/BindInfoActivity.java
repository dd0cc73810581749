/*
 * Shows whether a region has a QR code and an NFC tag bound, and lets the user bind, rebind or
 * unbind each one and edit the clock info text. initView reads the current values from intent
 * extras. loadData wires the two BindInfoView listeners and the clock info click. Binding opens a
 * child screen with request code 1 or 2; onActivityResult takes the returned values and asks
 * BindRegionPresenter to query the binding, and the presenter answers through showBindInfo.
 * Unbinding goes through a confirm dialog to addBinding, and hideLoading then clears whichever
 * value unbindingCode selects.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.RequirePermission;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindCodeActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindNfcActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.ClockInfoActivity;
import hik.business.ebg.patrolphone.moduel.bound.b.BindTaskContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindRegionPresenter;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.widget.BindInfoView;
import hik.hui.dialog.HuiDialog;

import java.lang.ref.WeakReference;

public class BindInfoActivity extends BaseActivity implements BindTaskContract.BindTaskView {

    private BindInfoView codeView;
    private BindInfoView nfcView;
    private TextView writeInfoView;
    /**
     * Whether each value is empty decides the view type in refreshBindViews. initView overwrites
     * them with extras that may be null, and TextUtils.isEmpty counts null as empty.
     */
    private String binCode = "", binNfc = "",  binId = "";
    /**
     * These are static, so every instance shares them; a second instance of this screen overwrites
     * the values the first one uses.
     */
    private static String sBinMsg;
    private static String regionId;
    private String patrolObjId;
    /**
     * Records which unbind was confirmed last, so hideLoading clears the code value (true) or the
     * NFC value (false).
     */
    private boolean unbindingCode = true;

    @Override
    protected BasePresenter createPresenter() {
        return createBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_bind_info_1_4;
    }

    /**
     * createPresenter returns this result. onActivityResult and onUnbindConfirmed cast the
     * presenter to BindRegionPresenter, so an override must return that type.
     */
    protected BindRegionPresenter createBindPresenter() {
        return new BindRegionPresenter(this);
    }

    @Override
    protected void initView() {
        String regionName = getIntent().getStringExtra("regionName");
        showTitle(regionName);
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        regionId = getIntent().getStringExtra("regionId");
        binCode = getIntent().getStringExtra("binCode");
        binNfc = getIntent().getStringExtra("binNfc");
        binId = getIntent().getStringExtra("binId");
        sBinMsg = getIntent().getStringExtra("binMsg");

        codeView = findViewById(R.id.bindinfoview_code);
        nfcView = findViewById(R.id.bindinfoview_nfc);
        writeInfoView = findViewById(R.id.tv_write_info);
        refreshBindViews();
        // A null or empty clock message falls back to the default "write" text; onActivityResult
        // uses the same rule.
        writeInfoView.setText((sBinMsg == null || sBinMsg.isEmpty()) ? getString(R.string.patrolphone_write) : sBinMsg);
        PermissionChecker.getInstance().check(new WeakReference<Activity>(this), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                // Views are hidden only when the config lists exactly one patrol point type. For
                // example, ["NFC"] hides the code view, ["code"] hides the NFC view, and any other
                // single entry hides both. With zero or two or more entries, both stay visible.
                if(PatrolGlobals.appConfig != null && PatrolGlobals.appConfig.getPatrolPoint() != null && PatrolGlobals.appConfig.getPatrolPoint().size() == 1){
                    if(!PatrolGlobals.appConfig.getPatrolPoint().contains("NFC")){
                        nfcView.setVisibility(View.GONE);
                    }
                    if(!PatrolGlobals.appConfig.getPatrolPoint().contains("code")){
                        codeView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        // Bind and rebind open the same scan screen; unbind passes type 1 to the dialog, and the
        // NFC listener passes 2.
        codeView.setBindListener(new BindInfoView.BindInfoListener() {
            @Override
            public void onBind() {
                gotoBindCodeActivity();
            }

            @Override
            public void onRebind() {
                gotoBindCodeActivity();
            }

            @Override
            public void onUnbind() {
                showUnbindDialog(1);
            }
        });
        nfcView.setBindListener(new BindInfoView.BindInfoListener() {
            @Override
            public void onBind() {
                gotoBindNfcActivity();
            }

            @Override
            public void onRebind() {
                gotoBindNfcActivity();
            }

            @Override
            public void onUnbind() {
                showUnbindDialog(2);
            }
        });
        writeInfoView.setOnClickListener(v -> {
            // Request code 3 routes the edited clock info back through onActivityResult.
            Navigator.forActivity(BindInfoActivity.this, ClockInfoActivity.class)
                    .withStringExtra("clockInfo", sBinMsg)
                    .withStringExtra("regionId", regionId)
                    .withStringExtra("binId", binId)
                    .startForResult(3);
        });
    }

    @Override
    public void showBindInfo(String id, String code, String nfc, String message) {
        // The message argument is ignored; only the id, code and NFC values are stored before the
        // views refresh.
        binId = id;
        binCode = code;
        binNfc = nfc;
        refreshBindViews();
    }

    @Override
    public void showTip(String message) {
        showToast(message);
    }

    @Override
    public void hideLoading() {
        // Every call is handled as a finished unbind. It clears the code or NFC value chosen by
        // unbindingCode, shows the success toast and refreshes both views.
        if(unbindingCode){
            binCode = null;
        } else {
            binNfc = null;
        }
        showToast(getString(R.string.patrolphone_disbind_success));
        refreshBindViews();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 1 and 2 match gotoBindCodeActivity and gotoBindNfcActivity. queryBinding runs even
        // when data is null, using the regionId and binId already held.
        if (requestCode == 1) {
            if (data != null) {
                binCode = data.getStringExtra("binCode");
                binId = data.getStringExtra("binId");
            }
            ((BindRegionPresenter) presenter).queryBinding(regionId, binId);
        } else if (requestCode == 2) {
            if (data != null) {
                binNfc = data.getStringExtra("binNfc");
                binId = data.getStringExtra("binId");
            }
            ((BindRegionPresenter) presenter).queryBinding(regionId, binId);
        } else if(requestCode == 3){
            // Request code 3 updates the shared message and the label text only when data came
            // back.
            if(data != null) {
                sBinMsg = data.getStringExtra("clockInfo");
                writeInfoView.setText((sBinMsg == null || sBinMsg.isEmpty()) ? getString(R.string.patrolphone_write) : sBinMsg);
            }
        }
    }

    /**
     * The code view gets type 3 when a code is present and 1 otherwise; the NFC view gets 4 or 2
     * by the same test.
     */
    private void refreshBindViews() {
        if (!TextUtils.isEmpty(binCode)) {
            codeView.setType(3);
        } else {
            codeView.setType(1);
        }
        if (!TextUtils.isEmpty(binNfc)) {
            nfcView.setType(4);
        } else {
            nfcView.setType(2);
        }
    }

    @RequirePermission(permissions = Manifest.permission.CAMERA)
    private void gotoBindCodeActivity() {
        Intent intent = new Intent(this, BindCodeActivity.class);
        intent.putExtra("regionId", regionId);
        intent.putExtra("isObj", 2);
        intent.putExtra("clockInfo", sBinMsg);
        // Request code 1 must stay in step with the branch in onActivityResult that reads binCode.
        startActivityForResult(intent, 1);
    }

    private void gotoBindNfcActivity() {
        Intent intent = new Intent(this, BindNfcActivity.class);
        intent.putExtra("regionId", regionId);
        intent.putExtra("isObj", 2);
        intent.putExtra("clockInfo", sBinMsg);
        // Request code 2 must stay in step with the branch in onActivityResult that reads binNfc.
        startActivityForResult(intent, 2);
    }

    public void showUnbindDialog(int type) {
        // Type 1 picks the QR code unbind message, and any other type picks the NFC one.
        HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(BindInfoActivity.this)
                .setMessage(getString(type == 1 ? R.string.patrolphone_unbinding_qrcode : R.string.patrolphone_unbinding_nfc))
                .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                .build();
        huiDialog.show();
        // The first button only dismisses the dialog; the second runs the unbind for this type.
        huiDialog.setButtonListeners(view -> {
            dismissDialog(huiDialog,view);
        }, view -> {
            onUnbindConfirmed(type,huiDialog,view);
        });
        huiDialog.show();
    }

    private static void dismissDialog(HuiDialog huiDialog, View v) {
        huiDialog.dismiss();
    }

    private void onUnbindConfirmed(int type,HuiDialog huiDialog,View v){
        // The flag is set before addBinding so that hideLoading later clears the right value. Only
        // the value being unbound is passed, null stands for the other one, and the last argument
        // repeats the type.
        if (type == 1) {
            unbindingCode = true;
            ((BindRegionPresenter) presenter).addBinding(regionId, binCode, null, sBinMsg, binId, 1);
        } else {
            unbindingCode = false;
            ((BindRegionPresenter) presenter).addBinding(regionId, null, binNfc, sBinMsg, binId, 2);
        }
        huiDialog.dismiss();
    }
}
