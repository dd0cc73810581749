/*
 * Request body that wraps a list of LogEntry under the data key; @Keep stops shrinking from
 * removing or renaming the class.
 */
package hik.business.bbg.publicbiz.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LogParameter {
    private List<LogEntry> data;

    public List<LogEntry> getData() {
        return data;
    }

    public void setData(List<LogEntry> data) {
        this.data = data;
    }
}
