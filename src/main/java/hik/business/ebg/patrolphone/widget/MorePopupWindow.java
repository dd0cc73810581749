/*
 * Filter popup with two single-choice tag groups, one for status and one for time, each led by a
 * localized "all" tag. setStatusData and setTimeData load each list and its preselected position,
 * and tag clicks record the tapped position in mStatusIndex or mTimeIndex. Reset returns both
 * groups to the first tag, and the confirm button passes both indexes to the FilterCallBack and
 * closes the popup. The indexes count the "all" tag, so 0 means all and n is item n-1 of the list
 * passed in.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.ui.BasePopupWindow;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MorePopupWindow extends BasePopupWindow {

    //状态
    private TagFlowLayout mStatusFlowLayout;
    //时间
    private TagFlowLayout mTimeFlowLayout;
    private TextView mTvReset;
    private TextView mTvEnsure;

    private TagAdapter<String> mStatusAdapter;
    private TagAdapter<String> mTimeAdapter;

    /**
     * The adapters are built over these two lists and read them in place, so each change by clear
     * or add is followed by notifyDataChanged.
     */
    private List<String> strStatusList;
    private List<String> strTimeList;


    public MorePopupWindow(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.patrolphone_widget_popupview_more;
    }


    /**
     * Last chosen positions; they reach the callback only when the confirm button is pressed.
     */
    private int mStatusIndex;
    private int mTimeIndex;

    private FilterCallBack mCallBack;
    @Override
    protected void initView(View view) {
        mStatusFlowLayout = view.findViewById(R.id.patrolphone_widget_popupview_more_flowlayout_status);
        mTimeFlowLayout = view.findViewById(R.id.patrolphone_widget_popupview_more_flowlayout_time);
        mTvReset = view.findViewById(R.id.patrolphone_widget_popupview_more_reset_tv);
        mTvEnsure = view.findViewById(R.id.patrolphone_widget_popupview_more_ensure_tv);


        strStatusList = new ArrayList<>();
        strTimeList = new ArrayList<>();

        // Base for tag width: display width less 60 dp; for example, a 1080-px display with
        // dp2px(60) = 180 gives 900, so each tag is 300 px wide.
        final int width = mContext.getWindowManager().getDefaultDisplay().getWidth()
                - DensityUtils.dp2px(mContext, 60);
        mStatusAdapter = new TagAdapter<String>(strStatusList) {
            @Override
            public View getView(FlowLayout parent, int position, String label) {
                RadioButton item = (RadioButton) mContext.getLayoutInflater().inflate(R.layout.patrolphone_item_filter, mStatusFlowLayout, false);
                item.setText(label);
                // A third of that width per tag, with 10 dp margins on the left and right.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), 0);
                item.setLayoutParams(layoutParams);
                return item;
            }
        };

        mTimeAdapter = new TagAdapter<String>(strTimeList) {
            @Override
            public View getView(FlowLayout parent, int position, String label) {
                RadioButton item = (RadioButton) mContext.getLayoutInflater().inflate(R.layout.patrolphone_item_filter, mStatusFlowLayout, false);
                item.setText(label);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the status tags, time tags also get a 10 dp bottom margin.
                layoutParams.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
                item.setLayoutParams(layoutParams);
                return item;
            }
        };

        mStatusFlowLayout.setAdapter(mStatusAdapter);
        mTimeFlowLayout.setAdapter(mTimeAdapter);

        //标签事件监听
        mStatusFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the index is recorded here; the callback waits for confirm.
                mStatusIndex = position;
                return false;
            }
        });

        mTimeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mTimeIndex = position;
                return false;
            }
        });

        /**
         * 重置事件监听
         */
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset updates the stored indexes and the drawn selection together, but calls no
                // callback and leaves the popup open.
                mStatusIndex = 0;
                mTimeIndex = 0;
                //重置选择
                mStatusAdapter.setSelectedList(0);
                mTimeAdapter.setSelectedList(0);
            }
        });
        /**
         * 确定事件监听
         */
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks fire, status first and then time; the popup closes whether or not
                // a callback is set.
                if (mCallBack != null) {
                    mCallBack.onStatusSelected(mStatusIndex);
                    mCallBack.onTimeSelected(mTimeIndex);
                }
                dismiss();
            }
        });
    }


    public void setStatusData(List<String> status, int selectIndex) {
        strStatusList.clear();
        strStatusList.addAll(status);
        // "All" is inserted at index 0 after the items are added, shifting each item up by one:
        // ["Done", "Open"] becomes [all, "Done", "Open"].
        strStatusList.add(0, mContext.getString(R.string.patrolphone_all));
        // The adapter is notified before the selection is applied, so selectIndex refers to the
        // new list including "all".
        mStatusAdapter.notifyDataChanged();
        mStatusAdapter.setSelectedList(selectIndex);
        // Keeps the stored index in step with the drawn selection, so confirming without a tap
        // returns selectIndex.
        mStatusIndex = selectIndex;

    }

    public void setTimeData(List<String> time, int selectIndex) {
        strTimeList.clear();
        strTimeList.addAll(time);
        // Same rule as the status list: index 0 is "all" and the given items follow.
        strTimeList.add(0, mContext.getString(R.string.patrolphone_all));
        mTimeAdapter.notifyDataChanged();
        mTimeAdapter.setSelectedList(selectIndex);
        mTimeIndex = selectIndex;

    }


    public void setCallBack(FilterCallBack callBack) {
        mCallBack = callBack;
    }

    public interface FilterCallBack {
        void onStatusSelected(int status);

        void onTimeSelected(int time);
    }
}
