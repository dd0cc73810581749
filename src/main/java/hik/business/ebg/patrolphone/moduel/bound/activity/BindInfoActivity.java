/*
 * Shows one checking object's details and lets the user bind, rebind or unbind its QR code and its
 * NFC tag. Each onResume fetches data through BindPresenter.getPatrolObject, and showPatrolObject
 * fills the two BindInfoView rows from the first list item. Bind and rebind open BindCodeActivity
 * (request 1) or BindNfcActivity (request 2) for a result. Unbind goes through a confirm dialog to
 * the presenter, and showTip reloads the object afterwards. Row types are 1 and 3 for the code row
 * (unbound, bound) and 2 and 4 for the NFC row.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.RequirePermission;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindPresenter;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.widget.BindInfoView;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class BindInfoActivity extends BaseActivity implements BindInfoContract.BindInfoView2 {
    private TextView classText;
    private TextView objTypeText;
    private BindInfoView codeView;
    private BindInfoView nfcView;
    private String patrolObjId;

    /**
     * First entry of the last loaded response; fillViews reads it, so it is only set after
     * showPatrolObject has found a non-empty list.
     */
    private GetPatrolObjectResponse.ListBean patrolObject;

    @Override
    protected BasePresenter createPresenter() {
        return createBindInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_bind_info;
    }

    protected BindPresenter createBindInfoPresenter() {
        return new BindPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_detail));
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        codeView = findViewById(R.id.bindinfoview_code);
        nfcView = findViewById(R.id.bindinfoview_nfc);
        classText = findViewById(R.id.tv_class);
        objTypeText = findViewById(R.id.tv_obj_type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs in onResume rather than in loadData, so the details are refreshed whenever
        // the user comes back from the code or NFC binding screens.
        statusViewHelper.showLoading();
        ((BindPresenter) presenter).getPatrolObject(patrolObjId); // Query checking-object details
    }

    @Override
    protected void loadData() {
        // Both rows handle bind and rebind the same way; only unbind differs, passing 1 for the
        // code row and 2 for the NFC row into showUnbindDialog.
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
                showUnbindDialog(1); // Code-scanning unbinding
            }
        });
        nfcView.setBindListener(new BindInfoView.BindInfoListener() {
            @Override
            public void onBind() {
                startNfcBinding();
            }

            @Override
            public void onRebind() {
                startNfcBinding();
            }

            @Override
            public void onUnbind() {
                showUnbindDialog(2); // Nfc unbinding
            }
        });

        //If only one mode was configured, show corresponding item only

        PermissionChecker.getInstance().check(new WeakReference<Activity>(this), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                // Rows are hidden only when the configured device list has exactly one entry and
                // the permission check grants. For example, ["NFC"] hides the code row, while a
                // null, empty or two-entry list leaves both rows visible.
                if (PatrolGlobals.appConfig != null) {
                    if (PatrolGlobals.appConfig.getPatrolDevice() != null) {
                        if (PatrolGlobals.appConfig.getPatrolDevice().size() == 1) {
                            if (!PatrolGlobals.appConfig.getPatrolDevice().contains("NFC")) {
                                nfcView.setVisibility(View.GONE);
                            }
                            if (!PatrolGlobals.appConfig.getPatrolDevice().contains("code")) {
                                codeView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDenied(String msg) {

            }
        });

    }

    @Override
    public void showTip(String msg) {
        showToast(getString(R.string.patrolphone_unbingding_success));
        // The message picks the row to reset: "1" marks the NFC row unbound (type 2), and anything
        // else marks the code row unbound (type 1). The reload that follows then redraws both rows
        // from the fetched object.
        if (msg.equals("1")) {
            nfcView.setType(2); // NFC unbinding
        } else {
            codeView.setType(1);  // QRCode unbinding
        }
        statusViewHelper.showLoading();
        ((BindPresenter) presenter).getPatrolObject(patrolObjId);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse objectInfo) {
        // A null response or an empty list shows the no-data view with a reload action that
        // repeats the query; only a non-empty list shows content.
        if (objectInfo != null) {
            if (objectInfo.getList().size() != 0) {
                statusViewHelper.showContent();
                patrolObject = objectInfo.getList().get(0);
                fillViews();
                return;
            }
        }
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        statusViewHelper.setReloadListener(() -> {
            statusViewHelper.showLoading();
            ((BindPresenter) presenter).getPatrolObject(patrolObjId); // Retry to load
        });

    }

    @Override
    public void showCheckResult(String msg) {
        // Gives the same no-data state and retry as an empty response, plus a toast carrying the
        // message.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        statusViewHelper.setReloadListener(() -> {
            statusViewHelper.showLoading();
            ((BindPresenter) presenter).getPatrolObject(patrolObjId); // Retry to load
        });
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled binding screen changes nothing. Request 1 marks the code row bound (3) and
        // request 2 the NFC row bound (4); Android delivers this before onResume, which then
        // reloads the object and redraws both rows.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            //Bound code
            codeView.setType(3);
        } else if (requestCode == 2) {
            //Bound NFC
            nfcView.setType(4);
        }
    }

    private void fillViews() {
        classText.setText(patrolObject.getPatrolObjName());
        objTypeText.setText(getString(R.string.patrolphone_checking_object_type) + patrolObject.getObjTypeName());
        // Each row counts as bound when the object has a non-empty value for it: a code gives type
        // 3, otherwise 1, and an NFC value gives type 4, otherwise 2.
        if (!TextUtils.isEmpty(patrolObject.getPatrolObjCode())) {
            codeView.setType(3);
        } else {
            codeView.setType(1);
        }
        if (!TextUtils.isEmpty(patrolObject.getPatrolObjNfc())) {
            nfcView.setType(4);
        } else {
            nfcView.setType(2);
        }
    }

    public void showUnbindDialog(int code) {
        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(BindInfoActivity.this)
                .setMessage(code == 1 ?
                        getString(R.string.patrolphone_unbinding_qrcode) :
                        getString(R.string.patrolphone_unbinding_nfc))
                .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                .build();
        dialog.show();
        dialog.setButtonListeners(view -> {
            dialog.dismiss();
        }, view -> {
            // Type "2" is the QR code and "1" is NFC, the same values the binding screens pass
            // with real content; here the content is empty.
            if (code == 1) {
                ((BindPresenter) presenter).unbindPatrolObject("2", "", patrolObjId); // Unbind QR code
            } else {
                ((BindPresenter) presenter).unbindPatrolObject("1", "", patrolObjId); // Unbind NFC
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void startNfcBinding() {
        // "isObj" 1 tells BindNfcActivity to bind a checking object, and request code 2 routes its
        // result to the NFC row in onActivityResult.
        Intent intent = new Intent(BindInfoActivity.this, BindNfcActivity.class);
        intent.putExtra("patrolObjId", patrolObjId);
        intent.putExtra("isObj", 1);
        startActivityForResult(intent, 2);
    }


    /**
     * Opens the scanner for object binding, with request code 1 routing the result to the code
     * row; the annotation declares the camera permission that scanning needs.
     */
    @RequirePermission(permissions = Manifest.permission.CAMERA)
    private void gotoBindCodeActivity() {
        Intent intent = new Intent(BindInfoActivity.this, BindCodeActivity.class);
        intent.putExtra("patrolObjId", patrolObjId);
        intent.putExtra("isObj", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showDeviceInfo(String binId, String binName, String binNo) {

    }

    @Override
    public void showSaveResult(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadingMessage(String msg) {

    }

}
