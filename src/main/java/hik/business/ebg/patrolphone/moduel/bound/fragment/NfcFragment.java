/*
 * Static prompt screen for NFC. A back button finishes the host activity, an optional tip is
 * shown, and a fixed prompt asks the user to hold the phone near the point. It has no presenter
 * and loads no data. The tip flag is read once in bindContentView, so enableTips must be called
 * before the view is bound.
 */
package hik.business.ebg.patrolphone.moduel.bound.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;

public class NfcFragment extends BaseFragment2 {
    private ImageView backButton;
    private TextView tvTips;
    private TextView tvNfcText;
    private boolean showTipsFlag;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void bindContentView(View view) {
        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tvTips = view.findViewById(R.id.tv_tips);
        // Only makes the tip visible. When the flag is off, the visibility comes from the layout.
        if (showTipsFlag) {
            tvTips.setVisibility(View.VISIBLE);
        }

        tvNfcText = view.findViewById(R.id.tv_nfc_text);
        // The prompt text is set in code, replacing whatever the layout holds.
        tvNfcText.setText(getString(R.string.patrolphone_bindobject_phone_near_point));
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_nfc;
    }

    public void enableTips() {
        showTipsFlag = true;
    }
}
