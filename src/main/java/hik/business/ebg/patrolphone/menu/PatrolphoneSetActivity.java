/*
 * Settings screen where the user chooses the server app id and toggles two switches. Each choice
 * is saved to PatrolPreferences and mirrored in PatrolGlobals. On load, an inner presenter
 * requests the park config. A non-empty app-id list shows a spinner; an empty list, null data or a
 * failed request leaves a free-text field instead. The ensure button saves whichever control is
 * visible and closes the screen. Spinner positions, appIds and appNames share one index, so a
 * selected position maps straight into appIds.
 */
package hik.business.ebg.patrolphone.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetParkConfigResponse;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;

public class PatrolphoneSetActivity extends BaseActivity implements AppConfigView {

    private EditText contentEdit;
    private Spinner appIdSpinner;
    /**
     * Filled by onAppConfigLoaded and indexed by spinner position; stays null while the free-text
     * field is in use.
     */
    private String[] appIds;
    private String[] appNames;
    /**
     * The app id the ensure button saves when the spinner is shown; it stays null until config
     * loads or an item is picked.
     */
    private String selectedAppId;
    private Button ensureButton;
    private ImageView nextPatrolObjSwitch;
    private ImageView nfcSwitch;
    public static String appIdKey = "patrolphone_appid";


    // The loading dialog is shown or hidden by the aspect handling @ShowLoading
    @ShowLoading
    private void getAppConfig() {
        ((AppConfigPresenter) presenter).requestAppConfig();
    }


    /**
     * Builds the spinner from the server list and preselects the stored server app id where one
     * exists.
     */
    @Override
    @ShowLoading(enabled = false)
    public void onAppConfigLoaded(GetParkConfigResponse response) {
        // A null response or a null or empty list falls back to free-text entry; so do request failures.
        if (response != null && response.getAppId() != null && response.getAppId().size() != 0) {
            appIdSpinner.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);

            // Both arrays match the list length. An element that is neither a String nor a map
            // leaves null entries at its index.
            appIds = new String[response.getAppId().size()];
            appNames = new String[response.getAppId().size()];
            boolean hasName = false;

            for (int i = 0; i < response.getAppId().size(); i++) {
                // Plain string elements supply only an id. JSON objects, which Gson turns into
                // LinkedTreeMap, supply their appId and name values.
                if (response.getAppId().get(i) instanceof String) {
                    appIds[i] = String.valueOf(response.getAppId().get(i));
                } else if (response.getAppId().get(i) instanceof LinkedTreeMap) {
                    appIds[i] = String.valueOf(((LinkedTreeMap) response.getAppId().get(i)).get("appId"));
                    appNames[i] = String.valueOf(((LinkedTreeMap) response.getAppId().get(i)).get("name"));
                    hasName = true;
                }

            }

            // Names are shown only if the first element had one; otherwise ids are shown. Either
            // way the adapter's order equals the order of appIds.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, appNames[0] == null ? appIds : appNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            appIdSpinner.setAdapter(adapter);
            // The stored id becomes the pending selection even if it is not in the list.
            if (PatrolGlobals.serverAppId != null) {
                selectedAppId = PatrolGlobals.serverAppId;
                if (!hasName) {
                    // The index must be above 0 because position 0 is already the spinner's
                    // initial selection and -1 means the id is absent. Example: list [a, b, c]
                    // with stored id c gives index 2, and the spinner moves to c.
                    if (response.getAppId().indexOf(PatrolGlobals.serverAppId) > 0) {
                        appIdSpinner.setSelection(response.getAppId().indexOf(PatrolGlobals.serverAppId));
                    }
                }
                if (hasName) {
                    for (int j = 0; j < response.getAppId().size(); j++) {
                        // Each element is compared by its appId value. The loop does not break, so
                        // the last matching position is selected.
                        if (selectedAppId.equals(((LinkedTreeMap) response.getAppId().get(j)).get("appId"))) {
                            appIdSpinner.setSelection(j);
                        }
                    }
                }
            } else {
                // With no stored id, the first entry is used, matching the spinner's initial
                // position 0.
                selectedAppId = appIds[0];
            }
        } else {
            appIdSpinner.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @ShowLoading(enabled = false)
    public void onAppConfigFailed(String msg) {
        // A failed request falls back to free-text entry, the same as an empty list.
        appIdSpinner.setVisibility(View.GONE);
        contentEdit.setVisibility(View.VISIBLE);
    }

    /**
     * createPresenter delegates here, so the inherited presenter field holds an
     * AppConfigPresenter, which getAppConfig casts it to.
     */
    protected AppConfigPresenter createAppConfigPresenter() {
        return new AppConfigPresenter(this);
    }


    public class AppConfigPresenter extends PatrolBasePresenter<AppConfigView> {
        public AppConfigPresenter(AppConfigView view) {
            super(view);
        }

        public void requestAppConfig() {
            // The park-config call is bound to the lifecycle, and its outcome is forwarded to the
            // view's two callbacks.
            RxUtils.subscribeWithTransform(patrolphoneSource.getParkConfig(), rxjavaLifecycle.bindToLifecycle(),
                    new BaseObserver<ParentResponse<GetParkConfigResponse>>() {

                        @Override
                        public void onSuccess(ParentResponse<GetParkConfigResponse> response) {
                            // getData() is passed through unchecked. onAppConfigLoaded falls back
                            // to free-text entry if it is null.
                            mView.onAppConfigLoaded(response.getData());
                        }


                        @Override
                        public void onFailure(String msg) {
                            mView.onAppConfigFailed(msg);
                        }
                    });
        }

    }


    @Override
    protected BasePresenter createPresenter() {
        return createAppConfigPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_set_appid;
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_setting));
        // Opening settings clears offline mode, so the config request below goes to the server.
        PatrolGlobals.offlineMode = false;
        contentEdit = (EditText) findView(R.id.patrolphoen_set_content);
        appIdSpinner = (Spinner) findView(R.id.patrolphoen_set_spinner);
        ensureButton = (Button) findView(R.id.patrolphoen_set_ensure);
        String value = PatrolPreferences.getInstance().getStoredValue();

        // Requires the stored value to be non-null. An empty value leaves the field blank.
        if (0 < value.length()) {
            contentEdit.setText(value);
        }

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible control decides the source: the typed text, or the spinner's
                // selection.
                if (contentEdit.getVisibility() == View.VISIBLE) {
                    // Blank or whitespace-only text saves nothing and keeps the screen open.
                    if (0 < contentEdit.getText().toString()
                            .trim().length()) {
                        // Writing both the preference and the global lets the new id apply right
                        // away and also be kept for later.
                        PatrolPreferences.getInstance().setStoredValue(
                                contentEdit.getText().toString().trim());
                        PatrolGlobals.serverAppId =contentEdit.getText().toString()
                                .trim();
                        ToastUtils.showShort(getString(R.string.patrolphone_setting_success));
                        finish();
                    }
                } else {
                    // With no selection yet, a tap does nothing.
                    if (selectedAppId != null) {
                        PatrolPreferences.getInstance().setStoredValue(selectedAppId);
                        PatrolGlobals.serverAppId = selectedAppId;
                        ToastUtils.showShort(getString(R.string.patrolphone_setting_success));
                        finish();
                    }
                }

            }
        });

        appIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes appIds directly because the adapter was built in the same
                // order.
                selectedAppId = appIds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        this.nextPatrolObjSwitch = findViewById(R.id.patrolphone_set_nextpatrolobj_selector);
        // A one-element array lets the click listener below change state that an anonymous class
        // could not reassign; null counts as off.
        final Boolean[] autoJump = {PatrolPreferences.getInstance().getAutoJumpNextPatrolObject()};

        if (autoJump[0] == null || !autoJump[0]) {
            this.nextPatrolObjSwitch.setImageResource(R.mipmap.patrolphone_ic_switch_off);
        } else {
            this.nextPatrolObjSwitch.setImageResource(R.mipmap.patrolphone_ic_switch_on);
        }

        this.nextPatrolObjSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoJump[0] == null || !autoJump[0]) {
                    autoJump[0] = true;
                    PatrolphoneSetActivity.this.nextPatrolObjSwitch
                            .setImageResource(R.mipmap.patrolphone_ic_switch_on);
                    // PatrolGlobals.initialized is kept equal to the switch state, alongside the
                    // preference.
                    PatrolGlobals.initialized = true;
                    PatrolPreferences.getInstance().setAutoJumpNextPatrolObject(true);
                } else {
                    autoJump[0] = false;
                    PatrolGlobals.initialized = false;
                    PatrolPreferences.getInstance().setAutoJumpNextPatrolObject(false);
                    PatrolphoneSetActivity.this.nextPatrolObjSwitch
                            .setImageResource(R.mipmap.patrolphone_ic_switch_off);
                }
            }
        });


        // nfc
        this.nfcSwitch = findViewById(R.id.patrolphone_set_nfc_selector);
        boolean nfcIden = PatrolPreferences.getInstance().getNfcIdentyContentType();

        if (!nfcIden) {
            this.nfcSwitch.setImageResource(R.mipmap.patrolphone_ic_switch_off);
        } else {
            this.nfcSwitch.setImageResource(R.mipmap.patrolphone_ic_switch_on);
        }

        this.nfcSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again on every tap, so it, not a cached local, decides
                // which way the switch flips.
                boolean nfc = PatrolPreferences.getInstance().getNfcIdentyContentType();
                if (!nfc) {
                    PatrolphoneSetActivity.this.nfcSwitch
                            .setImageResource(R.mipmap.patrolphone_ic_switch_on);
                    // PatrolGlobals.configLoaded is kept equal to the NFC switch state.
                    PatrolGlobals.configLoaded = true;
                    PatrolPreferences.getInstance().setNfcIdentyContentType(true);
                } else {
                    PatrolGlobals.configLoaded = false;
                    PatrolPreferences.getInstance().setNfcIdentyContentType(false);
                    PatrolphoneSetActivity.this.nfcSwitch
                            .setImageResource(R.mipmap.patrolphone_ic_switch_off);
                }
            }
        });


    }

    /**
     * Starts the config request; its callbacks decide whether the spinner or the text field is
     * shown.
     */
    @Override
    protected void loadData() {
        getAppConfig();
    }


}
