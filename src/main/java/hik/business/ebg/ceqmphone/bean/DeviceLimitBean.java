/*
 * Holds one device's code and name together with a low and a high value for each of seven
 * readings: PM2.5, PM10, temperature, noise, humidity, wind and air. It is a plain container:
 * every field has a matching getter and setter, nothing is computed, and the setters store values
 * exactly as given without relating a pair's low value to its high one.
 */
package hik.business.ebg.ceqmphone.bean;

public class DeviceLimitBean {
    /**
     * Identifies the device these values belong to; deviceName is stored separately and never
     * derived from it.
     */
    private String deviceCode;
    private String deviceName;
    /**
     * Each bound is a boxed Double, so a value that was never set reads back as null rather than
     * 0.0, and callers comparing readings against these bounds must handle null first.
     */
    private Double pm25Low;
    private Double pm25High;
    private Double pm10Low;
    private Double pm10High;
    private Double temLow;
    private Double temHigh;
    private Double noiseLow;
    private Double noiseHigh;
    private Double humidityLow;
    private Double humidityHigh;
    private Double windLow;
    private Double windHigh;
    private Double airLow;
    private Double airHigh;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Getters return the stored reference, so an unset bound comes back as null and unboxing it
     * into a double throws NullPointerException.
     */
    public Double getPm25Low() {
        return pm25Low;
    }

    public void setPm25Low(Double pm25Low) {
        this.pm25Low = pm25Low;
    }

    public Double getPm25High() {
        return pm25High;
    }

    public void setPm25High(Double pm25High) {
        this.pm25High = pm25High;
    }

    public Double getPm10Low() {
        return pm10Low;
    }

    public void setPm10Low(Double pm10Low) {
        this.pm10Low = pm10Low;
    }

    public Double getPm10High() {
        return pm10High;
    }

    public void setPm10High(Double pm10High) {
        this.pm10High = pm10High;
    }

    public Double getTemLow() {
        return temLow;
    }

    public void setTemLow(Double temLow) {
        this.temLow = temLow;
    }

    public Double getTemHigh() {
        return temHigh;
    }

    public void setTemHigh(Double temHigh) {
        this.temHigh = temHigh;
    }

    public Double getNoiseLow() {
        return noiseLow;
    }

    public void setNoiseLow(Double noiseLow) {
        this.noiseLow = noiseLow;
    }

    public Double getNoiseHigh() {
        return noiseHigh;
    }

    public void setNoiseHigh(Double noiseHigh) {
        this.noiseHigh = noiseHigh;
    }

    public Double getHumidityLow() {
        return humidityLow;
    }

    public void setHumidityLow(Double humidityLow) {
        this.humidityLow = humidityLow;
    }

    public Double getHumidityHigh() {
        return humidityHigh;
    }

    public void setHumidityHigh(Double humidityHigh) {
        this.humidityHigh = humidityHigh;
    }

    public Double getWindLow() {
        return windLow;
    }

    public void setWindLow(Double windLow) {
        this.windLow = windLow;
    }

    public Double getWindHigh() {
        return windHigh;
    }

    public void setWindHigh(Double windHigh) {
        this.windHigh = windHigh;
    }

    public Double getAirLow() {
        return airLow;
    }

    public void setAirLow(Double airLow) {
        this.airLow = airLow;
    }

    public Double getAirHigh() {
        return airHigh;
    }

    public void setAirHigh(Double airHigh) {
        this.airHigh = airHigh;
    }
}
