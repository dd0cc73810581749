/*
 * Shows one delegation record and lets the user delete it or take it back. initView asks the
 * presenter for the record, using the "agent_person" string extra as the key. The presenter
 * answers through showAgentDetail, which stores the bean in detailBean, fills the period and
 * person fields, and calls updateStatusView to set the status text and the bottom button. The
 * button handler and both confirmation dialogs read detailBean, so they rely on that callback
 * having run. A successful delete closes the screen; a successful take-back sets the status to 2
 * and redraws the view.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.JudgeAgentContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AgentDetailPresenter;
import hik.hui.dialog.HuiDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * @description 代判详情
 */
public class AgentDetailActivity extends BaseActivity implements JudgeAgentContract.View2 {

    /**
     * Key passed to the presenter's detail request, read from the launching intent.
     */
    private String agentPerson;

    private TextView periodTimeText;

    private TextView agentPersonText;

    private TextView statusText;

    private TextView confirmButton;

    private RelativeLayout bottomLayout;

    private TextView agentPersonStateText;

    /**
     * Holds the last record delivered by showAgentDetail. The button handler, both dialogs and
     * updateStatusView all read it, and onTakeBackSuccess changes its status in place.
     */
    private AgentDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_agent_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAgentDetailPresenter();
    }

    /**
     * Subclasses can override this factory to supply another presenter. createPresenter hands its
     * result to the base class, and later calls cast the base class's presenter back to
     * AgentDetailPresenter.
     */
    protected AgentDetailPresenter createAgentDetailPresenter() {
        return new AgentDetailPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_detail));
        agentPerson = getIntent().getStringExtra("agent_person");
        confirmButton = findViewById(R.id.tv_confirm);
        bottomLayout = findViewById(R.id.rl_bottom);
        agentPersonText = findViewById(R.id.tv_agent_person);
        periodTimeText = findViewById(R.id.tv_period_time);
        statusText = findViewById(R.id.tv_status);
        agentPersonStateText = findViewById(R.id.tv_agent_person_state);
        ((AgentDetailPresenter) presenter).getAgentDetail(agentPerson);
    }

    @Override
    protected void loadData() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 offers deletion and status 1 offers take-back. Any other status does
                // nothing, which matches updateStatusView hiding the bar in that case.
                if (detailBean.getStatus() == 0) {
                    showDeleteConfirmDialog();
                } else if (detailBean.getStatus() == 1) {
                    showRebackConfirmDialog();
                }
            }
        });
    }

    /**
     * Only the second (confirm) button sends a request, keyed by the record's agent person id, and
     * both buttons dismiss the dialog. The result arrives later through onTakeBackSuccess or
     * showTakeBackError.
     */
    private void showRebackConfirmDialog() {
        HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(this)
                .setMessage(getString(R.string.patrolphone_ensure_reback_agent))
                .setButtons(getString(R.string.patrolphone_cancel),
                        getString(R.string.patrolphone_sure))
                .build();
        huiDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("agentPersonId", detailBean.getAgentPersonId());
                ((AgentDetailPresenter) presenter).takeBackAgent(params);
                huiDialog.dismiss();
            }
        });
        huiDialog.show();
    }

    /**
     * Uses the same two-button pattern as the take-back dialog but calls delAgent. Its result
     * comes back through onDelAgentSuccess or showDelAgentError.
     */
    private void showDeleteConfirmDialog() {
        HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(this)
                .setMessage(getString(R.string.patrolphone_ensure_delete))
                .setButtons(getString(R.string.patrolphone_cancel),
                        getString(R.string.patrolphone_sure))
                .build();
        huiDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("agentPersonId", detailBean.getAgentPersonId());
                ((AgentDetailPresenter) presenter).delAgent(params);
                huiDialog.dismiss();
            }
        });
        huiDialog.show();
    }

    /**
     * Status text and colour follow three cases: 0, 1, or any other value. The action bar is
     * hidden whenever the current user is the agent but not the submitter. Otherwise status 0
     * shows a delete button, 1 shows a take-back button, and any other value hides the bar.
     */
    private void updateStatusView() {
        switch (detailBean.getStatus()) {
            case 0:
                statusText.setText(getString(R.string.patrolphone_not_at_the));
                statusText.setTextColor(0xFFFF952C);
                break;
            case 1:
                statusText.setText(getString(R.string.patrolphone_doing));
                statusText.setTextColor(0xFF2196F3);
                break;
            default:
                statusText.setText(getString(R.string.patrolphone_over));
                statusText.setTextColor(0xB3000000);
                break;
        }
        // This is the same test as in showAgentDetail; keep the two in step so the label set there
        // and the bar shown here agree.
        if (detailBean.getAgentUserId().equals(SessionManager.getInstance().getUserIndexCode())
                && !Objects.equals(detailBean.getSubmitterUserId(), SessionManager.getInstance().getUserIndexCode())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            switch (detailBean.getStatus()) {
                case 0:
                    confirmButton.setText(getString(R.string.patrolphone_delete));
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    confirmButton.setText(getString(R.string.patrolphone_reback_agent));
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onDelAgentSuccess() {
        showToast(getString(R.string.patrolphone_delete_success));
        finish();
    }

    @Override
    public void showDelAgentError(String msg) {
        showToast(msg);
    }

    /**
     * The local bean is set to status 2 instead of reloading the record. updateStatusView then
     * falls to its default branch, which shows the finished text and hides the bar so the action
     * cannot be repeated.
     */
    @Override
    public void onTakeBackSuccess() {
        showToast(getString(R.string.patrolphone_reback_success));
        detailBean.setStatus(2);
        updateStatusView();
    }

    @Override
    public void showTakeBackError(String msg) {
        showToast(msg);
    }

    @Override
    public void showAgentDetail(AgentDetailBean info) {
        detailBean = info;
        periodTimeText.setText(detailBean.getTimeInterval());
        // Throws if the agent user id is null; a null submitter user id counts as not the
        // current user.
        if (detailBean.getAgentUserId().equals(SessionManager.getInstance().getUserIndexCode())
                && !Objects.equals(detailBean.getSubmitterUserId(), SessionManager.getInstance().getUserIndexCode())) {
            //是代理人
            agentPersonStateText.setText(getString(R.string.patrolphone_sponsor));
            // The submitter's name is fetched only for a non-null, non-empty id; without one,
            // agentPersonText keeps whatever the layout holds. The fetched names arrive in
            // showUserInfo.
            if (detailBean.getSubmitterUserId() != null && !detailBean.getSubmitterUserId().equals("")) {
                ((AgentDetailPresenter) presenter).getUserInfo(detailBean.getSubmitterUserId());
            }
        } else {
            // In every other case the record's agent user name is shown directly and no extra
            // lookup is made.
            agentPersonStateText.setText(getString(R.string.patrolphone_string_agent_person));
            agentPersonText.setText(detailBean.getAgentUser());
        }
        // Runs after the labels are set, so the status and bar reflect the newly stored bean.
        updateStatusView();
    }

    @Override
    public void showAgentDetailError(String msg) {
        showToast(msg);
    }

    @Override
    public void showUserInfo(GetUserInfoResponse getUserInfoResponse) {
        // Joins every returned person name with commas and no spaces; two entries named A and B
        // give "A,B". A null response or null list clears the text.
        if (getUserInfoResponse != null && getUserInfoResponse.getList() != null) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < getUserInfoResponse.getList().size(); i++) {
                if (i >= 1) {
                    buffer.append(",");
                    buffer.append(getUserInfoResponse.getList().get(i).getPersonName());
                } else {
                    buffer.append(getUserInfoResponse.getList().get(i).getPersonName());
                }
            }
            agentPersonText.setText(buffer.toString());
        } else {
            agentPersonText.setText("");
        }
    }

    @Override
    public void showUserInfoError(String e) {
        // A failed lookup shows a dash, unlike a null response, which leaves the field empty.
        agentPersonText.setText("-");
    }
}
