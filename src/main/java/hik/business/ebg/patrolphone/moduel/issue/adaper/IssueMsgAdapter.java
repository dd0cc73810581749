/*
 * Renders a timeline of process records, one row per TransactionFlowResponse: who acted, when, the
 * step label, a remark with a grey bracketed prefix, up to three thumbnails and an optional
 * extended form. The first row's check box is ticked and the last row hides its connector arrow,
 * and both are judged by the item's index in mData. Each bind builds a fresh IssueMsgItemAdapter
 * for the row's images, gives it the full list for the preview dialog and cuts its grid data to
 * three. Tapping the name opens the dialer through dialPhone.
 */
package hik.business.ebg.patrolphone.moduel.issue.adaper;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.widget.IssueMsgDetailsItemExtendFormView;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 过程记录详情适配器
 */
public class IssueMsgAdapter extends BaseQuickAdapter<TransactionFlowResponse, IssueMsgAdapter.IssueMsgViewHolder> {
    /**
     * Context for PatrolphonePhotoDialog; the other calls use the base adapter's mContext.
     */
    private FragmentActivity activity;

    public IssueMsgAdapter(FragmentActivity activity, int layoutResId, @Nullable List<TransactionFlowResponse> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(IssueMsgViewHolder helper, TransactionFlowResponse item) {
        bindItem(helper, item);
    }

    protected void bindItem(final IssueMsgViewHolder holder, final TransactionFlowResponse item) {
        // mData.indexOf matches by equals and returns the first match; the row at getItemCount() -
        // 1 loses the arrow, so the timeline line stops at the last record.
        if (mData.indexOf(item) == getItemCount() - 1) {
            holder.ivArrow.setVisibility(View.GONE);
        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
        boolean isChecked = mData.indexOf(item) == 0 ? true : false;
        // Only a null user name falls back to the modifier; an empty one is shown as is.
        holder.tvName.setText(item.getUserName() == null ? item.getModifier() : item.getUserName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null number shows the toast; an empty string is still handed to
                // dialPhone.
                if (item.getPhotoNo() != null) {
                    dialPhone(item.getPhotoNo());
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.patrolphone_phonenum_isnull));
                }

            }
        });
        if (item.getCreateTimeStamp() != null) {
            // Long.parseLong throws NumberFormatException on a non-numeric timestamp; only a null
            // timestamp falls back to the createTime text.
            holder.tvTime.setText(DateTimeUtils.formatDateTime(Long.parseLong(item.getCreateTimeStamp()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.tvTime.setText(item.getCreateTime());
        }
        // Set on every row, not only the first, because holders are reused.
        holder.cb.setChecked(isChecked);
        holder.tvType.setText(item.getStatusLabel());
        String content = item.getStatusLabel() + mContext.getString(R.string.patrolphone_remark);
        // displayText starts as "[label+remark]" and the remark is appended only when present.
        String displayText = "[" + content + "]";
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            displayText = displayText + item.getRemark();
            SpannableString spannableString = new SpannableString(displayText);
            // grey out the "[label]" prefix
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, content.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvContent.setText(spannableString);
        }

        String[] picUrl;
        List<String> list = new ArrayList<>();
        if (item.getPicUrl() != null && item.getPicUrl().length() > 0) {
            // Entries equal to "{}" are skipped; empty pieces between commas are kept, while split
            // drops trailing empty ones.
            picUrl = item.getPicUrl().split(",");
            if (picUrl.length >= 1) {
                for (int i = 0; i < picUrl.length; i++) {
                    if (!"{}".equals(picUrl[i])) {
                        list.add(picUrl[i]);
                    }

                }


            }


            holder.itemAdapter = new IssueMsgItemAdapter(R.layout.patrolphone_item_issuemsgitem, list);
            // keep every image for the preview, but only show the first three in the grid
            if (list.size() > 3) {
                holder.itemAdapter.setImages(list);
                // setImages already copied the full list, so this only shrinks the grid data: with
                // 5 URLs, indexes 4 and 3 are removed, the grid shows 3 cells and the preview
                // keeps 5.
                for (int i = list.size() - 1; i > 2; i--) {
                    list.remove(i);
                }
            }
            // A field holding only "{}" entries ends here with an empty list and hides the grid.
            if (list.size() > 0) {
                holder.rv.setVisibility(View.VISIBLE);
                holder.rv.setAdapter(holder.itemAdapter);
                holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        PatrolphonePhotoDialog patrolphonePhotoDialog = new PatrolphonePhotoDialog(activity);
                        // holder.itemAdapter is read at click time, so it is the adapter from the
                        // latest bind. The grid position maps straight to the preview page because
                        // the first three entries match in both lists.
                        patrolphonePhotoDialog.addPhotoGroup(holder.itemAdapter.getImages(), mContext.getString(R.string.patrolphone_check_pic));
                        patrolphonePhotoDialog.selectPage(position);

                        patrolphonePhotoDialog.show();

                    }
                });
            } else {
                holder.rv.setVisibility(View.GONE);
            }
        } else {
            holder.rv.setVisibility(View.GONE);
        }
        // When isOnLyOnce is false the form view is not touched.
        if (item.isOnLyOnce()) {
            holder.extendFormView.setData(item.getPageJson());
        }
    }

    public void dialPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        mContext.startActivity(intent);
    }

    @Keep
    public class IssueMsgViewHolder extends BaseViewHolder {
        private View vLine;
        private CheckBox cb;
        private LinearLayout llContent;
        private ImageView ivArrow;
        private TextView tvTime;
        private TextView tvType;
        private TextView tvName;
        private TextView tvContent;
        private IssueMsgItemAdapter itemAdapter;
        private IssueMsgDetailsItemExtendFormView extendFormView;
        private RecyclerView rv;

        public IssueMsgViewHolder(View view) {
            super(view);
            cb = view.findViewById(R.id.patrolphone_item_issuemsg_cb);
            vLine = view.findViewById(R.id.patrolphone_item_issuemsg_line_v);
            llContent = view.findViewById(R.id.patrolphone_item_issuemsg_ll);
            tvType = view.findViewById(R.id.patrolphone_item_issuemsg_step_name_tv);
            tvTime = view.findViewById(R.id.patrolphone_item_issuemsg_time_tv);
            tvName = view.findViewById(R.id.patrolphone_item_issuemsg_name_tv);
            tvContent = view.findViewById(R.id.patrolphone_item_issuemsg_content_tv);
            extendFormView = view.findViewById(R.id.patrolphone_item_issuemsg_extendform_ll);
            ivArrow = view.findViewById(R.id.patrolphone_item_issuemsg_line_iv);
            rv = view.findViewById(R.id.patrolphone_item_issuemsg_rv);
            // Three columns, matching the three-thumbnail cap in bindItem.
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
    }

}
