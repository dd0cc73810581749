/*
 * Shows a popup list of patrol objects to pick from, each row giving the object's name and,
 * optionally, a completed or not-completed status label. initView creates the backing list and the
 * adapter, so setDataWithoutAll and show both depend on it having run first. setDataWithoutAll
 * refills the list and redraws the rows, and show redraws them again each time the popup opens.
 * The index set by setChoosedIndex is only read while rows are drawn, so a new selection appears
 * on the next show or data update.
 */
package hik.business.ebg.patrolphone.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.ui.BasePopupWindow;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;

import java.util.ArrayList;
import java.util.List;

/*================================================================================
 * <pre>
 *     模块描述：     选择巡检对象的弹窗
 * </pre>
 ================================================================================*/
@Keep
public class ObjItemPopupView extends BasePopupWindow {
    /**
     * Backing list read by the adapter; it is created once in initView and then refilled in place,
     * never replaced, so the adapter keeps pointing at it.
     */
    private List<ObjListBean> mData;
    /**
     * 当前选中的索引，默认为-1，此时第一项显示为选中
     */
    private int mChoosedIndex = -1;

    private ObjectListAdapter mAdapter;
    public ListView mLv;
    /**
     * Whether rows show the status label; the one-argument constructor sets it to true.
     */
    private boolean showStatus;

    public ObjItemPopupView(AppCompatActivity context) {
        this(context, true);
    }

    public ObjItemPopupView(AppCompatActivity context, boolean showStatus) {
        super(context);
        this.showStatus = showStatus;
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_popupview_itemtype;
    }

    @Override
    protected void initView(View contentView) {
        mLv = contentView.findViewById(R.id.patrolphone_widget_popupview_itemtype_lv);
        mAdapter = new ObjectListAdapter();
        mData = new ArrayList<>();
        mLv.setAdapter(mAdapter);
    }

    public void setDataWithoutAll(List<ObjListBean> list) {
        // 因为是使用了同一个内部集合，这里只能清空重新装入数据
        mData.clear();
        // Elements are copied into the internal list, so later changes to the caller's list do not
        // reach the popup until this is called again.
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setChoosedIndex(int choosedIndex) {
        // Only stores the index and redraws nothing, so the highlight moves on the next show or
        // setDataWithoutAll.
        mChoosedIndex = choosedIndex;
    }

    @Override
    public void show(View anchor) {
        super.show(anchor);
        // Rows are rebuilt on every show so the latest chosen index and data are drawn.
        mAdapter.notifyDataSetChanged();
    }

    class ObjectListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            @SuppressLint("InflateParams")
            View view = mContext.getLayoutInflater().inflate(R.layout.patrolphone_item_obj, null);
            TextView tv = view.findViewById(R.id.patrolphone_item_itemtype_tv);
            tv.setText(mData.get(position).getPatrolObjName());
            TextView status = view.findViewById(R.id.patrolphone_item_obj_status);
            // 状态为 2 表示已巡检完成
            String statusNameId = mData.get(position).getStatus() == 2 ? mContext.getString(R.string.patrolphone_task_is_patrolover) : mContext.getString(R.string.patrolphone_task_not_patrolover);
            status.setText(statusNameId);
            status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
            status.setTextColor(mData.get(position).getStatus() == 2 ? ContextCompat.getColor(mContext,R.color.hui_neutral_70) : Color.parseColor("#FF952C"));
            // The name colour is first set to neutral, and the two checks below switch only the
            // chosen row to the brand colour: with index -1 row 0 is highlighted, and with index 3
            // only row 3 is.
            tv.setTextColor(ContextCompat.getColor(mContext,R.color.hui_neutral_70));
            // 默认选中第一个
            if (mChoosedIndex == -1 && position == 0) {
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.hui_brand));
            }
            // 选中的需要特殊显示一下
            if (position == mChoosedIndex) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
            }
            return view;
        }
    }

}
