/*
 * Wraps a CheckPointScanCodeView, passing each trimmed scan result to a callback set by the host
 * and finishing the host activity from the view's back button. The tip text and its visibility are
 * read only in initContent, so setTips and enableTips must be called before the view is created,
 * while the callback can be set at any time.
 */
package hik.business.ebg.patrolphone.moduel.bound.fragment;

import android.view.View;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment;
import hik.business.ebg.patrolphone.common.base.IBasePresenter;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;

/**
 * 扫描码
 */
public class ScanFragment extends BaseFragment {

    private CheckPointScanCodeView scanCodeView;
    private String tips;
    private CheckPointScanCodeView.ScanCodeCallBack scanCallBack;
    /**
     * Once enabled the tip stays visible, because nothing here turns it off.
     */
    private boolean showTips;

    @Override
    protected void initContent(View view) {
        scanCodeView = view.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview);
        scanCodeView.setOnScanCodeCallBack(new CheckPointScanCodeView.ScanCodeCallBack() {
            @Override
            public void callback(String resultString) {
                // A scan that arrives while no callback is set is dropped.
                if (scanCallBack != null) {
                    scanCallBack.callback(resultString.trim());
                }
            }
        });
        scanCodeView.setTips(tips);
        scanCodeView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        if (showTips) {
            scanCodeView.tv_tips.setVisibility(View.VISIBLE);
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int initLayout() {
        return R.layout.patrolphone_fragment_checkpoint_scan;
    }

    public void enableTips() {
        showTips = true;
    }

    /**
     * Needs the view to exist, so it is only valid after initContent has run.
     */
    public void restartScan() {
        scanCodeView.reDecode();
    }

    @Override
    public void todo() {

    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    public void setScanCallBack(CheckPointScanCodeView.ScanCodeCallBack scanCallBack) {
        this.scanCallBack = scanCallBack;
    }
}
