/*
 * Fragment that wraps a scan-code view and passes each decoded result, trimmed, to a callback set
 * by the host. It has no presenter and loads no data. bindContentView reads the tip text and the
 * tip flag once, so setTips and enableTips must be called before the view is bound. restartScan
 * uses scanView, so it works only after bindContentView has assigned it.
 */
package hik.business.ebg.patrolphone.moduel.bound.fragment;

import android.view.View;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;

public class CheckPointScanFragment extends BaseFragment2 {

    private CheckPointScanCodeView scanView;
    private CheckPointScanCodeView.ScanCodeCallback scanCallback;
    private boolean showTipsFlag;
    private String tips;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void bindContentView(View view) {
        scanView = view.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview);
        scanView.setOnScanCodeCallBack(new CheckPointScanCodeView.ScanCodeCallback() {
            @Override
            public void onResult(String result) {
                // The callback is looked up when each result arrives, so it may be set after
                // binding. A result that arrives while no callback is set is dropped.
                if (scanCallback != null) {
                    // Strips surrounding whitespace, e.g. " AB12\n" is passed on as "AB12".
                    scanCallback.onResult(result.trim());
                }
            }
        });
        // Read only once here, so a later setTips call does not change the text shown.
        scanView.setTips(tips);
        scanView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Only makes the tip visible. When the flag is off, the visibility comes from the layout.
        if (showTipsFlag) {
            scanView.tv_tips.setVisibility(View.VISIBLE);
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_checkpoint_scan;
    }

    public void enableTips() {
        showTipsFlag = true;
    }

    public void restartScan() {
        scanView.reDecode();
    }

    public void setScanCallback(CheckPointScanCodeView.ScanCodeCallback scanCallback) {
        this.scanCallback = scanCallback;
    }
}
