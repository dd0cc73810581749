/*
 * Binds to-do messages to cards that can switch into a selection mode with checkboxes, and reports
 * each check change through the callback. Each bind parses the message's extended JSON into at
 * most three value lines and switches between two title views depending on whether any values
 * exist. It also loads an optional picture with a token, and picks the time format and whether to
 * show the details link from the server version in TlnphoneCache. The card width is fixed from the
 * screen width, which is read once at construction.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.BacklogViewHolder;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.utils.TlnphoneConfig;

import java.util.ArrayList;
import java.util.List;

public class BacklogListAdapter extends BaseQuickAdapter<TodoListResponse.ListBean, BacklogViewHolder> {
    private static final String TAG = "BacklogListAdapter";
    /**
     * Screen width in pixels, read once in the constructor and never updated.
     */
    private int mWidth;
    /**
     * Selection mode flag read on each bind; rows already on screen change only when they are
     * bound again.
     */
    private boolean mIsChoose;

    public void setIsChoose(boolean isChoose) {
        mIsChoose = isChoose;
    }

    public boolean isChoose() {
        return mIsChoose;
    }

    private IItemChoosedCallBack mCallBack;

    public BacklogListAdapter(int layoutResId, @Nullable List<TodoListResponse.ListBean> data, Activity activity, IItemChoosedCallBack callBack) {
        super(layoutResId, data);
        mWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        mCallBack = callBack;
    }

    @Override
    protected void convert(final BacklogViewHolder helper, final TodoListResponse.ListBean item) {
        // The check state comes from the item, not from the recycled view, so a reused row shows
        // the right check.
        helper.cbChoose.setVisibility(mIsChoose ? View.VISIBLE : View.GONE);
        helper.cbChoose.setChecked(item.isChoosed());
        // The listener is replaced on every bind, so it always refers to the item now shown in
        // this row.
        helper.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChoosed(helper.cbChoose.isChecked());
                mCallBack.onItemChecked(item, helper.cbChoose.isChecked());
            }
        });

        // The card is the screen width less 30dp, with 15dp margins on each side, so the card plus
        // its margins fills the screen width.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mWidth - DataUtils.dip2px(mContext, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(DataUtils.dip2px(mContext, 15), 0, DataUtils.dip2px(mContext, 15), 0);
        helper.llContent.setLayoutParams(param);

                JSONObject jsonObject;
                List<String> valueList = new ArrayList<>();
                // Any parse failure is swallowed, which leaves the values collected so far,
                // possibly none.
                try {
                    // OrderedField keeps keys in their JSON order, so the values shown follow the
                    // order in the message.
                    jsonObject = JSONObject.parseObject(item.getExtendJson(), Feature.OrderedField);
                    for (String key : jsonObject.keySet()) {
                        // Null and empty-string values are skipped, so {"a":"x","b":"","c":"y"}
                        // yields [x, y].
                        if(jsonObject.get(key)==null||"".equals(jsonObject.get(key))){
                            continue;
                        }
                        valueList.add(String.valueOf(jsonObject.get(key)));
                    }
                } catch (Exception e) {
                }

                // With no values, the second title view is shown instead of the first.
                if(valueList.size()==0){
                    helper.tvTitle.setVisibility(View.GONE);
                    helper.tvTitle2.setVisibility(View.VISIBLE);
                }else{
                    helper.tvTitle.setVisibility(View.VISIBLE);
                    helper.tvTitle2.setVisibility(View.GONE);
                }

                // The scale type is overridden only when the shared config sets one; otherwise the
                // layout's value stays.
                if(TlnphoneConfig.defaultDetailsImgScaleType !=null){
                    helper.ivContent.setScaleType(TlnphoneConfig.defaultDetailsImgScaleType);
                }

                // With a picture the alternate title may take two lines; without one it takes a
                // single line.
                if(item.getPicUrl()!=null&&!"".equals(item.getPicUrl())){
                    helper.ivContent.setVisibility(View.VISIBLE);
                    helper.tvTitle2.setMaxLines(2);
                    GlideUtils.loadImageWithToken(mContext,item.getPicUrl(),helper.ivContent);
                }else{
                    helper.ivContent.setVisibility(View.GONE);
                    helper.tvTitle2.setMaxLines(1);
                }

                // Shows one line per value, up to three; values past the third are not shown.
                // Continuing the example, [x, y] fills the first two lines and hides the third.
                switch (valueList.size()){
                    case 0:
                        helper.tvExt1.setVisibility(View.GONE);
                        helper.tvExt2.setVisibility(View.GONE);
                        helper.tvExt3.setVisibility(View.GONE);
                        break;
                    case 1:
                        helper.tvExt1.setVisibility(View.VISIBLE);
                        helper.tvExt2.setVisibility(View.GONE);
                        helper.tvExt3.setVisibility(View.GONE);
                        helper.tvExt1.setText(String.valueOf(valueList.get(0)));
                        break;
                    case 2:
                        helper.tvExt1.setVisibility(View.VISIBLE);
                        helper.tvExt2.setVisibility(View.VISIBLE);
                        helper.tvExt3.setVisibility(View.GONE);
                        helper.tvExt1.setText(String.valueOf(valueList.get(0)));
                        helper.tvExt2.setText(String.valueOf(valueList.get(1)));
                        break;
                    default:
                        helper.tvExt1.setVisibility(View.VISIBLE);
                        helper.tvExt2.setVisibility(View.VISIBLE);
                        helper.tvExt3.setVisibility(View.VISIBLE);
                        helper.tvExt1.setText(String.valueOf(valueList.get(0)));
                        helper.tvExt2.setText(String.valueOf(valueList.get(1)));
                        helper.tvExt3.setText(String.valueOf(valueList.get(2)));
                        break;
                }

        // Both titles get the same text; which one is visible was chosen above.
        helper.tvTitle.setText(item.getMsgTitle());
        helper.tvTitle2.setText(item.getMsgTitle());
        helper.tvStatus.setText(item.getMsgStatusStr());
        // When TlnphoneCache reports a new enough server version, the ISO create time is formatted
        // against the server time; otherwise the raw create-time string is shown.
        if(TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_2_0()){
            helper.tvTime.setText(TimeUtils.getTime(mContext,item.getMsgCreateTimeIso(),item.getServerTime(),UserInfo.getInstance().isIsoTimeOpen()));
        }else{
            helper.tvTime.setText(item.getMsgCreateTime());
        }

        if (item.getModuleName() != null && !"".equals(item.getModuleName())) {
            helper.llType.setVisibility(View.VISIBLE);
        } else {
            helper.llType.setVisibility(View.GONE);
        }
        helper.tvType.setText(item.getModuleName());

        // addOnClickListener registers the details view with BaseQuickAdapter, so taps on it reach
        // the host's item-child click listener rather than the row click.
        if(TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_2_0()&&!TlnphoneConfig.isHideTodoMsgDetails){
            helper.llDetails.setVisibility(View.VISIBLE);
            helper.addOnClickListener(helper.llDetails.getId());
        }else{
            helper.llDetails.setVisibility(View.GONE);
        }
    }
}
