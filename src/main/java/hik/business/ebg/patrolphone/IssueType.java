/*
 * Three issue-handling steps, each carrying an int step code.
 */
package hik.business.ebg.patrolphone;

/**
 * 问题处理环节；type 为发给服务端的环节编号（引擎 V1_4_1 起由 IssueActivity 改为 0/3/5）
 */
public enum IssueType {
    REVIEW(1), RECTIFY(2), VERIFY(3);

    private int type;

    IssueType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The code lives on the single enum constant, so a call here changes it for every user in the
     * process.
     */
    public void setType(int type) {
        this.type = type;
    }
}
