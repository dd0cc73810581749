/*
 * Describes one node of a selectable tree, with its id, name, root id and leaf, root, unit and
 * checked flags. It can be passed between Android components as a Parcelable. The protected Parcel
 * constructor must read fields in the same order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor.
 */
package hik.business.ebg.hmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NodeBean implements Parcelable {
    private boolean isLeafNode;    //是否是叶子节点
    private String  nodeId;        //节点id
    private String  nodeName;      //节点名称
    private boolean rootNode = false;       //是否是根节点
    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR always starts unchecked.
     */
    private boolean isSelect = false;       //是否勾选
    /**
     * Public as well as reachable through isUnit and setUnit, so it can be changed without the
     * setter.
     */
    public  boolean isUnit;        //是否是单位
    private String  rootId;        //根节点id

    public NodeBean() {
    }

    public NodeBean(String nodeId, String nodeName) {
        setNodeId(nodeId);
        setNodeName(nodeName);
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

    /**
     * Reads in exactly the order writeToParcel writes: leaf, id, name, root, unit, root id. Each
     * boolean comes back from a single byte, and any non-zero byte means true.
     */
    protected NodeBean(Parcel in) {
        isLeafNode = in.readByte() != 0;
        nodeId = in.readString();
        nodeName = in.readString();
        rootNode = in.readByte() != 0;
        isUnit = in.readByte() != 0;
        rootId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isLeafNode ? 1 : 0));
        dest.writeString(nodeId);
        dest.writeString(nodeName);
        dest.writeByte((byte) (rootNode ? 1 : 0));
        dest.writeByte((byte) (isUnit ? 1 : 0));
        dest.writeString(rootId);
    }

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


}
