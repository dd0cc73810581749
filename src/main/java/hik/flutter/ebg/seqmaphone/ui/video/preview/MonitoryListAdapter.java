/*
 * Adapter for the monitor grid that also tracks which camera is playing. bindItem shows a camera's
 * name, its type text and a play marker. playCamera records the playing index code and camera, and
 * the marker appears on each row whose index code matches.
 */
package hik.flutter.ebg.seqmaphone.ui.video.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;
import hik.business.ebg.video.bean.CameraInfo;
import hik.flutter.ebg.seqmaphone.CameraTypeText;
import hik.flutter.ebg.seqmaphone.R;
import hik.flutter.ebg.seqmaphone.data.bean.MonitoryBean;

public class MonitoryListAdapter extends SuperAdapter<MonitoryBean> {


    public MonitoryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.seqmaphone_list_item_monitor;
    }

    @Override
    protected void bindItem(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull MonitoryBean item) {
        holder.setText2(R.id.item_video_monitory_name, item.getCameraName());
        holder.setText2(R.id.item_video_type_name, CameraTypeText.getText(item.getRelType()));
        // playingIndexCode starts as an empty string, so no row shows the marker until playCamera
        // is called.
        boolean isPlaying = TextUtils.equals(playingIndexCode, item.getIndexCode());
        holder.setVisibility2(R.id.item_video_play_state, isPlaying ? View.VISIBLE : View.GONE);

    }

    /**
     * The camera that is currently playing, or null before one has been chosen.
     */
    public CameraInfo getPlayingCamera() {
        return playingCamera;
    }

    private CameraInfo playingCamera;
    private String playingIndexCode = "";

    /**
     * 切换播放的目标监控
     */
    public void playCamera(String indexCode) {
        playingIndexCode = indexCode;
        // If no item matches, playingIndexCode still changes, but playingCamera keeps its old
        // value and the list is not redrawn.
        for (int i = 0; i < getItemCount(); i++) {
            // Each item is cast to CameraInfo to reach its playing flag, and the loop stops at the
            // first index-code match.
            CameraInfo cameraInfo = (CameraInfo) getItem(i);
            if (cameraInfo.getIndexCode().equals(indexCode)) {
                cameraInfo.setPlaying(true);
                // The previous camera's flag is cleared only when it is a different camera, so
                // replaying the same camera keeps its flag set.
                if (playingCamera != null && !playingCamera.getIndexCode().equals(indexCode)) {
                    playingCamera.setPlaying(null);
                }
                playingCamera = cameraInfo;
                notifyDataSetChanged();
                return;
            }
        }
    }

}
