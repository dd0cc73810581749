/*
 * Callback that receives the current on or off state of the time-difference switch.
 */
package hik.business.bbg.appportal.entry;

/**
 * 时间差开关回调
 */
public interface TimeDiffSwitchListener {
  void isTimeDiffSwitchOn(boolean timeDiffSwitch);
}
