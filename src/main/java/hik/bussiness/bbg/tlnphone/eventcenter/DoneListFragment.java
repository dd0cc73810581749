/*
 * Done tab built on BaseTodoListFragment. It supplies status 2, its name, its dialog texts and the
 * request for one page. With more than one module group and a tag other than 0 chosen, the request
 * names that group's component and module id; the list index is the tag index minus one, so tag 2
 * reads groupModules.get(1). Tag 0 sends an empty component id and no module.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.presenter.impl.TodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * The "done" tab: the to-dos already handled (status "2"), with the same grouping, filter and
 * delete as the to-do tab.
 */
public class DoneListFragment extends BaseTodoListFragment {

    @Override
    public void initTodoData(int pageSize, int pageNo) {
        try {
            if (groupModules.size() > 1 && defaultChooseTagIndex != 0) {
                mPresenter.getTodoList(groupModules.get(defaultChooseTagIndex - 1).getComId(), String.valueOf(pageNo),
                        String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(), DataUtils.getLocaleStr(getContext()),
                        getStatus(), mTimeInterval, groupModules.get(defaultChooseTagIndex - 1).getModuleId());
            } else {
                mPresenter.getTodoList("", String.valueOf(pageNo), String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(),
                        DataUtils.getLocaleStr(getContext()), getStatus(), mTimeInterval);
            }
        } catch (Exception e) {
            // Any failure while building the request is only logged, and that page then gets no
            // request.
            Logger.e("DoneListFragment", e.toString());
        }
    }

    @Override
    public String getTotalNumText(int totalNum) {
        // Uses the same count, delete and clear strings as the to-do texts.
        return getString(R.string.bbg_tlnphone_event_center_total_todo_num, totalNum);
    }

    @Override
    public String getDelDialogText(int delNum) {
        return getString(R.string.bbg_tlnphone_event_center_ensuredeleteTodo, delNum);
    }

    @Override
    public String getClearDialogText() {
        return getString(R.string.bbg_tlnphone_event_center_ensureclearTodo);
    }

    @Override
    public String getStatus() {
        return "2";
    }

    @Override
    public String getName() {
        return "done";
    }
}
