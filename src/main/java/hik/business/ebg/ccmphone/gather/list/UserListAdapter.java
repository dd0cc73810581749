/*
 * Binds one row per person: name, work type, certificate number, an upload-state badge and a round
 * head image loaded with Glide. A batch-update mode, switched by setStartUpdate, shows each row's
 * checkbox and gather badge. In that mode a row becomes selectable only when a locally gathered
 * image is stored for that person in the "gather" SPUtils store under the person's uuid. Selection
 * lives in selectedList, which onBindView reads to restore each checkbox as rows are recycled.
 */
package hik.business.ebg.ccmphone.gather.list;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;

import java.util.ArrayList;
import java.util.List;

class UserListAdapter extends BaseRecyclerAdapter<UserDetailBean> {

    private boolean startUpdate;

    /**
     * Membership is tested with contains and remove, so it follows UserDetailBean's equals; adding
     * the same bean twice keeps two entries.
     */
    private List<UserDetailBean> selectedList;

    public UserListAdapter(Context context) {
        super(context);
        selectedList = new ArrayList<>();
    }

    /**
     * 开始批量更新
     *
     * @param startUpdate true 表示启动批量更新
     */
    public void setStartUpdate(boolean startUpdate) {
        // Rebinds every row so the checkbox, gather badge and background all switch with the mode.
        this.startUpdate = startUpdate;
        // 重置所有项的信息
        notifyDataSetChanged();
    }

    public boolean isStartUpdate() {
        return startUpdate;
    }

    /**
     * Unlike updateSelectedList, these two don't refresh any row, so the caller must notify the
     * adapter for the checkboxes to match.
     */
    public void addSelectedItem(UserDetailBean item) {
        selectedList.add(item);
    }

    public void removeSelectedItem(UserDetailBean item) {
        selectedList.remove(item);
    }

    /**
     * Toggles the item's membership and rebinds only that position.
     */
    public void updateSelectedList(UserDetailBean item, int position) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the selection.
     */
    public List<UserDetailBean> getSelectedList() {
        return selectedList;
    }

    public void clearAllSelectedItem() {
        selectedList.clear();
    }


    @Override
    public void onBindView(BaseViewHolder<UserDetailBean> holder, UserDetailBean userDetailBean, int position) {

        holder.setText(R.id.item_name, userDetailBean.getPersonName());
        holder.setText(R.id.item_work_type, userDetailBean.getWorkTypeName());
        holder.setText(R.id.item_identify, context.getString(R.string.ebg_ccmphone_identify_id, userDetailBean.getCertificateNo()));
        holder.setVisible(R.id.item_check_box, startUpdate);
        showFaceState(holder, userDetailBean.getFaceStatus());
        String httpFacePicture = userDetailBean.getFaceFullPhotoUrl();
        // A person counts as gathered when a non-empty image path is stored for its uuid in the
        // "gather" preferences. This decides whether the checkbox is enabled and which badge text
        // is shown.
        String gatherImg = SPUtils.getInstance("gather").getString(userDetailBean.getPersonUuid());
        boolean showGatherState = startUpdate;
        holder.setVisible(R.id.item_gather_state, showGatherState);
        boolean checked = !StringUtils.isEmpty(gatherImg);
        holder.setEnabled(R.id.item_check_box, checked);
        // Outside update mode every row is white; in update mode, rows without a gathered image
        // are greyed to show they can't be checked.
        boolean showBackground = !startUpdate || checked;
        holder.setBackgroundRes(R.id.ly_item, showBackground ? R.color.hui_white : R.color.hui_neutral_4);
        // With no server photo the badge reads gathered or not gathered; with a server photo it
        // reads changed or unchanged.
        if (StringUtils.isEmpty(httpFacePicture)) {
            holder.setText(R.id.item_gather_state, checked ? "已采集" : "未采集");
            holder.setBackgroundRes(R.id.item_gather_state, checked ? R.drawable.ebg_ccmphone_gathered_face_state : R.drawable.ebg_ccmphone_un_gather_face_state);
            holder.setTextColorRes(R.id.item_gather_state, checked ? R.color.ebg_ccmphone_face_state_gathered_color : R.color.ebg_ccmphone_face_state_un_gather_color);
        } else {
            holder.setText(R.id.item_gather_state, checked ? "已更改" : "未更改");
            holder.setBackgroundRes(R.id.item_gather_state, checked ? R.drawable.ebg_ccmphone_changed_face_state : R.drawable.ebg_ccmphone_un_change_face_state);
            holder.setTextColorRes(R.id.item_gather_state, checked ? R.color.ebg_ccmphone_face_state_changed_color : R.color.ebg_ccmphone_face_state_un_change_color);
        }
        ImageView imgHead = holder.findView(R.id.item_head);

        // 优先显示本地采集的图片
        String url = !StringUtils.isEmpty(gatherImg) ? gatherImg : httpFacePicture;
        Glide.with(context)
                .load(url)
                .circleCrop()
                .error(R.mipmap.ebg_ccmphone_user_list_default_icon)
                .placeholder(R.mipmap.ebg_ccmphone_user_list_default_icon)
                .into(imgHead);

        CheckBox checkBox = (CheckBox) holder.findView(R.id.item_check_box);
        // Checkbox state is set from selectedList on every bind because the view holder may have
        // been showing another person.
        checkBox.setChecked(selectedList.contains(userDetailBean));

    }

    /**
     * 显示人员上传状态
     *
     * @param holder 对应的ViewHolder
     * @param state  状态，0 代表未上传，1代表上传失败，2代表上传成功
     */
    private void showFaceState(BaseViewHolder<UserDetailBean> holder, int state) {
        // Values other than 0, 1 and 2 leave the badge as it was last bound.
        if (state == 0) {
            holder.setText(R.id.item_state, "未上传");
            holder.setTextColorRes(R.id.item_state, R.color.ebg_ccmphone_un_upload_state_color);
            holder.setBackgroundRes(R.id.item_state, R.drawable.ebg_ccmphone_un_upload_state_shape);
        } else if (state == 1) {
            holder.setText(R.id.item_state, "上传失败");
            holder.setTextColorRes(R.id.item_state, R.color.ebg_ccmphone_un_gather_state_color);
            holder.setBackgroundRes(R.id.item_state, R.drawable.ebg_ccmphone_un_gather_state_shape);
        } else if (state == 2) {
            holder.setText(R.id.item_state, "上传成功");
            holder.setTextColorRes(R.id.item_state, R.color.hui_brand);
            holder.setBackgroundRes(R.id.item_state, R.drawable.ebg_ccmphone_upload_success_state_shape);
        }
    }

    @Override
    public int bindItemView(int viewType) {
        return R.layout.ebg_ccmphone_user_list_item;
    }
}
