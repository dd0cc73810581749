/*
 * A FrameLayout that wraps a grid RecyclerView of image paths shown either editable or read-only.
 * XML attributes read once in the constructor set the column count, the maximum image count, the
 * spacing, the mode and the add and delete icons. PickImageAdapter owns the path list and, while
 * editable, adds a trailing add cell when there are fewer paths than the maximum. Add, delete and
 * preview taps only reach the listener interfaces, so callers change the list themselves through
 * addImagePath and removeImageAt. Images load through a supplied ImageLoader, or through Glide
 * when none is set.
 */
package hik.common.ebg.imagepickview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ImagePickView extends FrameLayout {


    private RecyclerView  recyclerView;
    private PickImageAdapter adapter;

    /**
     * These are fallbacks for absent XML attributes; only the constructor passes them to the
     * layout manager and adapter, and nothing updates them afterwards.
     */
    private int   spanCount     = 4;
    private int   maxImageCount = 9;
    private int   gridSpace;
    private int   mode          = 0;


    /**
     * Value 1 makes the adapter read-only, dropping the add cell and the delete icons; any other
     * value keeps it editable.
     */
    public void setMode(int mode) {
        this.mode = mode;
        adapter.setReadOnly(this.mode == 1);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        adapter.setImageLoader(imageLoader);
    }

    public void setOnAddImageAction(@Nullable AddImageListener listener) {
        adapter.setAddListener(listener);
    }

    public void setOnDeleteImageAction(@Nullable DeleteImageListener listener) {
        adapter.setDeleteListener(listener);
    }

    public void setOnPreviewImageAction(@Nullable PreviewImageListener listener) {
        adapter.setPreviewListener(listener);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen; null or empty clears the grid.
     */
    public void setImagePaths(@Nullable List<String> imagePaths) {
        adapter.setImagePaths(imagePaths);
    }

    /**
     * 添加一张图片
     *
     * @param imagePath 图片路径
     */
    public void addImagePath(@Nullable String imagePath) {
        // Null or empty paths are ignored. The maximum is not checked, so more than maxImageCount
        // paths can be added, and the add cell then disappears.
        adapter.addPath(imagePath);
    }

    public void removeImageAt(int position) {
        // A tap on the delete icon only notifies DeleteImageListener, so this is the call that
        // actually drops a path; out-of-range positions are ignored.
        adapter.removePath(position);
    }

    public int getImageCount() {
        return adapter.getPathCount();
    }

    public List<String> getImagePaths() {
        // A copy is returned, so callers cannot change the adapter's list without the notify calls
        // that keep the grid in step.
        return new ArrayList<>(adapter.getPaths());
    }

    public ImagePickView(@NonNull Context context) {
        this(context, null);
    }

    public ImagePickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the field's current value: spanCount 4, maxImageCount 9,
        // mode 0 and gridSpace 0 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImagePickView, defStyleAttr, 0);
        spanCount = ta.getInteger(R.styleable.ImagePickView_ipv_span_count, spanCount);
        maxImageCount = ta.getInteger(R.styleable.ImagePickView_ipv_max_image_count, maxImageCount);
        gridSpace = ta.getDimensionPixelSize(R.styleable.ImagePickView_ipv_grid_space, gridSpace);
        mode = ta.getInt(R.styleable.ImagePickView_ipv_mode, mode);
        Drawable addImage = ta.getDrawable(R.styleable.ImagePickView_ipv_add_image_src);
        Drawable deleteIcon = ta.getDrawable(R.styleable.ImagePickView_ipv_delete_icon);
        ta.recycle();

        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter has to exist before setMode and the public setters run, because they all use
        // it.
        adapter = new PickImageAdapter(context, maxImageCount);
        adapter.setAddDrawable(addImage);
        adapter.setDeleteDrawable(deleteIcon);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(gridSpace));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Applied last so the adapter's read-only flag follows the attribute; the adapter starts
        // editable, so mode 1 triggers a full refresh here.
        setMode(mode);
    }

    /**
     * Maps the path list to grid cells: one cell per path, plus a trailing add cell while editable
     * and under maxCount. Both cell kinds share one layout and holder type, so each bind resets
     * the visibility and click listeners for its kind.
     */
    static final class PickImageAdapter extends RecyclerView.Adapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOT = 1;

        private LayoutInflater  inflater;
        private final List<String>  paths;
        private final Context context;
        private final int      maxCount;
        private       boolean  readOnly;
        private       Drawable addDrawable;
        private       Drawable deleteDrawable;
        private ImageLoader        imageLoader;
        private PreviewImageListener previewListener;
        private AddImageListener    addListener;
        private DeleteImageListener deleteListener;

        public PickImageAdapter(Context context, int maxCount) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.maxCount = maxCount;
            this.paths = new ArrayList<>();
        }

        public void setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public void setReadOnly(boolean readOnly) {
            boolean changed = this.readOnly != readOnly;
            this.readOnly = readOnly;
            if (changed) {
                notifyDataSetChanged();
            }
        }

        public void setPreviewListener(PreviewImageListener previewListener) {
            this.previewListener = previewListener;
        }

        public void setAddListener(AddImageListener addListener) {
            this.addListener = addListener;
        }

        public void setDeleteListener(DeleteImageListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        public void setImagePaths(List<String> imagePaths) {
            paths.clear();
            if (imagePaths != null && !imagePaths.isEmpty()) {
                paths.addAll(imagePaths);
            }
            notifyDataSetChanged();
        }

        public void addPath(String imagePath) {
            if (!TextUtils.isEmpty(imagePath)) {
                paths.add(imagePath);
                notifyDataSetChanged();
            }
        }

        public void removePath(int position) {
            if (position >= 0 && position < paths.size()) {
                paths.remove(position);
                notifyItemRemoved(position);
                // Click lambdas capture the position at bind time, so every remaining cell is
                // rebound; otherwise cells after the removed one would report their old index.
                notifyItemRangeChanged(0, getItemCount());
            }
        }

        public int getPathCount() {
            return paths.size();
        }

        public List<String> getPaths() {
            // Returns the live list; ImagePickView copies it before handing it out.
            return paths;
        }

        @Override
        public int getItemViewType(int position) {
            if (readOnly) return TYPE_ITEM;
            int count = getItemCount();
            // Example with maxCount 9 while editable: 3 paths give a count of 4, so position 3 is
            // TYPE_FOOT and 0 to 2 are images; 9 paths give a count of 9 and no footer.
            if (position == count - 1 && paths.size() < count) {
                return TYPE_FOOT;
            }
            return TYPE_ITEM;
        }

        private final class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView deleteView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_pick_image);
                deleteView = itemView.findViewById(R.id.iv_delete_image);
            }
        }

        @NonNull
        public ImageViewHolder createImageViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so RecyclerView may reuse an add cell's holder for an image and
            // the other way round.
            return new ImageViewHolder(inflater.inflate(R.layout.image_pick_view_grid, parent, false));
        }

        public void bindImageViewHolder(@NonNull ImageViewHolder holder, int position) {
            // In read-only mode every position is an image because getItemCount adds no add cell;
            // the delete icon is hidden without a listener and a tap previews.
            if (readOnly) {
                RequestOptions requestOptions;
                String path = paths.get(position);
                holder.deleteView.setBackground(new ColorDrawable(Color.parseColor("#1F52525D")));
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.deleteView.setOnClickListener(null);
                holder.imageView.setOnClickListener(v -> onPreviewClick(position, path, v));
                if (imageLoader != null) {
                    imageLoader.loadImage(path, holder.imageView, position);
                } else {
                    // Without a custom loader, Glide shows a placeholder while loading and a
                    // no-picture image on error; the editable branch sets neither.
                    requestOptions = new RequestOptions()
                            .placeholder(R.drawable.ipv_ic_place_holder)
                            .error(R.mipmap.ipv_img_no_pictures);
                    Glide.with(context).load(path).apply(requestOptions).into(holder.imageView);
                }
            } else {
                holder.deleteView.setBackground(null);
                // When the XML supplied no icons, built-in ones are loaded once and kept in the
                // fields for later binds.
                if (addDrawable == null) {
                    addDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_184_sctp);
                }
                if (deleteDrawable == null) {
                    deleteDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_common_close_f);
                }
                int itemType = getItemViewType(position);
                if (itemType != TYPE_FOOT) {
                    String path = paths.get(position);
                    holder.deleteView.setImageDrawable(deleteDrawable);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    // At tap time the listener gets the index and the path then stored at that
                    // index; nothing is removed until removeImageAt is called.
                    holder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));
                    if (imageLoader != null) {
                        imageLoader.loadImage(path, holder.imageView, position);
                    } else {
                        // Both callbacks return false, so Glide still delivers the image or
                        // failure to the view; failures are also logged.
                        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e("ImagePickView", "onLoadFailed:  e = " + e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(holder.imageView);
                    }
                    holder.imageView.setOnClickListener(v -> onPreviewItemClick(position, path, v));
                } else {
                    // This holder may have shown an image before, so the delete icon and its
                    // listener are cleared before addDrawable is set.
                    holder.deleteView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setOnClickListener(null);
                    holder.imageView.setImageDrawable(addDrawable);
                    holder.imageView.setOnClickListener(v -> onAddClick(v));
                }
            }
        }

        /**
         * Read-only image taps arrive here; nothing happens while no preview listener is set.
         */
        private void onPreviewClick(int position, String path, View view) {
            if (previewListener != null) {
                previewListener.onPreviewImage(position, path);
            }
        }

        /**
         * Only reports the tap; no path is added until the caller calls addImagePath.
         */
        private void onAddClick(View view) {
            if (addListener != null) {
                addListener.onAddImage();
            }
        }

        private void onDeleteClick(int position, View view) {
            if (deleteListener != null) {
                deleteListener.onDeleteImage(position, paths.get(position));
            }
        }

        /**
         * Editable image taps arrive here with the same arguments as in read-only mode.
         */
        private void onPreviewItemClick(int position, String path, View view) {
            if (previewListener != null) {
                previewListener.onPreviewImage(position, path);
            }
        }

        @Override
        public int getItemCount() {
            int count = paths.size();
            // With maxCount 9 while editable, 0 paths give 1 cell (only the add cell), 8 paths
            // give 9 and 9 paths give 9; read-only shows exactly paths.size().
            if (!readOnly && count < maxCount) {
                count += 1;
            }
            return count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createImageViewHolder, so the cast to ImageViewHolder holds
            // for both view types.
            bindImageViewHolder((ImageViewHolder) holder, position);
        }

        public void setAddDrawable(Drawable addDrawable) {
            this.addDrawable = addDrawable;
        }

        public void setDeleteDrawable(Drawable deleteDrawable) {
            this.deleteDrawable = deleteDrawable;
        }
    }


    /**
     * Sets cell offsets of half the grid space, picked by a row and column computed from the
     * 1-based position. RecyclerView clears outRect before each call, so any side not set here
     * stays 0.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int spanCount;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else {
                // Only a GridLayoutManager supplies the span count; ImagePickView always installs
                // one.
                throw new RuntimeException("必须是GridLayoutManager才可以使用本类");
            }
            // With spanCount 4, layout position 0 becomes 1, giving spanIndex 1 and rowIndex 0;
            // position 3 becomes 4, giving spanIndex 0 and rowIndex 1.
            int itemPosition = parent.getChildLayoutPosition(view) + 1;
            int spanIndex = itemPosition % spanCount;
            int rowIndex = itemPosition / spanCount;
            // Halves the space and rounds half up: 15 px gives 8 px and 0 gives 0.
            int realSpace = (int) (space * 1.0F / 2F + 0.5F);
            // Integer division: 6 cells over 4 columns count as 1 row, so every cell gets
            // realSpace above and below; 10 cells count as 2 rows.
            int rowCount = parent.getAdapter().getItemCount() / spanCount;
            boolean hasOneRow = rowCount <= 1;
            if (hasOneRow) {
                outRect.top = realSpace;
                outRect.bottom = outRect.top;
            } else {
                // With 10 cells and 4 columns, positions 0 to 2 have rowIndex 0 and get only a
                // bottom offset, 3 to 6 get both and 7 to 9 (rowIndex 2) get only a top offset.
                final boolean lastRow = rowIndex == rowCount;
                boolean firstRow = rowIndex == 0;
                if (firstRow) {
                    outRect.bottom = realSpace;
                } else if (lastRow) {
                    outRect.top = realSpace;
                } else {
                    outRect.top = realSpace;
                    outRect.bottom = realSpace;
                }
            }
            // spanIndex is a remainder, so it runs from 0 to spanCount - 1; with 4 columns,
            // positions 3, 7 and so on get no horizontal offset and all others get realSpace on
            // both sides.
            final boolean firstColumn = spanIndex == 0;
            final boolean lastColumn = spanIndex == spanCount;
            if (firstColumn) {
                outRect.left = 0;
            } else if (lastColumn) {
                outRect.right = 0;
            } else {
                outRect.left = realSpace;
                outRect.right = realSpace;
            }
        }
    }

    /**
     * Receives the tapped cell's index and path in both modes.
     */
    public interface PreviewImageListener {
        void onPreviewImage(int position, @NonNull String path);
    }

    /**
     * Notified when a delete icon is tapped; the path stays in the grid until removeImageAt is
     * called.
     */
    public interface DeleteImageListener {
        void onDeleteImage(int position, @NonNull String path);
    }

    /**
     * Notified when the trailing add cell is tapped; that cell exists only while editable and
     * below the maximum.
     */
    public interface AddImageListener {
        void onAddImage();
    }

    /**
     * When set, it replaces Glide for every image cell in both modes; position is the cell's index
     * when it was bound.
     */
    public interface ImageLoader {
        void loadImage(@NonNull String path, @NonNull ImageView imageView, int position);
    }
}
