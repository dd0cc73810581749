/*
 * Lets a patrol user confirm a checkpoint by scanning a QR code or reading an NFC tag, has
 * CheckPointPresenter check that value against a region or a patrol object, and reports the
 * outcome to a static SelectionListener. The static start methods put the mode, the
 * region-or-object flag and the ids into the Intent; initView reads them back, picks the scanner
 * or NFC fragment and wires the scan callback, while onNewIntent reads tags in NFC mode. Unless a
 * value goes to the object list, both inputs end in getRegion or getObject, and the presenter
 * answers through the CheckPointView callbacks on this class. Those steps are each split into a
 * wrapper that builds an AspectJ join point and caches its annotation, an around-method that shows
 * or dismisses the shared loading dialog, and a do-method with the real logic; initScanQrcode
 * instead hands its join point to PermissionAspect. The NFC adapter lives in static NfcUtils
 * fields that onStart fills and onDestroy clears.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;



import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.RequirePermission;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.aspect.LoadViewAspect;
import hik.business.ebg.patrolphone.common.aspect.PermissionAspect;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.common.utils.LoadingDialogHelper;
import hik.business.ebg.patrolphone.common.utils.LogUtils;
import hik.business.ebg.patrolphone.common.utils.ThreadUtils2;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.PatrolObjectListActivity;
import hik.business.ebg.patrolphone.moduel.bound.fragment.CheckPointScanFragment;
import hik.business.ebg.patrolphone.moduel.bound.fragment.NfcFragment;
import hik.business.ebg.patrolphone.moduel.bound.mvp.CheckPointContract;
import hik.business.ebg.patrolphone.moduel.bound.mvp.presenter.CheckPointPresenter;
import hik.business.ebg.patrolphone.utils.NfcUtils;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;
import hik.business.ebg.patrolphone.widget.ClockTipDialog;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements CheckPointContract.CheckPointView, so the presenter created in createBoundPresenter
 * reports back through getPatrolObjectSuccess, getPatrolObjectFailed, punchInSuccess, punchInFail,
 * boundQuerySuccess and boundQueryFailed. Each of those six is routed through its own
 * around-method before its do-method runs.
 */
public class CheckPointActivity extends BaseActivity implements CheckPointContract.CheckPointView {

    /**
     * Task id from the Intent. In mode 0 a null task id sends each scan to
     * PatrolObjectListActivity instead of verification; startForMode passes an empty string, so
     * that path is not taken there. The id is also passed on to the presenter for the region check
     * and the punch.
     */
    String patrolTaskId;

    /**
     * Region to verify against, from the Intent. When non-null, initView turns on tips in both
     * fragments; it is passed to the region checks and the offline lookup, and it is the value
     * that onRegionSelected reports.
     */
    String regionId;
    /**
     * Join point descriptors with their annotation caches. The StaticPart values are built once by
     * initPointcuts in the static initializer; each annotation field starts null, is looked up by
     * reflection on the first call of its method and is reused after that.
     */
    private static JoinPoint.StaticPart getRegionSignature;
    private static Annotation getRegionAnnotation;
    private static JoinPoint.StaticPart getPatrolObjectSuccessSignature;
    private static Annotation getPatrolObjectSuccessAnnotation;
    private static JoinPoint.StaticPart getPatrolObjectFailedSignature;
    private static Annotation getPatrolObjectFailedAnnotation;
    private static JoinPoint.StaticPart punchInSuccessSignature;
    private static Annotation punchInSuccessAnnotation;
    private static JoinPoint.StaticPart punchInFailSignature;
    private static Annotation punchInFailAnnotation;
    private static JoinPoint.StaticPart boundQueryByRegionIdSignature;
    private static Annotation boundQueryByRegionIdAnnotation;
    private static JoinPoint.StaticPart boundQuerySuccessSignature;
    private static Annotation boundQuerySuccessAnnotation;
    private static JoinPoint.StaticPart boundQueryFailedSignature;
    private static Annotation boundQueryFailedAnnotation;
    private static JoinPoint.StaticPart commitPunchResultFailedSignature;
    /**
     * Descriptor for initScanQrcode, whose RequirePermission annotation goes to PermissionAspect
     * rather than to the loading-dialog around-methods.
     */
    private static JoinPoint.StaticPart initScanQrcodeSignature;
    private static Annotation initScanQrcodeAnnotation;
    private static JoinPoint.StaticPart getObjectSignature;
    private static Annotation getObjectAnnotation;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createBoundPresenter so a subclass can supply its own CheckPointPresenter;
        // the do-methods cast presenter to CheckPointPresenter, which that return type keeps
        // valid.
        return createBoundPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_checkpoint;
    }

    protected CheckPointPresenter createBoundPresenter() {
        return new CheckPointPresenter(this);
    }

    /**
     * Offline flag from the Intent, put there only by start; startFromObject leaves it at the
     * default false. It is read only in doBoundQueryFailed, where true turns a failed region check
     * into a lookup of locally stored checkpoint data.
     */
    private boolean isOffline;

    /**
     * The NFC helper is created on every start, except in QR-only mode. In that mode
     * NfcUtils.nfcAdapter stays null, and onResume and onPause skip dispatch.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mode != MODE_CODE) {
            new NfcUtils(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NfcUtils.nfcAdapter != null) {
            // Foreground dispatch gives this activity first claim on discovered tags while it is
            // resumed, using the pending intent, filters and tech lists prepared by NfcUtils; the
            // tag data is then read in onNewIntent.
            NfcUtils.nfcAdapter.enableForegroundDispatch(this, NfcUtils.pendingIntent, NfcUtils.intentFilters, NfcUtils.techLists);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        //onPause方法中需要停止监听NFC标签
        if (NfcUtils.nfcAdapter != null) {
            // Android requires foreground dispatch to be disabled before the activity leaves the
            // resumed state, which is why this pairs with onResume rather than with onStop or
            // onDestroy.
            NfcUtils.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Receives the final choice. onRegionSelected gets this activity's regionId after a region
     * punch, or after an object lookup that has neither an expected object nor a task;
     * onPatrolObjectSelected gets the id, type, name and region name of the first object in the
     * lookup response.
     */
    public interface SelectionListener {
        void onRegionSelected(String regionId);

        void onPatrolObjectSelected(String patrolObjId, String objTypeId, String patrolObjName, String regionName);
    }

    /**
     * Static so the caller's listener is reachable from the started activity; each start method
     * overwrites it. When it is null the success paths neither report nor call finish, so the
     * activity stays open.
     */
    public static SelectionListener selectionListener;

    /**
     * Hands the raw value to PatrolObjectListActivity instead of verifying it here, and this
     * activity is not finished. Callers pass "2" from the QR callback and "1" from the NFC path;
     * patrolObjNfc already holds the value that was just read.
     */
    private void openPatrolObjectList(String nfcSign) {
        Intent intent = new Intent();
        intent.setClass(this, PatrolObjectListActivity.class);
        intent.putExtra("nfcSign", nfcSign);
        intent.putExtra("patrolObjNfc", patrolObjNfc);
        startActivity(intent);
    }

    /**
     * Nothing is loaded up front; requests start only after a scan or a tag read.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // Extras written by start or startFromObject. mode defaults to 0, which shows the scanner
        // with the bottom tab bar so the user can switch to NFC; regionKey defaults to true, so an
        // Intent without it follows the region path.
        patrolTaskId = getIntent().getStringExtra("patrolTaskId");
        mode = getIntent().getIntExtra(modeKey, 0);
        regionId = getIntent().getStringExtra("regionId");
        isRegion = getIntent().getBooleanExtra(regionKey, true);
        isOffline = getIntent().getBooleanExtra("isOffline", false);

        checkpointRadioGroup = (RadioGroup) findView(R.id.patrolphone_checkpoint_rg);
        bottomLayout = (RelativeLayout) findView(R.id.patrolphone_checkpoint_bottom_rl);


        // Both fragments are created once and reused; the radio group and the mode branch below
        // only swap which one fills the container.
        fragmentManager = getSupportFragmentManager();
        scanFragment = new CheckPointScanFragment();
        nfcFragment = new NfcFragment();

        // Tips are enabled only when a region was passed. startFromObject never puts regionId into
        // the Intent, so object lookups show no tips.
        if (regionId != null) {
            scanFragment.enableTips();
            nfcFragment.enableTips();
        }

        // Compares with the literal 0, so MODE_CODE and MODE_NFC both get the look-at-code tip; in
        // MODE_NFC the scanner fragment is not shown at start.
        if (mode == 0) {
            scanFragment.setTips(getString(R.string.patrolphone_automatic_scanning));
        } else {
            scanFragment.setTips(getString(R.string.patrolphone_please_lock_at_qrcode));
        }

        // Tab switches: the scan tab goes back through initScanQrcode so the camera permission is
        // checked again, and isNfcMode is what makes onNewIntent ignore tags while the scanner is
        // in front.
        checkpointRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.patrolphone_checkpoint_scan_rb) {
                    initScanQrcode();
                    isNfcMode = false;
                } else if (checkedId == R.id.patrolphone_checkpoint_nfc_rb) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.patrolphone_checkpoint_container, nfcFragment);
                    transaction.commit();
                    isNfcMode = true;
                }
            }
        });

        // MODE_CODE and MODE_NFC hide the tab bar so the user cannot switch; the NFC branch
        // commits its fragment directly and sets isNfcMode itself, as the radio listener would.
        // Any other mode, including 0, starts on the scanner with the tab bar visible.
        if (mode == MODE_CODE) {
            initScanQrcode();
            bottomLayout.setVisibility(View.GONE);
        } else if (mode == MODE_NFC) {
            isNfcMode = true;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.patrolphone_checkpoint_container, nfcFragment);
            transaction.commit();
            bottomLayout.setVisibility(View.GONE);
        } else {
            initScanQrcode();
        }

        // Scanner results: a value with special characters is rejected with a toast and the
        // scanner restarts after 2000 ms; any other value becomes the current code for the lookup.
        scanFragment.setScanCallback(new CheckPointScanCodeView.ScanCodeCallback() {
            @Override
            public void onResult(String result) {
                if (SpecialCharUtils.containsSpecialChar(result)) {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanFragment.restartScan();
                        }
                    }, 2000);
                    return;
                }
                // Kept in fields rather than passed along because doGetObject reads scannedCode
                // from the field and openPatrolObjectList sends patrolObjNfc.
                scannedCode = result;
                patrolObjNfc = result;
                // Routing: mode 0 with no task goes to the object list; the region path sends the
                // value as the code argument with a null NFC argument; the object path calls
                // getObject(true), which picks scannedCode. Example: mode 0, task id "T1" and
                // scanned "AB12" on the region path lead to getRegion(regionId, "T1", "AB12",
                // null).
                if (mode == 0 && patrolTaskId == null) {
                    openPatrolObjectList("2");
                } else {
                    if (isRegion) {
                        CheckPointActivity.this.getRegion(regionId, patrolTaskId, scannedCode, null);

                    } else {
                        CheckPointActivity.this.getObject(true);

                    }
                }
            }
        });
    }

    /**
     * Shows the QR code scanner; the camera permission is requested first.
     */
    @RequirePermission(permissions = "android.permission.CAMERA")
    private void initScanQrcode() {
        try {
            // The join point carries this activity as both this and target, with no arguments
            // since initScanQrcode takes none.
            final JoinPoint joinPoint = Factory.makeJP(initScanQrcodeSignature, this, this);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            // The closure holds the activity and the join point; PermissionAspect receives it as a
            // ProceedingJoinPoint, so whether and when the scanner fragment is shown depends on
            // requestPermission.
            ProceedingJoinPoint proceedingJoinPoint = new CheckPointActivityInvoker(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = initScanQrcodeAnnotation;
            // getDeclaredMethod finds this private method by name and empty parameter list; if the
            // method is renamed or given parameters without updating this lookup, it throws
            // NoSuchMethodException, which rethrow passes on.
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("initScanQrcode").getAnnotation(RequirePermission.class);
                initScanQrcodeAnnotation = annotation;
            }
            permissionAspect.requestPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever was caught, checked or not, unchanged, so failures from the aspect
            // or the reflective lookup reach the caller as they are.
            throw rethrow(throwable);
        }
    }

    /**
     * Used only as the OK action of the object-mismatch dialog. Only the QR scanner is restarted;
     * for NFC the next tag read arrives through onNewIntent without any restart.
     */
    private void dismissDialogAndRetry(HuiDialog dialog, boolean isQrcode, View v) {
        dialog.dismiss();
        if (isQrcode) {
            scanFragment.restartScan();
        }
    }

    final void showExitDialog() {
        // Ends the flow without reporting: OK finishes the activity and selectionListener is not
        // called. Used after a failed punch and after a failed region check that has no offline
        // match.
        final ClockTipDialog dialog = ClockTipDialog.newInstance(2);
        dialog.show(getSupportFragmentManager());
        dialog.setOnClickListener(new ClockTipDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                finish();
            }
        });
    }

    public static void start(Context context, int mode, boolean isOffline, String regionId, String patrolTaskId, SelectionListener listener) {
        // The listener is stored before the Intent is sent, so it is in place by the time any
        // result can be reported.
        selectionListener = listener;
        Intent intent = new Intent(context, CheckPointActivity.class);
        intent.putExtra("regionId", regionId);
        intent.putExtra("patrolTaskId", patrolTaskId);
        intent.putExtra("isOffline", isOffline);
        // regionKey is always true here, so initView takes the region path for every scan.
        intent.putExtra(regionKey, true);
        // App configuration can override the caller's mode, but only when exactly one patrol point
        // type is configured. Example: ["code"] sets mode to modeScan of the bound
        // CheckPointActivity and ["NFC"] to its modeNfc, while ["NFC", "code"] has size 2 and
        // keeps the caller's mode.
        if (PatrolGlobals.appConfig != null && PatrolGlobals.appConfig.getPatrolPoint() != null) {
            if (PatrolGlobals.appConfig.getPatrolPoint().size() == 1) {
                // 此时，有且只能选择一个是true
                if (PatrolGlobals.appConfig.getPatrolPoint().contains("NFC")) {
                    mode = hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity.modeNfc;
                }
                if (PatrolGlobals.appConfig.getPatrolPoint().contains("code")) {
                    mode = hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity.modeScan;
                }
            }
        }
        // Written after the override so a configured mode wins over the argument.
        intent.putExtra(modeKey, mode);

        context.startActivity(intent);
    }

    /**
     * Extra keys shared by the start methods and initView; both are assigned in the static
     * initializer.
     */
    public static String modeKey;

    public static String regionKey;

    /**
     * QR code only
     */
    public static int MODE_CODE;
    /**
     * NFC only
     */
    public static int MODE_NFC;

    static {
        // initPointcuts runs first so every JoinPoint.StaticPart exists before any wrapper can be
        // called; the key and mode values are assigned after it.
        initPointcuts();
        modeKey = "TAG_MODE";
        regionKey = "IS_REGIOIN";
        // Mode 0, the default, offers both inputs; 1 is QR only and 2 is NFC only.
        MODE_CODE = 1;
        MODE_NFC = 2;
    }

    /**
     * 巡更模式
     */
    private int mode;
    /**
     * 是否NFC模式
     */
    private boolean isNfcMode;
    /**
     * 扫码结果
     */
    private String scannedCode;
    /**
     * 标签扫描结果
     */
    private String nfcCode;
    /**
     * 最近一次扫描的结果（二维码或NFC）
     */
    private String patrolObjNfc;
    /**
     * Set by doGetObject to the isQrcode flag of the latest object lookup.
     */
    private boolean isScanSuccess;
    /**
     * 是否区域仍然还是巡更点
     */
    private boolean isRegion;
    private RadioGroup checkpointRadioGroup;
    private RelativeLayout bottomLayout;
    private FragmentManager fragmentManager;
    /**
     * Created once in initView; the static do-methods and delayed handlers reach it through
     * outerThis to restart the scanner.
     */
    CheckPointScanFragment scanFragment;
    private NfcFragment nfcFragment;

    /**
     * Body of initScanQrcode: puts scanFragment into the container. commit only schedules the
     * transaction, so the fragment appears on a later main-thread pass.
     */
    static final void doInitScanQrcode(CheckPointActivity outerThis, JoinPoint joinPoint) {
        FragmentTransaction transaction = outerThis.fragmentManager.beginTransaction();
        transaction.replace(R.id.patrolphone_checkpoint_container, outerThis.scanFragment);
        transaction.commit();
    }

    /**
     * Decides what an object lookup result means from the first list entry; only that entry is
     * used. A null or empty list, or any exception in the body, ends in the invalid-code or
     * invalid-tag toast, with the QR scanner restarted after 3000 ms.
     */
    private static final void doGetPatrolObjectSuccess(final CheckPointActivity outerThis, GetPatrolObjectResponse response, boolean isQrcode, JoinPoint joinPoint) {
        try {
            if (response.getList() != null && response.getList().size() > 0) {
                // Reads the expected object id from the current Intent; after an NFC read,
                // onNewIntent has replaced that Intent with the tag intent.
                String patrolObjId = outerThis.getIntent().getStringExtra("patrolObjId");
                // No expected object and no task: the scan counts as choosing this activity's
                // region. Example: startFromObject with a null object id and a null task id
                // reaches here and reports regionId.
                if (patrolObjId == null && outerThis.patrolTaskId == null) {
                    if (selectionListener != null) {
                        selectionListener.onRegionSelected(outerThis.regionId);
                        outerThis.finish();
                    }
                } else if (patrolObjId != null && !patrolObjId.equals(response.getList().get(0).getPatrolObjId())) {
                    final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(outerThis).
                            setMessage(outerThis.getString(R.string.patrolphone_object_does_not_match)).
                            setButtons(new String[]{outerThis.getString(R.string.patrolphone_sure)}).
                            build();

                    dialog.show();
                    // The button runs dismissDialogAndRetry, which restarts the scanner only for a
                    // QR lookup.
                    dialog.setButtonListeners(new View.OnClickListener[]{
                            (v) -> outerThis.dismissDialogAndRetry(dialog, isQrcode, v)
                    });
                    dialog.show();
                } else {
                    // Reached when the ids match, or when there is no expected object but a task
                    // id exists; startForMode passes an empty task id, so its lookups land here.
                    if (selectionListener != null) {
                        selectionListener.onPatrolObjectSelected(response.getList().get(0).getPatrolObjId(),
                                response.getList().get(0).getObjTypeId(),
                                response.getList().get(0).getPatrolObjName(),
                                response.getList().get(0).getRegionName());
                        outerThis.finish();

                    }
                }
            } else {
                if (isQrcode) {
                    // new Handler() binds to the Looper of the calling thread, so this needs a
                    // thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An exception from the restart is printed and dropped rather than
                                // thrown out of the Handler callback.
                                outerThis.scanFragment.restartScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
                }
                ToastUtils.show(outerThis, isQrcode ? outerThis.getString(R.string.patrolphone_invalid_qrcode) : outerThis.getString(R.string.patrolphone_invalid_nfc));
            }
        } catch (Exception e) {
            if (isQrcode) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            outerThis.scanFragment.restartScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
            ToastUtils.show(outerThis, isQrcode ? outerThis.getString(R.string.patrolphone_invalid_qrcode) : outerThis.getString(R.string.patrolphone_invalid_nfc));
        }
    }

    @Override
    @ShowLoading(enabled = false)
    public void getPatrolObjectSuccess(GetPatrolObjectResponse response, boolean isQrcode) {
        try {
            // Conversions.booleanObject boxes the primitive so it can sit in the join point's
            // argument list after the response.
            final JoinPoint joinPoint = Factory.makeJP(getPatrolObjectSuccessSignature, this, this, response, Conversions.booleanObject(isQrcode));
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            // Used only for getTarget in the around-method; proceed is never called, because the
            // around-method calls doGetPatrolObjectSuccess directly.
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = getPatrolObjectSuccessAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("getPatrolObjectSuccess", GetPatrolObjectResponse.class, boolean.class).getAnnotation(ShowLoading.class);
                getPatrolObjectSuccessAnnotation = annotation;
            }
            // enabled = false on this callback makes the around-method dismiss the shared loading
            // dialog before the result is handled.
            aroundGetPatrolObjectSuccess(this, response, isQrcode, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Shows or hides the loading dialog as the annotation asks, then runs the method body.
     */
    private static final void aroundGetPatrolObjectSuccess(CheckPointActivity outerThis, GetPatrolObjectResponse response, boolean isQrcode, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        // The target is this activity, as the wrapper passed it to makeJP. If it is neither an
        // AppCompatActivity nor a Fragment, or the call is off the main thread, the loading dialog
        // is left alone and only the body runs.
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        // Throwables from the body are logged by message and swallowed, so the caller of the
        // callback never sees them.
        try {
            doGetPatrolObjectSuccess(outerThis, response, isQrcode, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Offline fallback for a failed region check. The stored checkpoint of regionId is compared
     * first by code, then by tag value; a match stores the punch locally and continues as a
     * successful punch, while no match, a null checkpoint or online mode shows the exit dialog.
     * Example: binCode "X" against a stored code "X" punches in; binCode null with binNfc "N"
     * against a stored "M" exits.
     */
    private static final void doBoundQueryFailed(final CheckPointActivity outerThis, String msg, final String binCode, final String binNfc, JoinPoint joinPoint) {
        if (outerThis.isOffline) {
            OfflineDataManager.getInstance().queryCheckPoint(outerThis.regionId, new CheckPointCallback() {
                @Override
                public void onCheckPointsLoaded(GetAllCheckPointResponse checkPoint) {
                    if (checkPoint != null) {
                        // The null check on the scanned value comes first, so a missing value
                        // never matches, not even a stored null.
                        if (binCode != null && binCode.equals(checkPoint.getBinCode())) {
                            OfflineDataManager.getInstance().savePunchIn(outerThis.regionId, outerThis.patrolTaskId);
                            // Goes through the punchInSuccess wrapper, so the loading dialog is
                            // dismissed and the success dialog shown just as after an online
                            // punch.
                            outerThis.punchInSuccess();
                            return;
                        }
                        if (binNfc != null && binNfc.equals(checkPoint.getBinNfc())) {
                            OfflineDataManager.getInstance().savePunchIn(outerThis.regionId, outerThis.patrolTaskId);
                            outerThis.punchInSuccess();
                            return;
                        }
                    }
                    outerThis.showExitDialog();

                }
            });
        } else {
            outerThis.showExitDialog();
        }
    }

    /**
     * 巡更点信息不匹配弹窗
     */
    @Override
    @ShowLoading(enabled = false)
    public void boundQueryFailed(String msg, String binCode, String binNfc) {
        try {
            // The three arguments are packed into an Object array because Factory.makeJP's
            // direct-argument overloads take at most two.
            final JoinPoint joinPoint = Factory.makeJP(boundQueryFailedSignature, this, this, new Object[]{msg, binCode, binNfc});
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = boundQueryFailedAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("boundQueryFailed", String.class, String.class, String.class).getAnnotation(ShowLoading.class);
                boundQueryFailedAnnotation = annotation;
            }
            aroundBoundQueryFailed(this, msg, binCode, binNfc, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * With enabled = false the shared loading dialog is dismissed before the offline fallback or
     * the exit dialog is shown.
     */
    private static final void aroundBoundQueryFailed(CheckPointActivity outerThis, String msg, String binCode, String binNfc, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            // Only throwables raised while doBoundQueryFailed itself runs are caught; the
            // CheckPointCallback body runs whenever queryCheckPoint calls it.
            doBoundQueryFailed(outerThis, msg, binCode, binNfc, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Presenter-side failure of an object lookup: the QR scanner restarts at once, unlike the 3000
     * ms delay after an empty result, and the presenter's message is shown as is.
     */
    private static final void doGetPatrolObjectFailed(CheckPointActivity outerThis, boolean isQrcode, String msg, JoinPoint joinPoint) {
        if (isQrcode) {
            outerThis.scanFragment.restartScan();
        }
        ToastUtils.show(outerThis, msg);
    }

    @Override
    @ShowLoading(enabled = false)
    public void getPatrolObjectFailed(boolean isQrcode, String msg) {

        try {
            // Arguments go in declared order, isQrcode boxed first, so the join point's argument
            // list matches the signature prepared in initPointcuts.
            final JoinPoint joinPoint = Factory.makeJP(getPatrolObjectFailedSignature, this, this, Conversions.booleanObject(isQrcode), msg);
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = getPatrolObjectFailedAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("getPatrolObjectFailed", boolean.class, String.class).getAnnotation(ShowLoading.class);
                getPatrolObjectFailedAnnotation = annotation;
            }
            aroundGetPatrolObjectFailed(this, isQrcode, msg, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @ShowLoading(enabled = false)
    public void punchInFail(String msg) {
        try {
            // Built with msg as the only argument, matching the one-parameter signature prepared
            // in initPointcuts.
            final JoinPoint joinPoint = Factory.makeJP(punchInFailSignature, this, this, msg);
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = punchInFailAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("punchInFail", String.class).getAnnotation(ShowLoading.class);
                punchInFailAnnotation = annotation;
            }
            aroundPunchInFail(this, msg, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A failed punch ends in the exit dialog, the same outcome as a failed region check with no
     * offline match.
     */
    private static final void doPunchInFail(CheckPointActivity outerThis, String msg, JoinPoint joinPoint) {
        outerThis.showExitDialog();
    }

    /**
     * Dismisses the shared loading dialog before the failure toast when called on the main thread;
     * elsewhere the dialog is left as it is.
     */
    private static final void aroundGetPatrolObjectFailed(CheckPointActivity outerThis, boolean isQrcode, String msg, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doGetPatrolObjectFailed(outerThis, isQrcode, msg, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Throwables are logged and dropped here, so a failure inside showExitDialog only reaches the
     * log and the activity stays open.
     */
    private static final void aroundPunchInFail(CheckPointActivity outerThis, String msg, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doPunchInFail(outerThis, msg, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * After a successful punch the success dialog waits for OK; only then is regionId reported and
     * the activity finished. With no listener, OK neither reports nor finishes.
     */
    private static final void doPunchInSuccess(final CheckPointActivity outerThis, JoinPoint joinPoint) {
        final ClockTipDialog dialog = ClockTipDialog.newInstance(1);
        dialog.show(outerThis.getSupportFragmentManager());
        dialog.setOnClickListener(new ClockTipDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                if (selectionListener != null) {
                    selectionListener.onRegionSelected(outerThis.regionId);
                    outerThis.finish();
                }
            }
        });
    }

    @Override
    @ShowLoading(enabled = false)
    public void punchInSuccess() {
        // Also called directly from the offline match in doBoundQueryFailed, not only as a
        // presenter callback.
        try {
            final JoinPoint joinPoint = Factory.makeJP(punchInSuccessSignature, this, this);
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = punchInSuccessAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("punchInSuccess").getAnnotation(ShowLoading.class);
                punchInSuccessAnnotation = annotation;
            }
            aroundPunchInSuccess(this, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dismisses the loading dialog before the success dialog appears, so the two are not on screen
     * together when called on the main thread.
     */
    private static final void aroundPunchInSuccess(CheckPointActivity outerThis, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doPunchInSuccess(outerThis, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Object lookup: isQrcode chooses which stored value is sent, scannedCode in the fourth
     * argument or nfcCode in the fifth, with the other left null. Both fields must be set before
     * getObject is called, which the scan callback and onNewIntent do.
     */
    private static final void doGetObject(CheckPointActivity outerThis, boolean isQrcode, JoinPoint joinPoint) {
        outerThis.isScanSuccess = isQrcode;

        if (isQrcode) {
            ((CheckPointPresenter) outerThis.presenter).getObject("1", "999", null, outerThis.scannedCode, null);
        } else {
            ((CheckPointPresenter) outerThis.presenter).getObject("1", "999", null, null, outerThis.nfcCode);
        }
    }

    @ShowLoading
    private void getObject(boolean isQrcode) {

        try {
            // getObject's ShowLoading has no explicit enabled value, so the annotation's default
            // decides whether the around-method shows or dismisses the dialog.
            final JoinPoint joinPoint = Factory.makeJP(getObjectSignature, this, this, Conversions.booleanObject(isQrcode));
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = getObjectAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("getObject", boolean.class).getAnnotation(ShowLoading.class);
                getObjectAnnotation = annotation;
            }
            aroundGetObject(this, isQrcode, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Loading handling for the object lookup; a throwable from the presenter call is only logged,
     * so no toast or dialog comes from this method in that case.
     */
    private static final void aroundGetObject(CheckPointActivity outerThis, boolean isQrcode, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doGetObject(outerThis, isQrcode, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Engines at version V1_5_0 or later verify the punch against the region through boundQueryByRegionId(). Older
     * engines ask the presenter for the region with the task id included. The >= comparison means
     * V1_5_0 itself takes the new path.
     */
    private static final void doGetRegion(CheckPointActivity outerThis, String regionId, String patrolTaskId, String patrolObjCode, String patrolObjNfc, JoinPoint joinPoint) {
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()) {
            // Calls the wrapper rather than doBoundQueryByRegionId, so that step's own ShowLoading
            // handling runs as well.
            outerThis.boundQueryByRegionId(regionId, patrolObjCode, patrolObjNfc);
        } else {
            ((CheckPointPresenter) outerThis.presenter).getRegion(regionId, patrolTaskId, patrolObjCode, patrolObjNfc);
        }
    }

    @ShowLoading
    private void getRegion(String regionId, String patrolTaskId, String patrolObjCode, String patrolObjNfc) {
        try {
            // Packs the four arguments, any of which may be null, into an array; the scan path
            // passes a null NFC value and the NFC path a null code.
            final JoinPoint joinPoint = Factory.makeJP(getRegionSignature, this, this, new Object[]{regionId, patrolTaskId, patrolObjCode, patrolObjNfc});
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = getRegionAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("getRegion", String.class, String.class, String.class, String.class).getAnnotation(ShowLoading.class);
                getRegionAnnotation = annotation;
            }
            aroundGetRegion(this, regionId, patrolTaskId, patrolObjCode, patrolObjNfc, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throwables from the version check or the presenter call are logged and dropped, so no toast
     * or dialog comes from this method in that case.
     */
    private static final void aroundGetRegion(CheckPointActivity outerThis, String regionId, String patrolTaskId, String patrolObjCode, String patrolObjNfc, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doGetRegion(outerThis, regionId, patrolTaskId, patrolObjCode, patrolObjNfc, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Asks the presenter to verify that the scanned code or tag belongs to regionId. The result
     * comes back through boundQuerySuccess() or boundQueryFailed(String, String, String).
     */
    private static final void doBoundQueryByRegionId(CheckPointActivity outerThis, String regionId, String binCode, String binNfc, JoinPoint joinPoint) {
        ((CheckPointPresenter) outerThis.presenter).verifyPunch(regionId, binCode, binNfc);
    }

    @ShowLoading
    private void boundQueryByRegionId(String regionId, String binCode, String binNfc) {
        try {
            // Same array packing as getRegion, with regionId and whichever of binCode or binNfc
            // was filled in.
            final JoinPoint joinPoint = Factory.makeJP(boundQueryByRegionIdSignature, this, this, new Object[]{regionId, binCode, binNfc});
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = boundQueryByRegionIdAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("boundQueryByRegionId", String.class, String.class, String.class).getAnnotation(ShowLoading.class);
                boundQueryByRegionIdAnnotation = annotation;
            }
            aroundBoundQueryByRegionId(this, regionId, binCode, binNfc, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Tag intents are handled only while isNfcMode is set; otherwise they are dropped.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (isNfcMode) {
            // setIntent makes getIntent return this tag intent from now on, so later extra lookups
            // such as patrolObjId in doGetPatrolObjectSuccess read this intent instead of the
            // launch intent.
            setIntent(intent);
            // The tag is read inside onSubscribed; toasts in onSuccess go through runOnUiThread so
            // they reach the main thread whichever thread onSuccess runs on.
            RxUtils.subscribeInBackground(new BaseObserver<String[]>() {
                @Override
                protected void onSubscribed(ObservableEmitter emitter) {
                    super.onSubscribed(emitter);
                    String nfcCode = null;
                    try {
                        // The preference chooses between the tag's ID and its text content as the
                        // code.
                        if (PatrolPreferences.getInstance().getNfcIdentyContentType()) {
                            nfcCode = NfcUtils.readTagId(intent);
                        } else {
                            nfcCode = NfcUtils.readTextContent(intent);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure is printed and nfcCode stays null, and onSuccess is
                        // still called.
                        e.printStackTrace();
                    }
                    // The result is handed straight to onSuccess in a one-element array; the
                    // emitter is not used for it.
                    onSuccess(new String[]{nfcCode});

                }

                @Override
                public void onSuccess(String[] data) {
                    String nfcCode = data[0];


                    // Stored in the field because getObject(false) reads nfcCode from it;
                    // patrolObjNfc keeps the latest value for openPatrolObjectList.
                    CheckPointActivity.this.nfcCode = nfcCode;

                    patrolObjNfc = nfcCode;
                    // Checks run in order: special characters, then an empty string, then routing.
                    // Example: "" shows the empty-content toast and starts no lookup, while "AB12"
                    // goes on to routing.
                    if (SpecialCharUtils.containsSpecialChar(CheckPointActivity.this.nfcCode)) {
                        CheckPointActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_has_special_characters));
                            }
                        });

                    } else if (CheckPointActivity.this.nfcCode.length() == 0) {
                        CheckPointActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_please_input_content_before_nfc));
                            }
                        });
                    } else {
                        // Same routing as the scan callback, but with "1" for the object list and
                        // the value sent as the NFC argument. Example: with task id "T1" on the
                        // region path, tag "AB12" leads to getRegion(regionId, "T1", null,
                        // "AB12").
                        if (mode == 0 && patrolTaskId == null) {
                            openPatrolObjectList("1");
                        } else {
                            if (isRegion) {
                                CheckPointActivity.this.getRegion(regionId, patrolTaskId, null, nfcCode);
                            } else {
                                CheckPointActivity.this.getObject(false);
                            }
                        }
                    }
                }

                // Failures are dropped without a message.
                @Override
                public void onFailure(String s) {
                }
            });
        }
    }

    /**
     * After the region check passes, the punch is sent with this activity's regionId and
     * patrolTaskId and a null third argument.
     */
    private static final void doBoundQuerySuccess(CheckPointActivity outerThis, JoinPoint joinPoint) {
        ((CheckPointPresenter) outerThis.presenter).punchInV150(outerThis.regionId, outerThis.patrolTaskId, null);

    }

    @Override
    @ShowLoading(enabled = false)
    public void boundQuerySuccess() {

        try {
            // enabled = false dismisses the shared loading dialog before punchInV150 is requested.
            final JoinPoint joinPoint = Factory.makeJP(boundQuerySuccessSignature, this, this);
            LoadViewAspect loadViewAspect = LoadViewAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = boundQuerySuccessAnnotation;
            if (annotation == null) {
                annotation = CheckPointActivity.class.getDeclaredMethod("boundQuerySuccess").getAnnotation(ShowLoading.class);
                boundQuerySuccessAnnotation = annotation;
            }
            aroundBoundQuerySuccess(this, joinPoint, loadViewAspect, proceedingJoinPoint, (ShowLoading) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Loading handling for the step that sends the punch; throwables from punchInV150 are only
     * logged.
     */
    private static final void aroundBoundQuerySuccess(CheckPointActivity outerThis, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doBoundQuerySuccess(outerThis, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Loading handling for the region check; ShowLoading on boundQueryByRegionId has no explicit
     * enabled value, so the annotation's default decides show or dismiss.
     */
    private static final void aroundBoundQueryByRegionId(CheckPointActivity outerThis, String regionId, String binCode, String binNfc, JoinPoint joinPoint, LoadViewAspect loadViewAspect, ProceedingJoinPoint proceedingJoinPoint, ShowLoading showLoadingAnnotation) {
        Object target = proceedingJoinPoint.getTarget();
        boolean mainThread = ThreadUtils2.isMainThread();
        LogUtils.debug("AopLoadview", target.toString() + ",mainThread :" + mainThread);
        if (target instanceof AppCompatActivity && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show((Context) target);
            } else {
                helper.dismiss();
            }
        } else if (target instanceof Fragment && mainThread) {
            boolean enabled = showLoadingAnnotation.enabled();
            LoadingDialogHelper helper = LoadingDialogHelper.getInstance();
            if (enabled) {
                helper.show(((Fragment) target).getActivity());
            } else {
                helper.dismiss();
            }
        }
        try {
            doBoundQueryByRegionId(outerThis, regionId, binCode, binNfc, proceedingJoinPoint);
        } catch (Throwable e) {
            LogUtils.error("AopLoadview", e.getMessage());
        }
    }

    /**
     * Builds one method-execution StaticPart per listed method from its name, declaring type,
     * parameter types and names, and return type. The wrappers read these fields, so this must run
     * before any of them, which the static initializer ensures.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("CheckPointActivity.java", CheckPointActivity.class);
        initScanQrcodeSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initScanQrcode", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "", "", "", "void"), 181);
        getObjectSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getObject", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "boolean", "isQrcode", "", "void"), 266);
        commitPunchResultFailedSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "commitPunchResultFailed", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "java.lang.String", "msg", "", "void"), 431);
        getRegionSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRegion", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "regionId:taskId:binCode:binNfc", "", "void"), 276);
        getPatrolObjectSuccessSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPatrolObjectSuccess", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse:boolean", "response:isQrcode", "", "void"), 287);
        getPatrolObjectFailedSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPatrolObjectFailed", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "boolean:java.lang.String", "isQrcode:msg", "", "void"), 355);
        punchInSuccessSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "punchInSuccess", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "", "", "", "void"), 364);
        punchInFailSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "punchInFail", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "java.lang.String", "msg", "", "void"), 380);
        boundQueryByRegionIdSignature = factory.makeSJP("method-execution", factory.makeMethodSig("2", "boundQueryByRegionId", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "java.lang.String:java.lang.String:java.lang.String", "regionId:binCode:binNfc", "", "void"), 385);
        boundQuerySuccessSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "boundQuerySuccess", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "", "", "", "void"), 390);
        boundQueryFailedSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "boundQUeryFailed", "hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity", "java.lang.String:java.lang.String:java.lang.String", "msg:binCode:binNfc", "", "void"), 396);
    }

    /**
     * Starts object verification: regionKey is false, so scans go to getObject. patrolObjId is
     * added only when non-null, so a null id leaves the extra absent and doGetPatrolObjectSuccess
     * sees null. No regionId or isOffline extra is set, so tips stay off and the offline fallback
     * is not used; unlike start, the app configuration does not override mode.
     */
    public static void startFromObject(Context context, int mode, String patrolObjectId, String patrolTaskId, SelectionListener listener) {

        selectionListener = listener;
        Intent intent = new Intent(context, CheckPointActivity.class);
        if (patrolObjectId != null) {
            intent.putExtra("patrolObjId", patrolObjectId);
        }
        intent.putExtra("patrolTaskId", patrolTaskId);
        intent.putExtra(modeKey, mode);
        intent.putExtra(regionKey, false);
        context.startActivity(intent);
    }

    public static void startForMode(Context context, boolean isQrcode, SelectionListener listener) {
        // Trace: mode becomes 1 or 2, never 0, so the object list is not opened; the task id "" is
        // non-null and no object id is set, so a non-empty lookup result is reported through
        // onPatrolObjectSelected.
        startFromObject(context, isQrcode ? MODE_CODE : MODE_NFC, null, "", listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static adapter so a later instance that skips NfcUtils in onStart, as in
        // MODE_CODE, finds null and does not enable dispatch.
        NfcUtils.nfcAdapter = null;
    }

    /**
     * Throws the given throwable unchanged without wrapping it. The unchecked cast to T has no
     * runtime effect, and T is inferred as RuntimeException at the call sites, so checked
     * exceptions pass through without a throws clause. The declared return type lets callers write
     * throw rethrow(...) to end the catch block; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
