package hik.common.ebg.custom;

/**
 * Shared constants for the custom widgets.
 */
public interface CustomConstant {

  /**
   * item click interval
   */
  int CLICK_INTERVAL = 500;
}
