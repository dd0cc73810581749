/*
 * Holds one device's latest readings as received: code, name, a time string, an integer status,
 * and for each measurement a value plus a Double status. Most readings are stored as strings, and
 * their getters turn them into Double on every call, returning null when the string is null and
 * 0.0 when it cannot be parsed. Air pressure is the exception: its value getter hands back the raw
 * string. It implements Serializable, so every field must stay serializable; all current ones are
 * strings, numbers or wrappers.
 */
package hik.business.ebg.ceqmphone.bean.response;

import java.io.Serializable;

public class DeviceInfoResponse implements Serializable {

    private String deviceCode;
    private String deviceName;
    private String deviceTime;
    /**
     * A primitive int, so a missing status reads as 0 rather than null.
     */
    private int status;
    private String pm25Value;
    private Double pm25Status;
    private String pm10Value;
    private Double pm10Status;
    private String noiseValue;
    private Double noiseStatus;
    private String temValue;
    private Double temStatus;
    private String humidityValue;
    private Double humidityStatus;
    private String windSpeedValue;//风速
    private Double windSpeedStatus;
    private String windDirection;//风向
    private String airPressureValue;
    private Double airPressureStatus;

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取PM2.5数值，防止出错
     */
    public Double getPm25Value() {
        // A missing string stays null so callers can tell an absent reading from zero; only text
        // that fails to parse becomes 0.0.
        if (null == pm25Value) {
            return null;
        }
        try {
            // Double.valueOf trims surrounding whitespace, so " 35.2 " gives 35.2, and it also
            // accepts forms such as "1e2" (100.0) or "NaN".
            return Double.valueOf(pm25Value);
        } catch (Exception exception) {
            // Unparsable text such as "--" returns 0.0, which cannot be told apart from a real
            // zero reading.
            return 0.0;
        }
    }

    public void setPm25Value(String pm25Value) {
        this.pm25Value = pm25Value;
    }

    public Double getPm25Status() {
        return pm25Status;
    }

    public void setPm25Status(Double pm25Status) {
        this.pm25Status = pm25Status;
    }

    /**
     * Same null and parse rules as getPm25Value; each call parses again and nothing is cached.
     */
    public Double getPm10Value() {
        if (null == pm10Value) {
            return null;
        }
        try {
            return Double.valueOf(pm10Value);
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public void setPm10Value(String pm10Value) {
        this.pm10Value = pm10Value;
    }

    public Double getPm10Status() {
        return pm10Status;
    }

    public void setPm10Status(Double pm10Status) {
        this.pm10Status = pm10Status;
    }

    public Double getNoiseValue() {
        if (null == noiseValue) {
            return null;
        }
        try {
            return Double.valueOf(noiseValue);
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public void setNoiseValue(String noiseValue) {
        this.noiseValue = noiseValue;
    }

    public Double getNoiseStatus() {
        return noiseStatus;
    }

    public void setNoiseStatus(Double noiseStatus) {
        this.noiseStatus = noiseStatus;
    }

    /**
     * Parsed like the other readings; a sign is accepted, so "-3.5" gives -3.5.
     */
    public Double getTemValue() {
        if (null == temValue) {
            return null;
        }
        try {
            return Double.valueOf(temValue);
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public void setTemValue(String temValue) {
        this.temValue = temValue;
    }

    public Double getTemStatus() {
        return temStatus;
    }

    public void setTemStatus(Double temStatus) {
        this.temStatus = temStatus;
    }

    public Double getHumidityValue() {
        if (null == humidityValue) {
            return null;
        }
        try {
            return Double.valueOf(humidityValue);
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public void setHumidityValue(String humidityValue) {
        this.humidityValue = humidityValue;
    }

    public Double getHumidityStatus() {
        return humidityStatus;
    }

    public void setHumidityStatus(Double humidityStatus) {
        this.humidityStatus = humidityStatus;
    }

    /**
     * Wind speed is parsed like the other readings, while windDirection below is kept as text.
     */
    public Double getWindSpeedValue() {
        if (null == windSpeedValue) {
            return null;
        }
        try {
            return Double.valueOf(windSpeedValue);
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public void setWindSpeedValue(String windSpeedValue) {
        this.windSpeedValue = windSpeedValue;
    }

    public Double getWindSpeedStatus() {
        return windSpeedStatus;
    }

    public void setWindSpeedStatus(Double windSpeedStatus) {
        this.windSpeedStatus = windSpeedStatus;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Returns the stored string unparsed, unlike the other value getters, so callers needing a
     * number must convert it themselves.
     */
    public String getAirPressureValue() {
        return airPressureValue;
    }

    public void setAirPressureValue(String airPressureValue) {
        this.airPressureValue = airPressureValue;
    }

    public Double getAirPressureStatus() {
        return airPressureStatus;
    }

    public void setAirPressureStatus(Double airPressureStatus) {
        this.airPressureStatus = airPressureStatus;
    }
}
