/*
 * Shows the chosen patrol items, each with a name, a delete button and either a score stepper or a
 * nested list of its selected problem leaves. An adapter-wide mode set through setViewType picks
 * the row layout when holders are created and picks the row contents when they are bound. Changing
 * a score writes the absolute value back into the LevelBean and tells the ScoreChangeListener.
 * Score changes from the nested lists are passed to the same listener. Deleting removes the row
 * from the base adapter's items, refreshes the list and then reports the removed bean to the
 * ItemDeleteListener.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.utils.BaseCaptureAdapter;
import hik.business.ebg.patrolphone.widget.PatrolStepper;

public class EditablePatrolItemAdpter extends BaseCaptureAdapter {

    /**
     * A single listener serves every delete button. The row is found from the position stored in
     * the view's tag during binding.
     */
    private View.OnClickListener deleteClickListener = this::onDeleteClick;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * This is an adapter-wide mode, not RecyclerView's per-item view type. createItemViewHolder
     * ignores its viewType argument and reads this field, so set it before any holders are
     * created.
     */
    private int viewType;

    private ItemDeleteListener itemDeleteListener;

    private ScoreChangeListener scoreListener;
    private boolean editable;

    public EditablePatrolItemAdpter(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    /**
     * Called after the item has already been removed and the list refreshed.
     */
    public interface ItemDeleteListener {
        void onItemDelete(LevelBean bean);
    }

    public void setListener(ItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public interface ScoreChangeListener {
        void onScoreChanged();
    }

    public void setScoreListener(ScoreChangeListener listener) {
        this.scoreListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mode 4 inflates the card layout and fixes its width at 90% of the screen width. For
        // example, a screen 1080 px wide gives (int) (1080 * 0.9) = 972 px. Every other mode uses
        // the second layout at its own size.
        if (this.viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_patrolitems_selected_editable, parent, false);
            // Inflating with the parent but without attaching gives the view layout params, which
            // are copied here so that only the width changes.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getLayoutParams());
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            layoutParams.width = (int) (width * 0.9);
            view.setLayoutParams(layoutParams);
            return new ItemViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_patrolitems_selected_editable_1, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindItemViewHolder(viewHolder, position);
    }

    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        final LevelBean item = (LevelBean) getItem(position);
        holder.tvItemName.setText(item.getItemName());

        // The position is written again on every bind, so the shared delete listener always reads
        // the row's current position.
        holder.ivDel.setTag(position);
        holder.ivDel.setOnClickListener(deleteClickListener);

        // The lower limit is the negative magnitude of the item score, and the shown value is the
        // magnitude of the patrol score. For example, an item score of 5 gives a minimum of -5.
        holder.stepper.setMinStepperValue(-Math.abs(item.getItemScore()));
        holder.stepper.setNumber(Math.abs(item.getPatrolScore()));
        // A new listener is attached on each bind so that it writes to this row's bean and not to
        // a bean from an earlier use of the holder.
        holder.stepper.setNumberListener(new PatrolStepper.NumberListener() {
            @Override
            public void onNumberChanged(String number) {
                try {
                    // Only the magnitude is stored: a stepper text of "-3" saves 3. Text that is
                    // not a number is logged, and nothing is saved or reported.
                    int value = Math.abs(Integer.parseInt(number));
                    item.setPatrolScore(value);
                    if (scoreListener != null) {
                        scoreListener.onScoreChanged();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Modes 2 and 3 show only the stepper. All other modes show the nested list of leaves.
        if (viewType == 3 || viewType == 2) {
            holder.stepper.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            // Not every layout has the spacer views, hence the null checks. The left spacer shows
            // only on the first row, and the right spacer only on the last row of the base
            // adapter's items.
            if (holder.itemView.findViewById(R.id.view_left) != null)
                if (position == 0) {
                    holder.itemView.findViewById(R.id.view_left).setVisibility(View.VISIBLE);

                } else {
                    holder.itemView.findViewById(R.id.view_left).setVisibility(View.GONE);
                }
            if (holder.itemView.findViewById(R.id.view_right) != null)
                if (position != items.size() - 1) {
                    holder.itemView.findViewById(R.id.view_right).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                }
            holder.stepper.setVisibility(View.GONE);
            // A fresh nested adapter is built on each bind and holds only the leaves marked
            // selected. Score changes in it are passed on through notifyScoreChanged.
            if (item.getLeafBean() != null && !item.getLeafBean().isEmpty()) {
                PatrolProblemSelectedAdapter patrolProblemSelectedAdapter = new PatrolProblemSelectedAdapter(context, editable);
                for (LevelBean levelBean : item.getLeafBean()) {
                    if (levelBean.isSelected()) {
                        patrolProblemSelectedAdapter.addSelected(levelBean);
                    }
                }
                holder.recyclerView.setAdapter(patrolProblemSelectedAdapter);
                patrolProblemSelectedAdapter.notifyDataSetChanged();
                patrolProblemSelectedAdapter.setScoreListener(() -> notifyScoreChanged());
            } else {
                // Clearing the adapter keeps a reused holder from showing the previous row's
                // leaves.
                holder.recyclerView.setAdapter(null);
            }
        }
        // This runs last and overrides the visibility set by the mode, so the editable flag alone
        // decides whether the stepper shows. For example, in mode 2 with editable false, the
        // stepper is hidden.
        holder.stepper.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when no score listener is set.
     */
    private void notifyScoreChanged(){
        if (scoreListener != null) {
            scoreListener.onScoreChanged();
        }
    }

    @Keep
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName;
        ImageView ivDel;
        PatrolStepper stepper;
        RecyclerView recyclerView;
        CardView cardView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            ivDel = itemView.findViewById(R.id.ivDel);
            stepper = itemView.findViewById(R.id.stepper);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The layout manager is set once per holder, and the nested adapter is swapped in at
            // bind time.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            cardView = itemView.findViewById(R.id.view_card);

        }
    }

    private void onDeleteClick(View v) {
        Integer index = (Integer) v.getTag();
        if (index != null) {
            // The bean is read before removal so that the listener gets the removed item. The full
            // refresh then binds the remaining rows again with their new positions in the tags.
            LevelBean removedLevelBean = (LevelBean) getItem(index);
            removeItem(index);
            notifyDataSetChanged();
            if (itemDeleteListener != null) {
                itemDeleteListener.onItemDelete(removedLevelBean);
            }
        }
    }

}
