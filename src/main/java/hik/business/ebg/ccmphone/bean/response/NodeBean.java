/*
 * Represents one node of a selectable tree, with flags for root, leaf and unit, its id and name,
 * and the id of the top-level node. It implements Parcelable: writeToParcel and the Parcel
 * constructor move six fields in the same fixed order, and CREATOR rebuilds instances from that
 * stream. The selection flag is not part of the parcel, so a node rebuilt from a parcel always
 * starts unselected.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NodeBean implements Parcelable {
    /**
     * The Android framework looks up this static field by name to recreate NodeBean objects and
     * arrays from a Parcel.
     */
    public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
        @Override
        public NodeBean createFromParcel(Parcel in) {
            return new NodeBean(in);
        }

        @Override
        public NodeBean[] newArray(int size) {
            return new NodeBean[size];
        }
    };
    /**
     * 是否选中
     */
    private boolean isSelect = false;
    /**
     * 是否是单位
     */
    public  boolean isUnit;
    /**
     * 是否是根节点
     */
    private boolean rootNode = false;
    /**
     * 是否是叶子节点
     */
    private boolean isLeafNode;
    /**
     * nodeId
     */
    private String  nodeId;
    /**
     * 节点名
     */
    private String  nodeName;

    /**
     * 默认的最高层级，即最顶层节点
     */
    private String rootId;

    public NodeBean() {
    }

    /**
     * Reads in the order isLeafNode, nodeId, nodeName, rootNode, isUnit, rootId, treating any
     * nonzero byte as true; changing this order without changing writeToParcel shifts every
     * following field onto the wrong value.
     */
    protected NodeBean(Parcel in) {
        isLeafNode = in.readByte() != 0;
        nodeId = in.readString();
        nodeName = in.readString();
        rootNode = in.readByte() != 0;
        isUnit = in.readByte() != 0;
        rootId = in.readString();
    }

    /**
     * Sets only the id and name; all four flags stay false and rootId stays null.
     */
    public NodeBean(String id, String name) {
        setNodeId(id);
        setNodeName(name);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isUnit() {
        return isUnit;
    }

    public void setUnit(boolean unit) {
        isUnit = unit;
    }

    public boolean isRootNode() {
        return rootNode;
    }

    public void setRootNode(boolean rootNode) {
        this.rootNode = rootNode;
    }

    public boolean isLeafNode() {
        return isLeafNode;
    }

    public void setLeafNode(boolean leafNode) {
        isLeafNode = leafNode;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    @Override
    public String toString() {
        return "NodeBean{" +
                "isLeafNode=" + isLeafNode +
                ", nodeId='" + nodeId + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", rootNode=" + rootNode +
                ", isUnit=" + isUnit +
                ", rootId='" + rootId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, to match the readByte checks in the Parcel
        // constructor.
        dest.writeByte((byte) (isLeafNode ? 1 : 0));
        dest.writeString(nodeId);
        dest.writeString(nodeName);
        dest.writeByte((byte) (rootNode ? 1 : 0));
        dest.writeByte((byte) (isUnit ? 1 : 0));
        dest.writeString(rootId);
    }
}
