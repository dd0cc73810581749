/*
 * Binds each message item to a NormalMessageViewHolder row and reports checkbox clicks to the
 * screen through IItemChoosedCallBack. Each bind sets the row width from the screen width and
 * takes up to three extension texts from the item's extend JSON. It then chooses between the
 * normal and big-image layouts and between the two title views. The time format depends on the
 * server version, and the type label and icon come from resources found by a name built from comId
 * and moduleId. Selection state lives on each ListBean, so it survives view recycling.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.NormalMessageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse.ListBean;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.bbg.tlnphone_net.utils.TlnphoneConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NormalMessageListAdapter extends BaseQuickAdapter<ListBean, NormalMessageViewHolder> {

    /**
     * Receives every checkbox click with the clicked item and its new checked state.
     */
    private IItemChoosedCallBack mCallBack;

    private static final String TAG = "NormalMessageListAdapte";

    /**
     * setIsChoose does not refresh the list, so rows already on screen keep their old checkbox
     * visibility until they are bound again.
     */
    private boolean mIsChoose;
    /**
     * Screen width in pixels, read once at construction; later size or rotation changes do not
     * update it.
     */
    private int mWidth;

    public NormalMessageListAdapter(int layoutResId, @Nullable List<ListBean> data, Activity activity, IItemChoosedCallBack mCallBack) {
        super(layoutResId, data);
        this.mWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.mCallBack = mCallBack;
    }

    public void setIsChoose(boolean isChoose) {
        mIsChoose = isChoose;
    }

    public boolean isChoose() {
        return mIsChoose;
    }

    @Override
    protected void convert(final NormalMessageViewHolder helper, final ListBean item) {
        // The checked state comes from the item, not the recycled view, so a reused row never
        // shows another item's selection.
        helper.cbChoose.setVisibility(mIsChoose ? View.VISIBLE : View.GONE);
        helper.cbChoose.setChecked(item.isChoosed());
        // The listener is replaced on every bind so that it captures this item; the item is
        // updated before the callback fires, so the callback already sees the new state.
        helper.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChoosed(helper.cbChoose.isChecked());
                mCallBack.onItemChecked(item, helper.cbChoose.isChecked());
            }
        });
        // Content width is the screen width minus 30dp, with 15dp margins on each side; if
        // dip2px(30) gives 90, a 1080-pixel screen yields a 990-pixel block.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth - DataUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DataUtils.dip2px(mContext, 15), 0, DataUtils.dip2px(mContext, 15), 0);
        helper.rlContent.setLayoutParams(layoutParams);
        // Collects, in key order, the values that are neither null nor the empty string;
        // Feature.OrderedField keeps the JSON's own key order so that values map to ext1..ext3 in
        // sequence. Any failure, including a null extend JSON, is swallowed and keeps whatever was
        // collected so far.
        List<String> extend = new ArrayList<String>();
        try {
            JSONObject object = JSONObject.parseObject(item.getExtendJson(), Feature.OrderedField);
            Set set = object.keySet();
            for (Object o : set) {
                String key = (String) o;
                if (object.get(key) != null && !"".equals(object.get(key))) {
                    extend.add(String.valueOf(object.get(key)));
                }
            }

        } catch (Exception e) {
        }

        // Module id "semas_ad", in any letter case, switches to the second container and loads the
        // picture into the big image view.
        if("semas_ad".equalsIgnoreCase(item.getModuleId())){
            helper.contentFirstLL.setVisibility(View.GONE);
            helper.getContentSecondLL.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithToken(mContext, item.getPicUrl(), helper.ivBigContent);
        }else {
            helper.contentFirstLL.setVisibility(View.VISIBLE);
            helper.getContentSecondLL.setVisibility(View.GONE);
        }
        // A null detail shows the alternate title and hides the content text.
        if (item.getMsgDetail() == null) {
            helper.tvTitle.setVisibility(View.GONE);
            helper.tvTitle2.setVisibility(View.VISIBLE);
            helper.tvContent.setVisibility(View.GONE);
        } else {
            helper.tvTitle.setVisibility(View.VISIBLE);
            helper.tvTitle2.setVisibility(View.GONE);
            helper.tvContent.setVisibility(View.VISIBLE);
        }

        // This runs after the detail check on purpose, so a null title hides both title views
        // whatever the detail is.
        if (item.getMsgTitle() == null) {
            helper.tvTitle.setVisibility(View.GONE);
            helper.tvTitle2.setVisibility(View.GONE);
        }

        // With no configured scale type, the view keeps the scale type from its layout.
        if (TlnphoneConfig.defaultDetailsImgScaleType != null){
            helper.ivContent.setScaleType(TlnphoneConfig.defaultDetailsImgScaleType);
        }
        if (item.getPicUrl() != null && !"".equals(item.getPicUrl())) {
            helper.ivContent.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithToken(mContext, item.getPicUrl(), helper.ivContent);
        } else {
            helper.ivContent.setVisibility(View.GONE);
        }

        // Only the first three values are shown; for example, five collected values fill ext1 to
        // ext3 with values 0, 1 and 2 and drop the other two.
        switch (extend.size()) {
            case 0:
                helper.tvExt1.setVisibility(View.GONE);
                helper.tvExt2.setVisibility(View.GONE);
                helper.tvExt3.setVisibility(View.GONE);
                break;
            case 1:
                helper.tvExt1.setVisibility(View.VISIBLE);
                helper.tvExt2.setVisibility(View.GONE);
                helper.tvExt3.setVisibility(View.GONE);
                helper.tvExt1.setText(String.valueOf(extend.get(0)));
                break;
            case 2:
                helper.tvExt1.setVisibility(View.VISIBLE);
                helper.tvExt2.setVisibility(View.VISIBLE);
                helper.tvExt3.setVisibility(View.GONE);
                helper.tvExt1.setText(String.valueOf(extend.get(0)));
                helper.tvExt2.setText(String.valueOf(extend.get(1)));
                break;
            default:
                helper.tvExt1.setVisibility(View.VISIBLE);
                helper.tvExt2.setVisibility(View.VISIBLE);
                helper.tvExt3.setVisibility(View.VISIBLE);
                helper.tvExt1.setText(String.valueOf(extend.get(0)));
                helper.tvExt2.setText(String.valueOf(extend.get(1)));
                helper.tvExt3.setText(String.valueOf(extend.get(2)));
                break;
        }

        // Both title views get the same text; the visibility set above decides which one appears.
        helper.tvTitle.setText(item.getMsgTitle());
        helper.tvTitle2.setText(item.getMsgTitle());

        // From version 1.2.0 on, the time is formatted from the ISO creation time and the server
        // time; older servers supply a ready-made string that is shown as is.
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_2_0()) {
            helper.tvTime.setText(TimeUtils.getTime(mContext, item.getMsgCreateTimeIso(), item.getServerTime(), UserInfo.getInstance().isIsoTimeOpen()));
        }else {
            helper.tvTime.setText(item.getMsgCreateTime());
        }
        helper.tvContent.setText(item.getMsgDetail());
        // A read flag of 0 shows the unread marker; any other value hides it.
        if (item.getReadFlag() == 0) {
            helper.ivIsRead.setVisibility(View.VISIBLE);
        } else {
            helper.ivIsRead.setVisibility(View.GONE);
        }
        // The type row is made visible again on every bind because the fallback below may have
        // hidden it on a recycled row.
        helper.rlType.setVisibility(View.VISIBLE);
        try {
            // The label resource name is lowercased "comId_moduleId", for example "ABC" and "Msg"
            // give "abc_msg". A missing resource gives id 0, and getString then throws, as does a
            // null id. Either case falls back to the module name or hides the type row.
            helper.tvType.setText(mContext.getString(getStringResource(item.getComId().toLowerCase()+"_"+item.getModuleId().toLowerCase())));
        } catch (Exception e) {
            if(item.getModuleName() !=null && !"".equals(item.getModuleName())){
                helper.tvType.setText(item.getModuleName());
            }else {
                helper.rlType.setVisibility(View.GONE);
            }
        }
        try {
            // Id 0 means neither a mipmap nor a drawable of that name exists, so the default icon
            // is used; exceptions fall back to it too.
            if(getResource(item.getComId().toLowerCase()+"_"+item.getModuleId().toLowerCase()) == 0){
                helper.ivType.setImageResource(R.mipmap.bbg_tlnphone_event_center_messageitem);
            }else {
                helper.ivType.setImageResource(getResource(item.getComId().toLowerCase()+"_"+item.getModuleId().toLowerCase()));
            }
        } catch (Exception e) {
            helper.ivType.setImageResource(R.mipmap.bbg_tlnphone_event_center_messageitem);
            Logger.e(TAG, "类别图片拼装失败");
        }
        // The details view is shown and its clicks go to the adapter's child-click listener only
        // on servers from 1.2.0 on with details not hidden by configuration.
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_2_0() && TlnphoneConfig.isHideTodoMsgDetails == false) {
            helper.tvDetails.setVisibility(View.VISIBLE);
            helper.addOnClickListener(helper.tvDetails.getId());
        }else {
            helper.tvDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for a mipmap first and then a drawable of the same name; returns 0 when neither
     * exists.
     */
    public int getResource(String name) {
        int resource = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
        if (resource != 0) {
            return resource;
        }
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }
    /**
     * Returns 0 when no string resource has this name.
     */
    public int getStringResource(String name) {
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }


}
