package hik.bussiness.bbg.tlnphone.view;

import hik.bussiness.bbg.tlnphone.base.IBaseView;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;

/**
 * Success and failure callbacks for loading the to-do group list.
 */
public interface IGetTodoGroupListView extends IBaseView {

    void getTodoGroupListSuccess(TodoGroupResponse todoGroupResponse);

    void getTodoGroupListFailed(String msg);
}
