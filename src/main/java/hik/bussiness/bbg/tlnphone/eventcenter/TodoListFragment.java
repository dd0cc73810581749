/*
 * Supplies the to-do specifics for the shared list fragment: the filtered list request, the status
 * argument, and the texts for the total and for the delete and clear dialogs.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.util.Log;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

public class TodoListFragment extends  BaseTodoListFragment  {
    @Override
    public void initTodoData(int pageSize, int pageNo) {
        Log.i("TodoListFragment", "initTodoData");
        try {
            // Module ids are sent only with more than one module and a module tag selected;
            // otherwise the unfiltered form with an empty comId is used. Both forms pass
            // getStatus() and the base mTimeInterval.
            if(groupModules.size() > 1&&defaultChooseTagIndex!=0) {
                mPresenter.getTodoList(groupModules.get(defaultChooseTagIndex-1).getComId(),String.valueOf(pageNo),
                        String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(), DataUtils.getLocaleStr(getContext()),
                        getStatus(),  mTimeInterval,groupModules.get(defaultChooseTagIndex-1).getModuleId());
            }else{
                mPresenter.getTodoList("",String.valueOf(pageNo), String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(), DataUtils.getLocaleStr(getContext()),
                       getStatus(),  mTimeInterval);
            }
        }catch (Exception e){
            // Failures are logged and not rethrown.
            Logger.e("todoListFragment",e.toString());
        }

    }

    @Override
    public String  getTotalNumText(int totalNum){
        return getString(R.string.bbg_tlnphone_event_center_total_todo_num, totalNum);
    }

    @Override
    public String  getDelDialogText(int delNum){
        return getString(R.string.bbg_tlnphone_event_center_ensuredeleteTodo, delNum);
    }


    @Override
    public String getClearDialogText() {
        return getString(R.string.bbg_tlnphone_event_center_ensureclearTodo);
    }

    @Override
    public String getStatus() {
        // Status "1" is sent only when the cached server version is at least 1.6.0; otherwise
        // null.
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            return "1";
        }
        return null;
    }

    @Override
    public String getName() {
        return "todo";
    }
}
