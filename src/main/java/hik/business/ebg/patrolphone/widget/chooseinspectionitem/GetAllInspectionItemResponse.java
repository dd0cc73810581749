package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

/**
 * 巡检项
 */
public class GetAllInspectionItemResponse {
    private String itemId;
    private String itemContent;
    private int level;
    private String parentItem;
    private String partrolItemsPath;
    private String path;
    private Object data;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentItem() {
        return parentItem;
    }

    public void setParentItem(String parentItem) {
        this.parentItem = parentItem;
    }

    public String getPartrolItemsPath() {
        return partrolItemsPath;
    }

    public void setPartrolItemsPath(String partrolItemsPath) {
        this.partrolItemsPath = partrolItemsPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
