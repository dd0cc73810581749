package hik.business.ebg.ccmphone.bean.response;

/**
 * Number of people present at one moment of the day.
 */
public class AttendanceTrend {
    /**
     * Used as is for the chart's x axis, one entry per moment.
     */
    private String time;
    /**
     * Becomes the matching value in the chart's data array.
     */
    private int amount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

}
