/*
 * Edits the clock information text for a clock point and saves it through
 * BindRegionPresenter.addBinding. The text comes in as the "clockInfo" extra along with "regionId"
 * and "binId", and is kept in sync while the user types. After a successful save, hideLoading
 * returns the edited text to the caller with RESULT_OK.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.bound.b.BindTaskContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindRegionPresenter;
import hik.business.ebg.patrolphone.widget.InfoImgDialog;
import hik.hui.edittext.HuiLongEditText;

/**
 * 打卡信息界面
 *
 */
public class ClockInfoActivity extends BaseActivity implements BindTaskContract.BindTaskView {
    private HuiLongEditText inputEdit;
    /**
     * Mirrors the edit field through the TextWatcher, so it holds the text that the save sends and
     * the result returns; null when no extra was passed and nothing has been typed.
     */
    private String clockInfo;
    private TextView exampleText;
    private TextView saveButton;
    private String regionId;
    private String binId;

    @Override
    protected BasePresenter createPresenter() {
        return createClockInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_clock_info;
    }

    protected BindRegionPresenter createClockInfoPresenter() {
        return new BindRegionPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_clock_info));
        clockInfo = getIntent().getStringExtra("clockInfo");
        regionId = getIntent().getStringExtra("regionId");
        binId = getIntent().getStringExtra("binId");
        exampleText = findViewById(R.id.tv_example);
        saveButton = findViewById(R.id.btn_save);
        inputEdit = findViewById(R.id.input_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void loadData() {
        if (clockInfo != null) {
            inputEdit.setText(clockInfo);
            // Places the cursor after the existing text, e.g. a 12-character text puts it at index
            // 12, so typing continues at the end.
            inputEdit.setSelection(clockInfo.length());
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clockInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        exampleText.setOnClickListener(v -> {
            showExampleDialog(v);
        });
        // Only the clock info is saved: code and NFC are passed as null, together with the region
        // and binId taken from the intent; success is handled in hideLoading.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BindRegionPresenter) presenter).addBinding(regionId, null, null, clockInfo, binId, 0);

            }
        });
    }

    /**
     * The clicked view is not used; a new InfoImgDialog is created and shown on the support
     * fragment manager on each tap.
     */
    private void showExampleDialog(View v) {
        InfoImgDialog infoImgDialog = InfoImgDialog.newInstance();
        infoImgDialog.
                show(getSupportFragmentManager());
    }

    @Override
    public void showTip(String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showBindInfo(String bindInfo, String binId, String regionId, String trackId) {

    }

    @Override
    public void hideLoading() {
        Intent intent = new Intent();
        intent.putExtra("clockInfo", clockInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
