/*
 * Shows a popup list of text options and marks one row as chosen with a visible check icon and the
 * brand text color. Callers fill it through setData, which puts a localized "all" entry at
 * position 0 ahead of their items, or through setDataWithoutAll, and pick the chosen row with
 * setChoosedIndex. The adapter reads the shared mData and mChoosedIndex each time it builds a row,
 * and show refreshes the list so the latest index is drawn.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.ui.BasePopupWindow;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ItemTypePopupView extends BasePopupWindow {
    public ListView mLv; // 设置项Listview
    private ItemTypeAdapter mAdapter; // 设置项Listview Adapter
    private List<String> mData; // 数据Data
    private boolean isUpdateHeight; // 是否重置高度，默认false
    /**
     * Index into mData, counting the "all" row when setData was used; -1 means nothing was chosen,
     * and the adapter then draws row 0 as chosen.
     */
    private int mChoosedIndex = -1;

    /**
     * 父类构造方法调用
     *
     * @param activity Activity
     */
    public ItemTypePopupView(AppCompatActivity activity, boolean updateHeigth) {
        super(activity);
        if (updateHeigth) {
            setShowHeight(200);
        }
    }

    public ItemTypePopupView(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_popupview_itemtype;
    }

    @Override
    protected void initView(View view) {
        mLv = view.findViewById(R.id.patrolphone_widget_popupview_itemtype_lv);
        mAdapter = new ItemTypeAdapter();

        // mData is created here, so setData, setDataWithoutAll and the adapter all need initView
        // to have run before they are used.
        mData = new ArrayList<>();
        mLv.setAdapter(mAdapter);
    }

    /**
     * 带有全部的数据
     *
     * @param data
     */
    public void setData(List<String> data) {
        mData.clear();
        // For example, data ["A", "B"] becomes [all, "A", "B"], so item "A" is at index 1 when
        // passed to setChoosedIndex.
        mData.add(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_escalation_all));
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 不带全部的数据
     *
     * @param data
     */
    public void setDataWithoutAll(List<String> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     *
     * @param chooseIndex 当前选中下标
     */
    public void setChoosedIndex(int chooseIndex) {
        // Only stores the index; the list redraws with it on the next show or data change.
        this.mChoosedIndex = chooseIndex;
    }

    @Override
    public void show(View anthor) {
        super.show(anthor);
        // Refresh after showing so that a setChoosedIndex call made since the last data change is
        // drawn.
        mAdapter.notifyDataSetChanged();
    }

    class ItemTypeAdapter extends BaseAdapter {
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
            // A fresh row is inflated on every call and convertView is not reused, so each row
            // starts from the layout's own state.
            View view = mContext.getLayoutInflater().inflate(R.layout.patrolphone_item_itemtype, null);
            TextView typeName = view.findViewById(R.id.patrolphone_item_itemtype_tv);

            typeName.setText(mData.get(position));
            ImageView choosed = view.findViewById(R.id.patrolphone_item_itemtype_choosed_iv);
            // Default look first (no check icon, neutral color); the two checks below then
            // override it for the chosen row.
            choosed.setVisibility(View.GONE);
            typeName.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));
            //设置当前选中下标 ["" "全部项"] 全部项 下标为0
            if (mChoosedIndex == -1 && position == 0) {
                choosed.setVisibility(View.VISIBLE);
                typeName.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
            }
            // This is separate from the -1 case above: with mChoosedIndex 2 only position 2 is
            // highlighted, and an index past the end of the list highlights no row.
            if (position == mChoosedIndex) {
                choosed.setVisibility(View.VISIBLE);
                typeName.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
            }
            return view;
        }
    }

}
