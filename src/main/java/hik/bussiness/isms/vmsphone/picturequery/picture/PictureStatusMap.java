/*
 * Maps each Status constant's ordinal to a fixed switch case number, so code can branch on a
 * Status through an int switch.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture;

import hik.bussiness.isms.vmsphone.data.bean.Status;

public final class PictureStatusMap {
    // Status 枚举到 switch 分支序号的映射
    public static final int[] $SwitchMap$hik$bussiness$isms$vmsphone$data$bean$Status = new int[Status.values().length];

    static {
        // SUCCESS, FAILED and RUNNING become cases 1, 2 and 3. Any other constant's slot stays 0
        // and matches none of them.
        $SwitchMap$hik$bussiness$isms$vmsphone$data$bean$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$hik$bussiness$isms$vmsphone$data$bean$Status[Status.FAILED.ordinal()] = 2;
        $SwitchMap$hik$bussiness$isms$vmsphone$data$bean$Status[Status.RUNNING.ordinal()] = 3;
    }
}
