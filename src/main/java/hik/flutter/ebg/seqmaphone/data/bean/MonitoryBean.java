/*
 * Camera info from the camera list response with an added relType integer; @Keep stops code
 * shrinking from removing it.
 */
package hik.flutter.ebg.seqmaphone.data.bean;

import androidx.annotation.Keep;

import hik.business.ebg.video.bean.CameraInfo;

@Keep
public class MonitoryBean extends CameraInfo {

    private int relType;

    public int getRelType() {
        return relType;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

}
