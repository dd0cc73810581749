/*
 * Renders a list of MineItem rows in a RecyclerView. Each item's type field is used directly as
 * the view type and picks one of three layouts. onBindViewHolder then dispatches on the holder
 * class. Portal and module rows forward clicks to an AdapterView.OnItemClickListener with a null
 * parent and id 0. The user row has no click handling.
 */
package hik.business.bbg.appportal.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;

import java.util.ArrayList;
import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter {
    AdapterView.OnItemClickListener listener;
    Context context;
    private List<MineItem> mineList;
    protected LayoutInflater mInflater;


    public MineItemAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mineList = new ArrayList<>();
    }


    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list show
     * only after the next call. A null argument would make addAll throw.
     */
    public void updateView(List<MineItem> mineItems) {
        mineList.clear();
        mineList.addAll(mineItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type value is passed through unchanged, so 1, 2 and anything else map to the
        // three holders created below.
        return mineList.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MineItem.TYPE_USER_INFO) {
            View view = mInflater.inflate(R.layout.bbg_appportal_mine_item_user_info, parent, false);
            return new UserViewHolder(view);
        }

        if (viewType == MineItem.TYPE_PORTAL_ITEM) {
            View view = mInflater.inflate(R.layout.bbg_appportal_mine_item_me, parent, false);
            return new ItemPortalViewHolder(view);
        }

        //模块的内容
        RelativeLayout layout;
        // Every view type other than 1 or 2, including the default 0, gets the module layout. That
        // layout's root must be a RelativeLayout for the cast to hold.
        layout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.bbg_appportal_item_mine_menu, parent, false);
        return new ItemModuleViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemPortalViewHolder) {
            onBindPortalItemViewHolder((ItemPortalViewHolder) holder, position);
        } else if (holder instanceof ItemModuleViewHolder) {
            onBindModuleItemViewHolder((ItemModuleViewHolder) holder, position);
        } else {
            // This cast relies on the only remaining holder class being UserViewHolder.
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.user_name.setText(mineList.get(position).userItem.userName);
            userViewHolder.address.setText(mineList.get(position).userItem.address);
            //头像样式为2时显示用户名首字
            if (GuideRes.mine.user_info.head_style == 2){
                // This reads the user name back from the view, so it must run after the setText
                // above. With any other head style the head views keep their layout state.
                userViewHolder.setFirstLetterString();
            }
        }
    }

    private void onBindModuleItemViewHolder(ItemModuleViewHolder holder, int position) {
        // pos is the holder's layout position at bind time. The click listener below captures it
        // and reports it when tapped.
        int pos = holder.getLayoutPosition();
        final View itemView = holder.itemView;


        //点击事件交给外面处理
        if (mineList.get(pos).moduleItem.view.getParent() != null) {
            // A view can only have one parent, and addView throws if it already has one. The old
            // parent is emptied completely, so any other children it held are removed too.
            ViewGroup lp = (ViewGroup) mineList.get(pos).moduleItem.view.getParent();
            if (lp != null) {
                lp.removeAllViews();
            }
        }
        RelativeLayout itemLayout = (RelativeLayout) holder.itemView;
        itemLayout.setGravity(Gravity.CENTER);
        // Views already in this recycled holder are removed first, so a rebound holder does not
        // keep earlier module views.
        itemLayout.removeAllViews();
        itemLayout.addView(mineList.get(pos).moduleItem.view);
        // Module rows report clicks the same way portal rows do: a null parent, the row view, the
        // captured position and id 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(null, itemView, pos, 0);

            }
        });
    }


    protected void onBindPortalItemViewHolder(ItemPortalViewHolder holder, int position) {
        int pos = holder.getLayoutPosition();
        final View itemView = holder.itemView;

        holder.item_text.setText(mineList.get(position).portalItem.item_text);
        holder.item_icon.setImageResource(mineList.get(pos).portalItem.iconResId);


        // Only the first item of each group shows the divider. Both branches are set because
        // recycled holders may carry the previous row's visibility.
        if (mineList.get(position).firstGroupItem) {
            holder.group_divider.setVisibility(View.VISIBLE);
        } else {
            holder.group_divider.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(null, itemView, pos, 0);

            }
        });
    }


    @Override
    public int getItemCount() {
        return mineList.size();
    }


    private class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_icon;
        private RelativeLayout head_text_layout;
        private TextView head_text;

        public TextView user_name;
        public TextView address;


        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            head_icon = itemView.findViewById(R.id.head_icon);
            head_text_layout = itemView.findViewById(R.id.head_text_layout);
            head_text = itemView.findViewById(R.id.head_text);
            user_name = itemView.findViewById(R.id.user_name);
            address = itemView.findViewById(R.id.address);
        }

        /**
         * This returns the first UTF-16 char of the string, and an empty string for null or empty
         * input.
         */
        public String getFirstLetterString(String oldString){
            if (oldString == null || oldString.isEmpty()){
                return "";
            }
            return oldString.substring(0, 1);
        }

        /**
         * The image avatar is set to INVISIBLE rather than GONE, so it keeps its space while the
         * text avatar shows in its place.
         */
        public void setFirstLetterString() {
            head_text_layout.setVisibility(View.VISIBLE);
            head_text.setText(getFirstLetterString(user_name.getText().toString()));
            head_icon.setVisibility(View.INVISIBLE);
        }
    }


    private class ItemPortalViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_icon;
        public TextView item_text;
        private ImageView item_right;
        public View group_divider;

        public ItemPortalViewHolder(@NonNull View itemView) {
            super(itemView);
            item_icon = itemView.findViewById(R.id.item_icon);
            item_right = itemView.findViewById(R.id.item_right);
            item_text = itemView.findViewById(R.id.item_text);
            group_divider = itemView.findViewById(R.id.group_divider);
        }
    }


    /**
     * This holder keeps no child references, because onBindModuleItemViewHolder replaces the whole
     * content of the item view on each bind.
     */
    private class ItemModuleViewHolder extends RecyclerView.ViewHolder {

        public ItemModuleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
