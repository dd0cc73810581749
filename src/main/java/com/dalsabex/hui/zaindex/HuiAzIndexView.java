/*
 * Shows a vertical index strip built from a caller's mixed list of ImageType constants, integer
 * drawable ids, strings or item objects, which setDataList stores and converts into ListItem
 * objects for an AzIndexAdapter on a non-scrolling CustomRecyclerView. Before converting,
 * adjustItemSize shrinks the shared static item and text sizes so every entry fits the screen
 * height left under the title bar. A touch on the strip reports a position, and the view then
 * shows a pop bubble at the touch point with that entry's text or tinted icon, highlights the
 * entry and forwards the position to OnIndexTouchListener. Release or an out-of-range position
 * hides the bubble.
 */
package com.dalsabex.hui.zaindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.azindex.R;
import com.dalsabex.hui.zaindex.item.CollectionItem;
import com.dalsabex.hui.zaindex.item.HotItem;
import com.dalsabex.hui.zaindex.item.ImageItem;
import com.dalsabex.hui.zaindex.item.ListItem;
import com.dalsabex.hui.zaindex.item.LocationItem;
import com.dalsabex.hui.zaindex.item.SearchItem;
import com.dalsabex.hui.zaindex.item.TextItem;
import com.dalsabex.hui.zaindex.list.AzIndexAdapter;
import com.dalsabex.hui.zaindex.list.CustomLinearLayoutManager;
import com.dalsabex.hui.zaindex.list.CustomRecyclerView;
import com.dalsabex.hui.zaindex.list.ImageType;
import com.dalsabex.hui.zaindex.util.DensityUtils;
import com.dalsabex.hui.zaindex.util.ShapeUtils;
import com.dalsabex.huicommon.HuiCommonManager;

import java.util.ArrayList;
import java.util.List;

public class HuiAzIndexView extends LinearLayout {
    private CustomRecyclerView recyclerView;
    /**
     * Bubble shown while touching; showPopAt makes either selectItemText or selectImage visible
     * inside it, depending on the touched entry's type.
     */
    private View popView;
    private TextView selectItemText;
    private ImageView selectImage;
    /**
     * Shared by every instance because they are static; adjustItemSize restores the defaults
     * before shrinking them.
     */
    public static int textSize = 12;
    public static int itemSize = 16;


    public HuiAzIndexView(Context context) {
        this(context, null);
    }

    /**
     * Caller's raw objects as passed to setDataList; getDataList copies from here and
     * setTitleBarHeight counts them.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Items derived from dataList; unsupported objects are dropped, so this can be shorter than
     * dataList, and touch positions index this list, not dataList.
     */
    private List<ListItem> itemList = new ArrayList<>();

    /**
     * Title bar height in dp, set by setTitleBarHeight; 0 or less makes adjustItemSize use the
     * theme's action bar size.
     */
    private int titleBarHeight;

    public HuiAzIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiAzIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first because setRecyclerView configures the recyclerView that
        // initViews looks up.
        initViews();
        setRecyclerView(context);
    }

    /**
     * Restores the default itemSize and textSize, then shrinks them only when count items plus
     * one spare slot of 56 - itemSize dp
     * do not fit below the title bar. A count of zero or less changes nothing.
     */
    private void adjustItemSize(int count) {
        if (count > 0) {
            itemSize = 16;
            textSize = 12;
            // The spare slot is 56 - 16 = 40dp because itemSize was just reset; at density 2.0
            // this is 40 * 2 + 0.5 = 80.5, truncated to 80px.
            int minSize = (int) DensityUtils.dpToPx(getContext(),56 - itemSize);
            int minTotalSize = minSize + (int) DensityUtils.dpToPx(getContext(),count * itemSize);
            // Either the caller's dp height converted to px or the theme's action bar size in px;
            // a theme without that attribute yields 0 and falls to the 56dp default below.
            int titleBarSize = titleBarHeight > 0 ? (int) DensityUtils.dpToPx(getContext(), titleBarHeight) : DensityUtils.getActionBarSize(getContext());
            if (titleBarSize < 1) {
                titleBarSize = (int) DensityUtils.dpToPx(getContext(), 56);
            }
            // Screen height minus status bar and title bar, in px.
            float contentHeight = DensityUtils.getContentHeight(getContext()) - titleBarSize;
            if (minTotalSize > contentHeight) {
                // 空间不足时按可用高度缩小索引项和文字尺寸.
                itemSize = (int) DensityUtils.pxToDp(getContext(),(contentHeight - minSize) / count);
                // Keeps the default 12:16 text-to-item ratio with integer division, so 12dp items
                // get 12 * 12 / 16 = 9.
                textSize = itemSize * 12 / 16;
            }
        }
    }

    private AzIndexAdapter adapter;
    /**
     * 初始化RecyclerView.
     *
     * @param context Context 实例.
     */
    private void setRecyclerView(Context context) {
        // 设置垂直LinearLayoutManager作为列表的布局管理器.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setVerticalScrollEnabled(false); // 禁用纵向滚动.
        layoutManager.setHorizontalScrollEnabled(false); // 禁用横向滚动.

        // 初始化RecyclerView的适配器.
        adapter = new AzIndexAdapter();
        recyclerView.setAdapter(adapter);

        // 为RecyclerView设置触摸监听器.
        recyclerView.setOnLetterTouchListener(new CustomRecyclerView.LetterTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onLetterSelected(int position, float x, float y) {
                // Only positions inside itemList show the bubble; anything else, negatives
                // included, takes the release path.
                if (position >= 0 && position < itemList.size()) {
                    showPopAt(position, x, y);
                    // The bubble is updated before the highlight and the external callback; with
                    // no listener set, the bubble and highlight still happen.
                    adapter.setSelectedPosition(position);
                    if (onIndexTouchListener != null) {
                        onIndexTouchListener.onIndexTouch(position);
                    }
                } else {
                    onTouchReleased(); // 位置越界时隐藏pop.
                }
            }

            // INVISIBLE rather than GONE keeps the bubble in the layout, so showing it again only
            // changes its visibility and position.
            @Override
            public void onTouchReleased() {
                // 如果pop是可见的即隐藏它.
                popView.setVisibility(INVISIBLE);
            }
        });

    }

    private void showPopAt(int position, float x, float y) {
        // Callers check the position first; x and y are set directly as the bubble's X and Y
        // within its parent.
        ListItem listItem = itemList.get(position);
        popView.setVisibility(VISIBLE);
        popView.setX(x);
        popView.setY(y);
        // Every item class extends ListItem directly, so at most one branch of these checks runs;
        // an item of none of these types leaves the bubble's previous content showing.
        if (listItem instanceof SearchItem) {
            selectImage.setVisibility(VISIBLE);
            selectItemText.setVisibility(GONE);
            setPopImageViewBackground(listItem.getImageRes());
        }
        if (listItem instanceof LocationItem) {
            selectImage.setVisibility(VISIBLE);
            selectItemText.setVisibility(GONE);
            setPopImageViewBackground(listItem.getImageRes());
        } else if (listItem instanceof ImageItem) {
            selectImage.setVisibility(VISIBLE);
            selectItemText.setVisibility(GONE);
            setPopImageViewBackground(listItem.getImageRes());
        } else if (listItem instanceof CollectionItem) {
            selectImage.setVisibility(VISIBLE);
            selectItemText.setVisibility(GONE);
            setPopImageViewBackground(listItem.getImageRes());
        } else if (listItem instanceof HotItem) {
            selectImage.setVisibility(VISIBLE);
            selectItemText.setVisibility(GONE);
            setPopImageViewBackground(listItem.getImageRes());
        } else if (listItem instanceof TextItem) {
            selectImage.setVisibility(GONE);
            selectItemText.setVisibility(VISIBLE);
            selectItemText.setText(listItem.getText());
        }
    }

    private void setPopImageViewBackground(int resId) {
        // The theme's neutral3 string must be a color Color.parseColor accepts, otherwise it
        // throws IllegalArgumentException.
        int color = Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).
                getNeutral3());
        // tintDrawable returns null for a missing drawable, which clears the bubble's background.
        Drawable drawable = ShapeUtils.tintDrawable(getContext(), resId, color);
        selectImage.setBackground(drawable);
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        // 膨胀布局.
        View view = inflate(getContext(), R.layout.hui_az_index_list_layout, this);
        recyclerView = view.findViewById(R.id.list);
        // Must follow the recyclerView lookup, since setViewBackgroundColor paints the
        // recyclerView; the strip starts fully transparent.
        setViewBackgroundColor(Color.parseColor("#00000000"));
        // 获取pop视图的引用.
        popView = view.findViewById(R.id.pop_view);
        selectItemText = view.findViewById(R.id.select_item);
        // Uses the same neutral3 color as the icon tint so text and image entries look alike in
        // the bubble.
        selectItemText.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral3()));
        selectImage = view.findViewById(R.id.select_image);
    }

    /**
     * 设置视图的背景颜色.
     *
     * @param viewBackgroundColor Color for view's background.
     */
    public void setViewBackgroundColor(@ColorInt int viewBackgroundColor) {
        // Only the recyclerView is painted, not this LinearLayout or the bubble.
        recyclerView.setBackgroundColor(viewBackgroundColor);
    }

    /**
     * 设置自定义数据列表.
     *
     * @param dataList List 类型的数据.可以传入
     *                 {@link ImageType}、Integer 或 String.
     */
    public void setDataList(@NonNull List<Object> dataList) {
        // Sizes are computed from the full input count, including objects later dropped as
        // unsupported, and before the adapter receives the new items.
        adjustItemSize(dataList.size());
        this.dataList.clear();
        // Copies the references, so later changes to the caller's list do not reach this view.
        this.dataList.addAll(dataList);
        setLocalDataList(dataList);
    }

    /**
     * Rebuilds itemList from scratch, one item per supported object in input order; for example
     * [SEARCH, "A", "B"] gives a SearchItem and two TextItems at positions 0 to 2.
     */
    private void setLocalDataList(@NonNull List<Object> dataList) {
        itemList.clear();
        for (Object string : dataList) {
            if (string instanceof ImageType) {
                ImageType type = (ImageType) string;
                switch (type) {
                    // HOT becomes a CollectionItem carrying the hot icon, and COLLECTION below
                    // becomes an ImageItem carrying the fav icon.
                    case HOT:
                        itemList.add(new CollectionItem(R.mipmap.hui_ic_hot_pop));
                        break;
                    case COLLECTION:
                        itemList.add(new ImageItem(R.mipmap.hui_ic_fav_pop));
                        break;
                    case LOCATION:
                        itemList.add(new LocationItem(R.mipmap.hui_ic_loc_pop));
                        break;
                    case SEARCH:
                        itemList.add(new SearchItem(R.mipmap.hui_ic_search_pop));
                        break;
                    // Any other ImageType adds nothing.
                    default:
                        break;
                }
            } else if (string instanceof Integer) {
                // The Integer is stored as a drawable resource id and later shown as a tinted
                // icon.
                itemList.add(new HotItem((int) string));
            } else if (string instanceof String) {
                itemList.add(new TextItem((String) string));
            } else if (string instanceof CollectionItem) {
                // Item objects passed in are replaced by fresh ones with fixed icons; their own
                // imageRes is not used.
                itemList.add(new CollectionItem(R.mipmap.hui_ic_hot_pop));
            } else if (string instanceof SearchItem) {
                itemList.add(new SearchItem(R.mipmap.hui_ic_search_pop));
            } else if (string instanceof LocationItem) {
                itemList.add(new LocationItem(R.mipmap.hui_ic_loc_pop));
            } else if (string instanceof ImageItem) {
                itemList.add(new ImageItem(R.mipmap.hui_ic_fav_pop));
            }
        }
        // Objects of any other type were skipped above; the adapter receives this field itself,
        // which is cleared and refilled on each call.
        adapter.setItems(itemList);
    }

    /**
     * 获取当前数据列表的浅拷贝.
     *
     * @return List 类型的数据列表.
     *
     * @see List
     */
    public List<Object> getDataList() {
        // The copy holds the raw objects from setDataList, not the derived ListItems.
        return new ArrayList<>(dataList); // 返回当前数据列表的浅拷贝
    }



    /**
     * 索引被触摸时的监听器.
     */
    private OnIndexTouchListener onIndexTouchListener;


    /**
     * 设置索引被触摸时的监听器.
     *
     * @param onIndexTouchListener OnIndexTouchListener 类型的监听器实例.
     */
    public void setOnIndexTouchListener(OnIndexTouchListener onIndexTouchListener) {
        // Passing null stops the callbacks; touches still show the bubble and highlight.
        this.onIndexTouchListener = onIndexTouchListener;
    }

    public interface OnIndexTouchListener {
        void onIndexTouch(int index);
    }

    public void setSelectIndex(int index) {
        // The index follows itemList order and is passed to the adapter without a bounds check
        // here.
        adapter.setSelectedPosition(index);
    }

    public void setTitleBarHeight(int titleBarHeight) {
        // Recomputes the shared sizes from the stored list's count; it does not resend items to
        // the adapter.
        this.titleBarHeight = titleBarHeight;
        adjustItemSize(dataList.size());
    }
}
