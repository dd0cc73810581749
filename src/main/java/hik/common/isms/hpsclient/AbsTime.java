/*
 * Mutable absolute time split into year, month, day, hour, minute and second, which HPSClient's
 * playbackByTime and randomPlayByAbs take as range start and end. All six fields start at 0 and
 * setters accept any int, so nothing here rejects a month of 13.
 */
package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 绝对时间结构体
 */
@Keep
public class AbsTime {

  /**
   * Fields keep a dw prefix that the accessors drop, and toString prints the prefixed names.
   */
  private int dwYear = 0;
  private int dwMonth = 0;
  private int dwDay = 0;
  private int dwHour = 0;
  private int dwMinute = 0;
  private int dwSecond = 0;

  public AbsTime() {
  }

  public int getYear() {
    return dwYear;
  }

  public void setYear(int dwYear) {
    this.dwYear = dwYear;
  }

  public int getMonth() {
    return dwMonth;
  }

  public void setMonth(int dwMonth) {
    this.dwMonth = dwMonth;
  }

  public int getDay() {
    return dwDay;
  }

  public void setDay(int dwDay) {
    this.dwDay = dwDay;
  }

  public int getHour() {
    return dwHour;
  }

  public void setHour(int dwHour) {
    this.dwHour = dwHour;
  }

  public int getMinute() {
    return dwMinute;
  }

  public void setMinute(int dwMinute) {
    this.dwMinute = dwMinute;
  }

  public int getSecond() {
    return dwSecond;
  }

  public void setSecond(int dwSecond) {
    this.dwSecond = dwSecond;
  }

  /**
   * A default instance prints AbsTime{dwYear=0, dwMonth=0, ...} with all six values at 0.
   */
  @Override
  public String toString() {
    return "AbsTime{" +
            "dwYear=" + dwYear +
            ", dwMonth=" + dwMonth +
            ", dwDay=" + dwDay +
            ", dwHour=" + dwHour +
            ", dwMinute=" + dwMinute +
            ", dwSecond=" + dwSecond +
            '}';
  }
}
