/*
 * Collects a time period and an agent person, then submits a new delegation. Tapping the period
 * row opens ChooseCalendarActivity with request code 7, and tapping the person row opens
 * AgentPersonActivity with code 6. onActivityResult stores the formatted times and the agent user
 * id in fields. The confirm button checks those fields and shows a confirmation dialog; only the
 * dialog's confirm button sends the request through the presenter. Success shows a toast and
 * closes the screen, while failure only shows a toast.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AddAgentContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AddAgentPresenter;
import hik.business.ebg.patrolphone.utils.PatrolUtils;
import hik.hui.dialog.HuiDialog;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @description 创建代判
 */
public class CreateAgentActivity extends BaseActivity implements AddAgentContract.View2 {

    private LinearLayout timePeriodLayout;

    private TextView timePeriodText;

    private LinearLayout agentPersonLayout;

    private TextView agentPersonText;

    /**
     * Format of the start and end strings sent in the request.
     */
    private Format dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Format used only for the period shown on screen.
     */
    private Format dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    private TextView confirmButton;

    /**
     * Stays null until a period is picked; the confirm check applies TextUtils.isEmpty to it and
     * to endTime.
     */
    private String startTime;

    private String endTime;

    /**
     * Set only from a chosen AgentPersonBean; an empty value means no agent has been picked yet.
     */
    private String agentUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_create_agent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCreateAgentPresenter();
    }

    protected AddAgentPresenter createCreateAgentPresenter() {
        return new AddAgentPresenter(this);
    }

    @Override
    protected void initView() {
        // The title joins a fixed prefix with the unit name from PatrolUtils. The confirmation
        // message uses the same unit name as a format argument.
        showTitle(getString(R.string.patrolphone_create) + PatrolUtils.getUnitName());
        timePeriodLayout = findViewById(R.id.ll_period_time);
        agentPersonLayout = findViewById(R.id.ll_agent_person);
        confirmButton = findViewById(R.id.tv_confirm);
        timePeriodText = findViewById(R.id.tv_time_period);
        agentPersonText = findViewById(R.id.tv_agent_people);
    }

    @Override
    protected void loadData() {
        timePeriodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAgentActivity.this, ChooseCalendarActivity.class);
                startActivityForResult(intent, 7);
            }
        });
        agentPersonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAgentActivity.this, AgentPersonActivity.class);
                startActivityForResult(intent, 6);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period is checked before the person, so with both missing only the time
                // prompt appears.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    showToast(getString(R.string.patrolphone_please_select_time));
                    return;
                }
                if (TextUtils.isEmpty(agentUserId)) {
                    showToast(getString(R.string.patrolphone_please_select_agent_people));
                    return;
                }

                showCreateConfirmDialog();
            }
        });
    }

    private void showCreateConfirmDialog() {
        HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(this)
                .setMessage(getString(R.string.patrolphone_create_agent_tips, PatrolUtils.getUnitName()))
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
                // These three keys make up the whole map passed to addAgent; the values are the
                // strings prepared in onActivityResult.
                Map<String, Object> params = new HashMap<>();
                params.put("agentUserId", agentUserId);
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                ((AddAgentPresenter) presenter).addAgent(params);
                huiDialog.dismiss();
            }
        });
        huiDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6: agent person chosen, 7: time period chosen
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // AgentPersonActivity returns the whole bean under this key. Its agent user id goes
            // into agentUserId and its name is shown.
            AgentPersonBean personBean = (AgentPersonBean) data.getSerializableExtra("agent_person");
            agentUserId = personBean.getAgentUserId();
            agentPersonText.setText(personBean.getAgentUser());
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            Date startDate = (Date) data.getSerializableExtra("START_TIME");
            Date endDate = (Date) data.getSerializableExtra("END_TIME");
            // The end Date is moved to 23:59:59 on its own day so the period covers the whole last
            // day. Choosing a single day therefore gives an endTime of that day at 23:59:59, while
            // the start keeps whatever time its Date carries.
            endDate.setHours(23);
            endDate.setMinutes(59);
            endDate.setSeconds(59);
            startTime = dateTimeFormat.format(startDate);
            endTime = dateTimeFormat.format(endDate);
            // On screen the range reads as the start and end dates in yyyy/MM/dd form, joined by a
            // hyphen.
            timePeriodText.setText(dateFormat.format(startDate) + "-" + dateFormat.format(endDate));
        }
    }

    @Override
    public void onAddAgentSuccess() {
        showToast(getString(R.string.patrolphone_create_success));
        finish();
    }

    @Override
    public void showAddAgentError(String msg) {
        showToast(msg);
    }


}
