/*
 * Shows a full-width drop-down popup that lists face states in a RecyclerView below a given anchor
 * view. Tapping a row dismisses the popup and then passes that row's FaceStateBean to the
 * registered OnSelectListener. Tapping the popup's background layout just dismisses it. The
 * adapter marks with a check the row whose state name equals the key set in setDataList.
 */
package hik.business.ebg.ccmphone.gather.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;
import com.daltato.extension.listener.OnItemClickListener;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.FaceStateBean;

import java.util.List;

public class FaceStateModal extends PopupWindow {

    private Activity activity;

    private View contentView;

    private RecyclerView mListView;

    private SimpleAdapter mAdapter;

    private OnSelectListener onItemClickListener;

    public FaceStateModal(Activity activity) {
        this.activity = activity;
        initView();
        initEvent();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.ebg_ccmphone_face_state, null);
        mListView = contentView.findViewById(R.id.state_list);
        // Must run before initEvent, because initEvent registers the item listener on the adapter
        // created here.
        initList();

        initEvent();
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00));
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new SimpleAdapter(activity);
        mListView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnSelectListener listener) {
        onItemClickListener = listener;
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<FaceStateBean>() {
            @Override
            public void onItemClick(BaseViewHolder<FaceStateBean> holder, View v, BaseRecyclerAdapter<FaceStateBean> adapter, int position, FaceStateBean bean) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onStateSelect(bean);
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示Popup
     */
    public void showModal(View parentView) {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        // Without a default display the popup is not shown at all.
        if (defaultDisplay == null) {
            return;
        }

        // First estimate: screen height minus the anchor's own height. On versions below N this is
        // the height used.
        int height = defaultDisplay.getHeight() - parentView.getHeight();
        setHeight(height);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            //获取parentView在窗体的可视区域
            parentView.getGlobalVisibleRect(rect);
            int status_bar_height_res_id = activity.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            // From N on, the height is recomputed to fill from the anchor's bottom edge to the
            // screen bottom, with the status bar height added back. For example, heightPixels
            // 1920, rect.bottom 300 and a 72 px status bar give 1920 - 300 + 72 = 1692.
            int statusBarHeight = activity.getResources().getDimensionPixelSize(status_bar_height_res_id);
            //计算PopupWindow的显示高度
            setHeight(parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom + statusBarHeight);
            showAsDropDown(parentView, 0, 0);
        } else {
            showAsDropDown(parentView, 0, 0);
        }
    }

    /**
     * 设置数据
     *
     * @param dataList 展示数据
     */
    public void setDataList(List<FaceStateBean> dataList, String key) {
        // The key is set before the data so rows are bound with the new selection mark.
        mAdapter.setTextKey(key);
        mAdapter.setDataList(dataList);
    }

    public interface OnSelectListener {
        void onStateSelect(FaceStateBean entity);
    }

    public static class SimpleAdapter extends BaseRecyclerAdapter<FaceStateBean> {

        /**
         * Until setTextKey is called, the row named 全部 is the one marked as selected.
         */
        private String key = "全部";

        public SimpleAdapter(Context context) {
            super(context);
        }

        public void setTextKey(String key) {
            this.key = key;
            notifyDataSetChanged();
        }

        @Override
        public void onBindView(BaseViewHolder<FaceStateBean> holder, FaceStateBean data, int position) {
            // The divider is hidden on the first row only, so it separates consecutive rows.
            holder.setVisible(R.id.line_divide, position != 0);
            holder.setText(R.id.item_state, data.getStateName());
            // Compared with StringUtils.equals, which accepts null on either side without
            // throwing.
            holder.setVisible(R.id.item_select_state, StringUtils.equals(data.getStateName(), key));
        }

        @Override
        public int bindItemView(int viewType) {
            return R.layout.ebg_ccmphone_face_state_item;
        }
    }
}
