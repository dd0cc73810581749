/*
 * Shows one pager page: a single LocalPicture in a zoomable PhotoView loaded by Glide, plus a play
 * overlay for videos that opens VideoPlayActivity. newInstance stores the picture, its zero-based
 * position and the list size in the arguments. onCreate reads them back, so they survive the
 * framework recreating the fragment. The view is inflated once and reused on later onCreateView
 * calls, and the Glide request is cleared in onDestroy.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;

/**
 * 图片内容的fragment
 *
 */

public class ImagePageFragment extends Fragment {

    public static ImagePageFragment newInstance(LocalPicture localImage, int position, int totalSize) {
        Bundle args = new Bundle();
        args.putParcelable("isms_file_argument_image_direct", localImage);
        args.putInt("isms_file_argument_image_index", position);
        args.putInt("isms_file_argument_image_total_size", totalSize);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private LocalPicture picture;
    /**
     * Position and list size as they were when ImagePagerAdapter built this page. The adapter
     * rebuilds its pages after list changes, which is how these get refreshed.
     */
    private int index;
    private int totalSize;
    private PhotoView photoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picture = getArguments().getParcelable("isms_file_argument_image_direct");
            index = getArguments().getInt("isms_file_argument_image_index", 0);
            totalSize = getArguments().getInt("isms_file_argument_image_total_size", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // A cached view may still sit in its old container, and a View with a parent cannot be
        // added to another, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // 创建View
        rootView = inflater.inflate(R.layout.filemanager_fragment_files_image, container, false);
        photoView = rootView.findViewById(R.id.photo_view);
        // 加载图片内容
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.isms_file_icon_files_image_loading)
                .priority(Priority.HIGH);
        // RESOURCE caches only the decoded image on disk, and a failed load shows the loading
        // icon. The load runs for every type, so videos also load getImagePath into the PhotoView
        // behind the overlay.
        Glide.with(photoView.getContext())
                .load(picture.getImagePath())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(photoView);
        final View imgVideoView = rootView.findViewById(R.id.img_video_view);
        // PICTURE hides the overlay but keeps its space (INVISIBLE); every other type shows the
        // overlay and turns off zoom.
        if (picture.getType() == LocalPicture.ImageType.PICTURE) {
            imgVideoView.setVisibility(View.INVISIBLE);
        } else {
            imgVideoView.setVisibility(View.VISIBLE);
            photoView.setZoomable(false);
            imgVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("isms_file_argument_local_image", picture);
                    // The index is sent one-based for display, e.g. position 0 sends 1.
                    intent.putExtra("isms_file_local_video_index_title", index + 1);
                    intent.putExtra("isms_file_local_file_total_size", totalSize);

                    // The scale-up starts from the overlay's centre at zero size, e.g. a 100x100
                    // overlay grows from (50, 50).
                    ActivityOptionsCompat ac = ActivityOptionsCompat.makeScaleUpAnimation(imgVideoView, imgVideoView
                            .getWidth() / 2, imgVideoView.getHeight() / 2, 0, 0);
                    startActivity(intent, ac.toBundle());
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoView is null if onCreateView never ran. Clearing the request stops any pending load
        // and releases its resource.
        if (photoView != null) {
            Glide.with(this).clear(photoView);
            photoView.setImageDrawable(null);
        }
    }
}
