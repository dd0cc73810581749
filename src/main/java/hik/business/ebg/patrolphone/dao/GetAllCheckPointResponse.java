/*
 * Room entity and serializable value object for one row of the allCheckPoint table, carrying a
 * regionId key plus bindId, binCode and binNfc strings through plain getters and setters.
 */
package hik.business.ebg.patrolphone.dao;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Keep
@Entity(tableName = "allCheckPoint")
public class GetAllCheckPointResponse implements Serializable {

    /**
     * Primary key that may not be null; the table declares it TEXT NOT NULL, so inserting an
     * entity without it fails.
     */
    @NonNull
    @PrimaryKey
    private String regionId;
    private String bindId;
    private String binCode;
    private String binNfc;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getBinCode() {
        return binCode;
    }

    public void setBinCode(String binCode) {
        this.binCode = binCode;
    }

    public String getBinNfc() {
        return binNfc;
    }

    public void setBinNfc(String binNfc) {
        this.binNfc = binNfc;
    }
}
