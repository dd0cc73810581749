/*
 * Drives the check-in screen, where a patrol point is identified by scanning a QR code or reading
 * an NFC tag and then checked in. The launch mode picks the input: 1 is scan only, 2 is NFC only,
 * and 0 (also the default when no extra is given) shows both behind a radio toggle. A scanned
 * string or tag content is sent to the presenter to look up a patrol object, and showPatrolObject
 * then either returns it through the static listener, rejects it when it does not match the
 * expected object, or commits the check-in. The lifecycle methods manage NFC foreground dispatch
 * through the static adapter fields of NfcUtils.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;



import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.RequirePermission;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolDetailContract.PatrolDetailView;
import hik.business.ebg.patrolphone.moduel.bound.fragment.CheckPointScanFragment;
import hik.business.ebg.patrolphone.moduel.bound.fragment.NfcFragment;
import hik.business.ebg.patrolphone.moduel.bound.presenter.PunchPresenter;
import hik.business.ebg.patrolphone.utils.NfcUtils;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;

/**
 * 打卡
 */
public class CheckPointActivity extends BaseActivity implements PatrolDetailView {
    private RelativeLayout bottomLayout;
    private String patrolTaskId;
    /**
     * Launch mode read from the TAG_MODE extra in initView; compared against modeScan, modeNfc and
     * 0 across the class.
     */
    private int mode;
    public static String modeExtraKey = "TAG_MODE";
    public static int modeScan = 1;
    public static int modeNfc = 2;
    /**
     * Static, so each launch helper overwrites it and the most recent caller receives every
     * result, whichever instance produces it.
     */
    public static PatrolObjectListener listener;

    public interface PatrolObjectListener {
        void onPatrolObjectChosen(String patrolObjId, String patrolObjName, String regionName);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCheckPointPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_checkpoint;
    }

    protected PunchPresenter createCheckPointPresenter() {
        return new PunchPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // NfcUtils is constructed only in modes 0 and 2; in scan-only mode NFC is never set up
        // here.
        if (mode != modeScan) {
            new NfcUtils(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch routes tag discoveries to this activity while it is visible, which
        // is what makes onNewIntent fire; the null check skips it when no adapter was assigned.
        if (NfcUtils.nfcAdapter != null) {
            NfcUtils.nfcAdapter.enableForegroundDispatch(this, NfcUtils.pendingIntent, NfcUtils.intentFilters, NfcUtils.techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android requires foreground dispatch to be disabled before onPause returns, so this
        // mirrors the enable in onResume.
        if (NfcUtils.nfcAdapter != null) {
            NfcUtils.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void initView() {
        patrolTaskId = getIntent().getStringExtra("patrolTaskId");
        mode = getIntent().getIntExtra(modeExtraKey, 0);
        radioGroup = (RadioGroup) findView(R.id.patrolphone_checkpoint_rg);
        bottomLayout = (RelativeLayout) findView(R.id.patrolphone_checkpoint_bottom_rl);
        fragmentManager = getSupportFragmentManager();
        scanFragment = new CheckPointScanFragment();
        nfcFragment = new NfcFragment();
        // Tips are turned on only when an expected object id was passed, which happens through
        // launchForObject.
        if (getIntent().getStringExtra("patrolObjId") != null) {
            scanFragment.enableTips();
            nfcFragment.enableTips();
        }

        // Mode 0 gets the automatic-scanning tip; modes 1 and 2 get the lock-at-QR-code tip.
        if (mode == 0) {
            scanFragment.setTips(getString(R.string.patrolphone_automatic_scanning));
        } else {
            scanFragment.setTips(getString(R.string.patrolphone_please_lock_at_qrcode));
        }

        // The radio toggle matters in mode 0; nfcMode is what lets onNewIntent handle a tag, so
        // tags are ignored while the QR tab is selected.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.patrolphone_checkpoint_scan_rb) {
                    initScanQrcode();
                    nfcMode = false;
                } else if (checkedId == R.id.patrolphone_checkpoint_nfc_rb) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.patrolphone_checkpoint_container, nfcFragment);
                    transaction.commit();
                    nfcMode = true;
                }
            }
        });
        // Modes 1 and 2 hide the bottom layout, so the starting fragment is the only input. Mode 0
        // starts on the scanner with nfcMode still false.
        if (mode == modeScan) {
            initScanQrcode();
            bottomLayout.setVisibility(View.GONE);
        } else if (mode == modeNfc) {
            nfcMode = true;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.patrolphone_checkpoint_container, nfcFragment);
            transaction.commit();
            bottomLayout.setVisibility(View.GONE);
        } else {
            initScanQrcode();
        }

        // 扫码回调
        scanFragment.setScanCallback(new CheckPointScanCodeView.ScanCodeCallback() {
            @Override
            public void onResult(String result) {
                // Results containing special characters are rejected, and scanning resumes after
                // 2000 ms so the same code is not read again at once.
                if (SpecialCharUtils.containsSpecialChar(result)) {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanFragment.restartScan();
                        }
                    }, 2000);
                    return;
                }
                // lastContent keeps the latest result from either source; startObjectListActivity
                // passes it on as the patrolObjNfc extra.
                qrCodeContent = result;
                lastContent = result;
                // In mode 0 with no task, the raw content goes to the object list screen with sign
                // "2" instead of being looked up here.
                if (mode == 0 && patrolTaskId == null) {
                    startObjectListActivity("2");
                } else {
                    getObject(true);
                }
            }
        });
    }

    @RequirePermission(permissions = Manifest.permission.CAMERA)
    private void initScanQrcode() {
        fragmentManager.beginTransaction().replace(R.id.patrolphone_checkpoint_container, scanFragment).commit();
    }

    /**
     * nfcSign tells PatrolObjectListActivity which source produced lastContent: "1" for an NFC
     * tag, "2" for a QR code.
     */
    private void startObjectListActivity(String nfcSign) {
        Intent intent = new Intent();
        intent.setClass(this, PatrolObjectListActivity.class);
        intent.putExtra("nfcSign", nfcSign);
        intent.putExtra("patrolObjNfc", lastContent);
        startActivity(intent);
    }

    /**
     * Set in getObject and read later in commitPunchResult, which runs after the presenter's
     * lookup returns and no longer has the flag.
     */
    private boolean lastIsQrcode;

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest tag intent, so the expected
        // "patrolObjId" extra is carried over to that intent first.
        if (nfcMode) {
            intent.putExtra("patrolObjId", getIntent().getStringExtra("patrolObjId"));
            setIntent(intent);
            RxUtils.subscribeInBackground(new BaseObserver<String[]>() {
                @Override
                protected void onSubscribed(ObservableEmitter observableEmitter) {
                    super.onSubscribed(observableEmitter);
                    String[] str = new String[1];
                    try {
                        // The preference chooses the tag's identity: false reads the tag's text
                        // content, true reads its tag id.
                        if (!PatrolPreferences.getInstance().getNfcIdentyContentType()) {
                            str[0] = NfcUtils.readTextContent(intent);
                        } else {
                            str[0] = NfcUtils.readTagId(intent);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // onSuccess is called directly rather than through the emitter, so it runs on
                    // the subscribing thread. That is why its toasts are posted with
                    // runOnUiThread.
                    onSuccess(str);

                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onSuccess(String[] s) {
                    nfcContent = s[0];
                    lastContent = s[0];

                    // Content with special characters or an empty string gets a toast and nothing
                    // more; otherwise the same mode-0-without-task rule as for QR codes applies,
                    // using sign "1".
                    if (SpecialCharUtils.containsSpecialChar(nfcContent)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));
                            }
                        });
                    } else if (nfcContent.length() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_please_input_content_before_nfc));
                            }
                        });

                    } else if (mode == 0 && patrolTaskId == null) {
                        startObjectListActivity("1");
                    } else {
                        getObject(false);
                    }

                }

            });
        }
    }

    @ShowLoading
    private void getObject(boolean isQrcode) {
        // Recorded before the request so that the check-in can report the source: 0 for QR, 1 for
        // NFC.
        lastIsQrcode = isQrcode;
        // The content goes in the fourth argument for a QR code and the fifth for NFC; the other
        // one is null.
        if (isQrcode) {
            ((PunchPresenter) presenter).getPatrolObject("1", "999", null, qrCodeContent, null);
        } else {
            ((PunchPresenter) presenter).getPatrolObject("1", "999", null, null, nfcContent);
        }
    }

    @ShowLoading(enabled = false)
    @Override
    public void showPatrolObject(GetPatrolObjectResponse response, final boolean isQrcode) {
        try {
            // Only the first entry of the list is used. Example: launched with object id "A" and
            // task "T", a lookup returning "B" shows the mismatch dialog, while one returning "A"
            // commits the check-in.
            if (response.getList() != null && response.getList().size() > 0) {
                String intentObjId = getIntent().getStringExtra("patrolObjId");
                // With neither an expected object nor a task, the object is handed to the listener
                // and the screen closes. If no listener is set, the screen stays open.
                if (intentObjId == null && patrolTaskId == null) {
                    if (listener != null) {
                        listener.onPatrolObjectChosen(response.getList().get(0).getPatrolObjId(), response.getList().get(0).getPatrolObjName(), response.getList().get(0).getRegionName());
                        finish();
                    }
                } else if (intentObjId != null && !intentObjId.equals(response.getList().get(0).getPatrolObjId())) {
                    HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this)
                            .setMessage(getString(R.string.patrolphone_object_does_not_match))
                            .setButtons(new String[]{getString(R.string.patrolphone_sure)})
                            .build();
                    dialog.show();
                    dialog.setButtonListeners(new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Only the scanner is restarted after the dialog; NFC waits for the
                            // next tag intent.
                            if (isQrcode) {
                                scanFragment.restartScan();
                            }
                        }
                    }});
                    dialog.show();
                } else {
                    commitPunchResult(response.getList().get(0));
                }
            } else {
                // An empty or null list counts as an unknown code. The scanner is restarted after
                // 3 seconds so the user can read the invalid-QR toast first.
                if (isQrcode)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                scanFragment.restartScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3 * 1000);

                if (isQrcode) {
                    ToastUtils.show(this, getString(R.string.patrolphone_invalid_qrcode));
                } else {
                    ToastUtils.show(this, getString(R.string.patrolphone_invalid_nfc));
                }
            }
        } catch (Exception e) {
            if (isQrcode)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            scanFragment.restartScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3 * 1000);

            if (isQrcode) {
                ToastUtils.show(this, getString(R.string.patrolphone_invalid_qrcode));
            } else {
                ToastUtils.show(this, getString(R.string.patrolphone_invalid_nfc));
            }
        }

    }

    @ShowLoading(enabled = false)
    @Override
    public void showResult(boolean isQrcode, String msg) {
        // Restarting first lets the scanner keep working after the presenter reports a message for
        // a QR lookup.
        if (isQrcode) {
            scanFragment.restartScan();
        }
        ToastUtils.show(this, msg);
    }

    @ShowLoading
    private void commitPunchResult(final GetPatrolObjectResponse.ListBean bean) {
        ((PunchPresenter) presenter).commitPunchResult(lastIsQrcode ? 0 : 1, bean.getPatrolObjId(), patrolTaskId, new StatusView() {
            @Override
            public void showContent() {
                commitPunchResultSuccess(bean);
            }

            @Override
            public void showTips(String msg) {
                commitPunchResultFailed(msg);
            }
        });
    }

    @ShowLoading(enabled = false)
    private void commitPunchResultSuccess(GetPatrolObjectResponse.ListBean bean) {
        // The chosen object goes back to the caller and the screen closes only when a listener is
        // set.
        if (listener != null) {
            listener.onPatrolObjectChosen(bean.getPatrolObjId(), bean.getPatrolObjName(), bean.getRegionName());
            finish();
        }
    }

    @ShowLoading(enabled = false)
    final void commitPunchResultFailed(String msg) {
        ToastUtils.show(this, msg);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Passing an objId makes showPatrolObject reject any other object, and a taskId makes matching
     * results be committed as a check-in.
     */
    public static void launchForObject(Context context, int mode, String objId, String taskId, PatrolObjectListener listener) {
        CheckPointActivity.listener = listener;
        Intent intent = new Intent(context, CheckPointActivity.class);
        intent.putExtra("patrolObjId", objId);
        intent.putExtra("patrolTaskId", taskId);
        intent.putExtra(modeExtraKey, mode);
        context.startActivity(intent);
    }

    /**
     * Without object or task extras, mode 0 sends results to the object list screen, and the other
     * modes return the looked-up object through the listener.
     */
    public static void launchForMode(Context context, int mode, PatrolObjectListener listener) {
        CheckPointActivity.listener = listener;
        Intent intent = new Intent(context, CheckPointActivity.class);
        intent.putExtra(modeExtraKey, mode);
        context.startActivity(intent);
    }

    CheckPointScanFragment scanFragment;
    private NfcFragment nfcFragment;
    private FragmentManager fragmentManager;
    private RadioGroup radioGroup;
    private String qrCodeContent;
    private String nfcContent;
    private String lastContent;
    /**
     * Gates onNewIntent. It is set by mode 2 or by the NFC radio button and cleared by the QR
     * radio button.
     */
    private boolean nfcMode;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is static, so clearing it makes later onResume and onPause calls skip
        // foreground dispatch until it is assigned again.
        NfcUtils.nfcAdapter = null;
    }

    @Override
    protected void loadData() {
        //nothing to do
    }


    @Override
    public void showDeviceInfo(String SN, String puid, String deviceName) {
        //nothing to do
    }

    @Override
    public void showTip(String msg) {
        //nothing to do
    }


}
