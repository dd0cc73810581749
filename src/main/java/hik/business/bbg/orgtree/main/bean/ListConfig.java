/*
 * Holds the settings for one list level of the organization tree: title texts, single or multiple
 * selection, a search box, a close option, a selection limit and a shadow padding, plus one
 * ChildConfig describing how the nodes in that list behave. Several ListConfig setters write
 * straight into that ChildConfig, so the same values can be set from either object. ChildConfig
 * can be written to and rebuilt from a Parcel. ListConfig itself is not Parcelable, so its click
 * listener and other fields live only in memory.
 */
package hik.business.bbg.orgtree.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * 组织树单个列表配置
 */
public class ListConfig {
    private String title;   // 标题
    /**
     * Kept as a plain reference and never serialized; it is null until setTitleCloseListener is
     * called.
     */
    private View.OnClickListener titleCloseListener;

    /**
     * 复选（true）/单选（false），默认为单选
     */
    private boolean multiSelect = false;
    /**
     * 展示搜索框
     */
    private boolean showSearch = false;
    /**
     * Defaults to false and changes only through setClosable.
     */
    private boolean closable = false;
    private String subtitle;   // 副标题
    private String footerText;   // 底部按钮文字

    /**
     * Created once with the object and final, so getChildConfig never returns null and every
     * delegating setter below changes this same instance.
     */
    private final ChildConfig childConfig = new ChildConfig();

    // 默认展示的视图节点位置
    private int defaultPosition = -1;

    /**
     * 上限
     */
    private int selectLimit;

    /**
     * 阴影区高度（像素），不大于0时使用默认高度
     */
    private int shadowPadding;

    /**
     * 默认展示的视图节点位置
     *
     * @return 位置
     */
    public int getDefaultPosition() {
        return defaultPosition;
    }

    /**
     * Static factory equivalent to the constructor. The result has single selection, no search
     * box, is not closable, has selectLimit and shadowPadding of 0, and has a ChildConfig with its
     * own defaults.
     */
    public static ListConfig create() {
        return new ListConfig();
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getTitleCloseListener() {
        return titleCloseListener;
    }

    public void setTitleCloseListener(View.OnClickListener titleCloseListener) {
        this.titleCloseListener = titleCloseListener;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Sets only this list's flag. The ChildConfig keeps its own multiSelect, changed through
     * setChildMultiSelect, and neither flag is synced to the other.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooterText() {
        return footerText;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    /**
     * 展示搜索框
     */
    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * Stored as given with no range check; it is 0 when never set.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getShadowPadding() {
        return shadowPadding;
    }

    /**
     * No clamping here, so zero or negative values are kept and left to the reader to handle.
     */
    public void setShadowPadding(int shadowPadding) {
        this.shadowPadding = shadowPadding;
    }

    /**
     * Like setAllowEmpty and setShowCheckbox below, this writes through to childConfig. Read these
     * three values back through getChildConfig(), since ListConfig has no getters of its own for
     * them.
     */
    public void setExpandable(boolean expandable) {
        getChildConfig().setExpandable(expandable);
    }

    public void setAllowEmpty(boolean allowEmpty) {
        getChildConfig().setAllowEmpty(allowEmpty);
    }

    public void setShowCheckbox(boolean showCheckbox) {
        getChildConfig().setShowCheckbox(showCheckbox);
    }

    /**
     * Reads the child config's multi-select flag, so setChildMultiSelect() is what
     * changes this result.
     */
    public boolean isChildMultiSelect() {
        return getChildConfig().isMultiSelect();
    }

    public void setChildMultiSelect(boolean multiSelect) {
        getChildConfig().setMultiSelect(multiSelect);
    }

    /**
     * Returns the live instance rather than a copy, so changes made by the caller affect this
     * ListConfig.
     */
    @NonNull
    public ChildConfig getChildConfig() {
        return childConfig;
    }

    /**
     * 每个节点的配置
     */
    public static final class ChildConfig implements Parcelable {
        /**
         * Parcelable rebuilds instances through this CREATOR, which hands the parcel to the
         * protected constructor.
         */
        public static final Creator<ChildConfig> CREATOR = new Creator<ChildConfig>() {
            @Override
            public ChildConfig createFromParcel(Parcel in) {
                return new ChildConfig(in);
            }

            @Override
            public ChildConfig[] newArray(int size) {
                return new ChildConfig[size];
            }
        };
        /**
         * 是否显示复选框
         */
        private boolean showCheckbox;
        /**
         * 是否支持展开
         */
        private boolean expandable = true;
        /**
         * 允许没有下级
         */
        private boolean allowEmpty;
        /**
         * 对应的图标
         */
        @DrawableRes
        private int iconRes;
        /**
         * Drawable resource id, 0 when never assigned.
         */
        @DrawableRes
        private int emptyIconRes;
        private boolean multiSelect;
        private boolean visible = true; // 是否支持可见性设置
        private boolean searchable = false; // 是否支持搜索
        /**
         * 是否懒加载
         */
        private boolean lazyLoad = false;
        /**
         * 仅可选择叶子节点
         */
        private boolean leafOnly = true;
        /**
         * 分页大小，默认10
         */
        private int pageSize = 10;


        /**
         * Boxed, so it can hold null. That is why the parcel code moves it with
         * writeValue/readValue, which keep null, instead of a single byte.
         */
        private Boolean showAll = false;
        private boolean loadMore = true;
        /**
         * 标题图标
         */
        @DrawableRes
        private int titleIconRes;
        /**
         * 标题右侧图标
         */
        @DrawableRes
        private int rightIconRes;
        /**
         * 搜索框提示文字
         */
        private String hint;

        /**
         * Leaves the field defaults in place: expandable, visible, leafOnly and loadMore are true,
         * showAll is false, pageSize is 10, every other flag is false, every resource id is 0 and
         * hint is null.
         */
        public ChildConfig() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, each boolean as one byte
         * where any nonzero value means true. Moving a line on only one side shifts every later
         * field onto the wrong data.
         */
        protected ChildConfig(Parcel in) {
            showCheckbox = in.readByte() != 0;
            expandable = in.readByte() != 0;
            allowEmpty = in.readByte() != 0;
            iconRes = in.readInt();
            emptyIconRes = in.readInt();
            multiSelect = in.readByte() != 0;
            visible = in.readByte() != 0;
            searchable = in.readByte() != 0;
            lazyLoad = in.readByte() != 0;
            leafOnly = in.readByte() != 0;
            // readValue returns the Boolean written by writeValue, or null if null was written.
            showAll = (Boolean) in.readValue(Boolean.class.getClassLoader());
            loadMore = in.readByte() != 0;
            titleIconRes = in.readInt();
            rightIconRes = in.readInt();
            hint = in.readString();
        }

        public int getTitleIconRes() {
            return titleIconRes;
        }

        public int getRightIconRes() {
            return rightIconRes;
        }

        public boolean isShowCheckbox() {
            return showCheckbox;
        }

        public void setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
        }

        public boolean isExpandable() {
            return expandable;
        }

        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        public boolean isAllowEmpty() {
            return allowEmpty;
        }

        public void setAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        @DrawableRes
        public int getEmptyIconRes() {
            return emptyIconRes;
        }

        public boolean isMultiSelect() {
            return multiSelect;
        }

        public void setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isSearchable() {
            return searchable;
        }

        public boolean isLazyLoad() {
            return lazyLoad;
        }

        public boolean isLeafOnly() {
            return leafOnly;
        }

        public int getPageSize() {
            return pageSize;
        }

        public Boolean getShowAll() {
            return showAll;
        }

        public boolean isLoadMore() {
            return loadMore;
        }

        public String getHint() {
            return hint;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as single bytes, 1 for true and 0 for false, to match the
            // readByte() != 0 checks in the parcel constructor.
            dest.writeByte((byte) (showCheckbox ? 1 : 0));
            dest.writeByte((byte) (expandable ? 1 : 0));
            dest.writeByte((byte) (allowEmpty ? 1 : 0));
            dest.writeInt(iconRes);
            dest.writeInt(emptyIconRes);
            dest.writeByte((byte) (multiSelect ? 1 : 0));
            dest.writeByte((byte) (visible ? 1 : 0));
            dest.writeByte((byte) (searchable ? 1 : 0));
            dest.writeByte((byte) (lazyLoad ? 1 : 0));
            dest.writeByte((byte) (leafOnly ? 1 : 0));
            // writeValue records a type tag before the value, so a null showAll survives the round
            // trip.
            dest.writeValue(showAll);
            dest.writeByte((byte) (loadMore ? 1 : 0));
            dest.writeInt(titleIconRes);
            dest.writeInt(rightIconRes);
            dest.writeString(hint);
        }
    }
}
