/*
 * Shows a list of cameras and plays the chosen one through the host AbstractEBGVideoActivity, live
 * or as a recording depending on the mode flag. The list may be filled before or after the view
 * exists: onViewCreated plays the first camera when the list is already filled, and setCameraList
 * plays it once the adapter exists and nothing has played yet. The selected index marks the
 * highlighted row and is -1 until a camera plays.
 */
package hik.business.ebg.video.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;

/**
 * The cameras a video screen was opened with. The first one plays when the list shows; a tap plays
 * another. Cameras play live or as recordings, as {@link #setPlaybackMode(boolean)} says.
 */
public class PlaybackCameraListFragment<T extends CameraInfo> extends Fragment {
    /**
     * The fragment's own list; setCameraList replaces its contents and does not keep the caller's
     * list.
     */
    private final ArrayList<T> cameraList = new ArrayList<>();
    /**
     * Defaults to true, so without a setPlaybackMode call every camera plays live.
     */
    private boolean realplay = true;
    /**
     * -1 means nothing has played yet; setCameraList autoplays only while it is -1.
     */
    private int selected = -1;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * @param realplay true: the cameras play live (the callers pass true in their real-play mode);
     *                 false: their recordings play back from each camera's play time.
     */
    public void setPlaybackMode(boolean realplay) {
        this.realplay = realplay;
    }

    public void setCameraList(ArrayList<T> cameras) {
        cameraList.clear();
        if (cameras != null) {
            cameraList.addAll(cameras);
        }
        // Before onViewCreated the adapter is null, so the cameras are only stored and
        // onViewCreated shows and plays them later.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.tv_camera_list_empty)
                        .setVisibility(cameraList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            // With an empty list play(0) returns early and selected stays -1, so the next
            // non-empty list still autoplays its first camera.
            if (selected < 0) {
                play(0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ebg_video_fragment_camera_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.rv_camera_list);
        View empty = view.findViewById(R.id.tv_camera_list_empty);
        // Reflects a list set before the view existed; setCameraList updates it afterwards.
        empty.setVisibility(cameraList.isEmpty() ? View.VISIBLE : View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ebg_video_item_camera, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView name = holder.itemView.findViewById(R.id.tv_camera_name);
                name.setText(cameraList.get(position).getCameraName());
                holder.itemView.setSelected(position == selected);
                // getAdapterPosition is read at click time, so the row plays the camera it shows
                // then; it can be NO_POSITION (-1), which play rejects.
                holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return cameraList.size();
            }
        };
        list.setAdapter(adapter);
        // Covers a list set before the view existed; a recreated view plays the first camera
        // again, whatever was selected before.
        if (!cameraList.isEmpty()) {
            play(0);
        }
    }

    private void play(int position) {
        // Out-of-range positions and hosts that are not AbstractEBGVideoActivity are ignored, so
        // the list can sit in another activity without crashing.
        if (position < 0 || position >= cameraList.size()
                || !(getActivity() instanceof AbstractEBGVideoActivity)) {
            return;
        }
        selected = position;
        // A full rebind, so the previously selected row and the new one both update their selected
        // state.
        adapter.notifyDataSetChanged();
        AbstractEBGVideoActivity activity = (AbstractEBGVideoActivity) getActivity();
        T camera = cameraList.get(position);
        // Live play takes any CameraInfo, while playback needs a PlaybackCameraInfo.
        if (realplay) {
            activity.playRealplay(camera);
        } else if (camera instanceof PlaybackCameraInfo) {
            activity.playPlayback((PlaybackCameraInfo) camera);
        } else {
            // A plain CameraInfo is wrapped in a new PlaybackCameraInfo on every play.
            PlaybackCameraInfo info = new PlaybackCameraInfo();
            info.copyFrom(camera);
            activity.playPlayback(info);
        }
    }
}
