/*
 * Lists selected problem items (LevelBean) and lets the user edit each one's score with a
 * PatrolStepper. onCreateViewHolder and onBindViewHolder only forward to inflateViewHolder and
 * bindItem, using the context and getItem inherited from BaseCaptureAdapter. Each stepper change
 * writes the score back into the item itself, then tells the optional OnScoreChangeListener so the
 * owner can recompute from the items.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.utils.BaseCaptureAdapter;
import hik.business.ebg.patrolphone.widget.PatrolStepper;

public class PatrolProblemSelectedAdapter extends BaseCaptureAdapter {

    private boolean showStepper;

    /**
     * The cast holds because onCreateViewHolder only ever returns a VH.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VH) holder, position);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * showStepper is fixed for the adapter's lifetime and applies to every row.
     */
    PatrolProblemSelectedAdapter(Context context, boolean showStepper) {
        super(context);
        this.showStepper = showStepper;
    }

    private OnScoreChangeListener scoreListener;

    @NonNull
    public VH inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.patrolphone_patrolproblems_selected, parent, false);
        return new VH(view);
    }

    public void bindItem(@NonNull VH holder, int position) {
        // The inherited item is cast to LevelBean, so every element in the list must be one.
        final LevelBean item = (LevelBean) getItem(position);
        holder.tvProblemName.setText(item.getItemName());
        if (showStepper) {
            holder.stepper.setVisibility(View.VISIBLE);
        } else {
            holder.stepper.setVisibility(View.GONE);
        }
        // The lower bound is the item's full score made negative, so an item score of 5 or -5
        // gives a minimum of -5. The start value is the stored score's magnitude.
        holder.stepper.setMinStepperValue(-Math.abs(item.getItemScore()));
        holder.stepper.setNumber(Math.abs(item.getPatrolScore()));
        // A new listener is set on every bind, so a reused stepper writes only to the item now
        // shown in its row.
        holder.stepper.setNumberListener(new PatrolStepper.NumberListener() {
            @Override public void onNumberChanged(String value) {
                try {
                    // Only the magnitude is stored, so "-3" saves 3. Text that is not a number
                    // leaves the score unchanged and sends no notification.
                    int v = Math.abs(Integer.parseInt(value));
                    item.setPatrolScore(v);
                    if (scoreListener != null) {
                        scoreListener.onScoreChange();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Keep static class VH extends RecyclerView.ViewHolder {
        TextView tvProblemName;
        PatrolStepper stepper;

        VH(@NonNull View itemView) {
            super(itemView);
            tvProblemName = itemView.findViewById(R.id.tvName);
            stepper = itemView.findViewById(R.id.stepper);
        }
    }

    /**
     * Passing null stops change notifications; scores are still written to the items.
     */
    public void setScoreListener(OnScoreChangeListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public interface OnScoreChangeListener {
        void onScoreChange();
    }
}
