/*
 * Carries one node's id, name, root id and three flags (leaf, root, unit) between Android
 * components by implementing Parcelable. writeToParcel and the protected Parcel constructor must
 * write and read the six fields in exactly the same order, and CREATOR is what the platform calls
 * to rebuild instances from a Parcel.
 */
package hik.business.ebg.ceqmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NodeBean implements Parcelable {


    private String nodeId;
    private String nodeName;
    private boolean isLeafNode;
    private boolean rootNode;
    /**
     * Public as well as reachable through isUnit/setUnit, so it can be changed without going
     * through the setter.
     */
    public boolean isUnit;
    private String rootId;
    public boolean isUnit() {
        return isUnit;
    }

    public void setUnit(boolean unit) {
        isUnit = unit;
    }

    public NodeBean() {
    }

    public NodeBean(String nodeId, String nodeName) {
        setNodeId(nodeId);
        setNodeName(nodeName);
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

    public void setNodeId(String cloudCode) {
        this.nodeId = cloudCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String cloudName) {
        this.nodeName = cloudName;
    }

    public String getRootId(){
        return rootId;
    }

    public void setRootId(String rootId){
        this.rootId = rootId;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 or 0; a new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeByte(this.isLeafNode ? (byte) 1 : (byte) 0);
        dest.writeString(this.nodeId);
        dest.writeString(this.nodeName);
        dest.writeByte(this.rootNode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnit ? (byte) 1 : (byte) 0);
        dest.writeString(this.rootId);
    }

    protected NodeBean(Parcel in) {
        // Any non-zero byte reads back as true.
        this.isLeafNode = in.readByte() != 0;
        this.nodeId = in.readString();
        this.nodeName = in.readString();
        this.rootNode = in.readByte() != 0;
        this.isUnit = in.readByte() != 0;
        this.rootId = in.readString();
    }

    public static final Parcelable.Creator<NodeBean> CREATOR = new Parcelable.Creator<NodeBean>() {
        @Override
        public NodeBean createFromParcel(Parcel source) {
            return new NodeBean(source);
        }

        @Override
        public NodeBean[] newArray(int size) {
            return new NodeBean[size];
        }
    };
}
