/*
 * Represents one tree node: code, name, path, a caller payload, leaf flag, level and a selectable
 * flag, plus checked and expanded state for the UI. writeToParcel and the parcel constructor keep
 * the same field order and leave checked and expanded out, so a node rebuilt from a parcel starts
 * unchecked and collapsed, like one made by copy(). The static canSelect and checkSelectable apply
 * the same rule against a ChildConfig; the second also reports why a node is refused.
 */
package hik.business.bbg.orgtree.main.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.ErrorCallback;

public class Node implements Parcelable {
    private String code;
    private String name;
    private String path;
    /**
     * Payload supplied by the caller; copy() passes the same reference to the new node instead of
     * duplicating it.
     */
    private Parcelable data;
    /**
     * 是否是叶子节点，即无下级
     */
    private boolean leaf;
    /**
     * 节点层级
     */
    private int level;
    /**
     * 是否可选择，默认为true
     */
    private boolean selectable = true;
    /**
     * 是否选中
     * <p>此字段不参与parcel序列化。</p>
     */
    private boolean checked;
    /**
     * 是否已展开
     * <p>此字段不参与parcel序列化。</p>
     */
    private boolean expanded;

    /**
     * Reads fields in the order writeToParcel writes them; checked and expanded are not read and
     * stay false.
     */
    protected Node(Parcel in) {
        code = in.readString();
        name = in.readString();
        path = in.readString();
        // Uses this class's loader to read the caller payload so application classes can be found.
        data = in.readParcelable(Node.class.getClassLoader());
        leaf = in.readByte() != 0;
        level = in.readInt();
        selectable = in.readByte() != 0;
    }

    /**
     * Sets only data; code, name and path start null, leaf is false, level is 0 and selectable is
     * true.
     */
    public Node(Parcelable data) {
        this.data = data;
    }

    /**
     * A node qualifies when it is selectable and is either a leaf or in a list whose ChildConfig
     * is not searchable. For example, a selectable non-leaf node gives false with searchable true
     * and true with searchable false.
     */
    public static boolean canSelect(@NonNull Node node,
                                    @NonNull ListConfig.ChildConfig childConfig) {
        return node.isSelectable() && (node.isLeaf() || !childConfig.isSearchable());
    }

    /**
     * Applies the canSelect rule step by step and reports the first failure through callback with
     * code 105 or 106 and a message from resources. A node that is both unselectable and non-leaf
     * produces only 105.
     */
    public static boolean checkSelectable(@NonNull Context context, @NonNull Node node,
                                          @NonNull ListConfig.ChildConfig childConfig,
                                          @NonNull ErrorCallback callback) {
        if (!node.isSelectable()) {
            callback.onErrorMessage(105,
                    context.getString(R.string.bbg_orgtree_node_not_selectable));
            return false;
        }
        if (!node.isLeaf() && childConfig.isSearchable()) {
            callback.onErrorMessage(106,
                    context.getString(R.string.bbg_orgtree_leaf_node_not_selectable));
            return false;
        }
        return true;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Parcelable getData() {
        return data;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Restricted to the library group, so lint flags calls to this from code outside it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(path);
        // writeParcelable also accepts a null payload, which the constructor then reads back as
        // null.
        dest.writeParcelable(data, flags);
        dest.writeByte((byte) (leaf ? 1 : 0));
        dest.writeInt(level);
        dest.writeByte((byte) (selectable ? 1 : 0));
    }

    public static final Creator<Node> CREATOR = new Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel in) {
            return new Node(in);
        }

        @Override
        public Node[] newArray(int size) {
            return new Node[size];
        }
    };

    /**
     * Copies every parceled field but not checked or expanded, so the copy starts unchecked and
     * collapsed.
     */
    public Node copy() {
        Node node = new Node(data);
        node.setName(name);
        node.setCode(code);
        node.setPath(path);
        node.setLeaf(leaf);
        node.setLevel(level);
        node.setSelectable(selectable);
        return node;
    }
}
