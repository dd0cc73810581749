/*
 * Drop-down popup that lists filter options as tags, with an "all" entry put first, and reports
 * the chosen index when it closes. setData fills strList and preselects a tag. A tag tap stores
 * its position and dismisses. Every dismissal, whether by tag, transparent area or outside touch,
 * passes mPosition to the callback. That callback must be set before the popup can be dismissed,
 * because the dismiss listener calls it without a check.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.bbg.tlnphone.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupview extends PopupWindow {

    private Activity mContext;
    private TagFlowLayout mFlFilter;
    private View extView;
    /**
     * Backs the adapter and is mutated in place, so the adapter keeps seeing the same list.
     */
    private List<String> strList = new ArrayList<>();
    private TagAdapter<String> tagAdapter;
    /**
     * Indexes strList including the prepended entry: 0 is the all entry and i+1 is the caller's
     * item i.
     */
    private int mPosition;
    private ITagClickCallBack iTagClickCallBack;

    public FilterPopupview(final Activity context) {
        super(context);
        this.mContext = context;
        View mPopview = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_filterview_popupview, null);
        setContentView(mPopview);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mFlFilter = mPopview.findViewById(R.id.bbg_tlnphone_event_center_todo_filterview_flowlayout);
        //透明区域
        extView = mPopview.findViewById(R.id.bbg_tlnphone_event_center_todo_extview_flowlayout);

        tagAdapter = new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                TextView textView = (TextView) context.getLayoutInflater().inflate(R.layout.bbg_tlnphone_event_center_todo_filter_item,
                        mFlFilter, false);
                textView.setText(data);
                return textView;
            }
        };
        mFlFilter.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Recorded before dismiss so the dismiss listener reports this tag.
                mPosition = position;
                dismiss();
                return false;
            }
        });

        mFlFilter.setAdapter(tagAdapter);

        // Tapping the transparent area closes the popup and reports the unchanged position.
        extView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPopupview.this.dismiss();
            }
        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iTagClickCallBack.tabClick(mPosition);
            }
        });
    }

    public void setData(ArrayList<String> strList, int position) {
        this.strList.clear();
        this.strList.addAll(strList);
        // Prepending shifts every caller index by one. For example, [A, B] with position 2 shows
        // all, A, B with B selected.
        this.strList.add(0, mContext.getString(R.string.bbg_tlnphone_event_center_all_type));
        tagAdapter.notifyDataChanged();
        tagAdapter.setSelectedList(new int[]{position});
        // Set here so a dismissal without any tap reports the preselected position.
        mPosition = position;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnTagClickCallBack(ITagClickCallBack iTagClickCallBack) {
        this.iTagClickCallBack = iTagClickCallBack;
    }

    public interface ITagClickCallBack {
        void tabClick(int position);
    }
}
