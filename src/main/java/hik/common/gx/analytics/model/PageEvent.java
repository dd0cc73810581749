package hik.common.gx.analytics.model;

import hik.common.gx.analytics.Analytics;
import hik.common.gx.analytics.util.StringUtil;
import hik.common.gx.analytics.util.TimeFormat;

/**
 * Page-visit record with category "2", filled in steps by PageTracker. startPage stamps eventId
 * with the current time and sets action and value. stopPage stores its own time in pageTitle.
 * resumePage stamps extra and, when no start was recorded, falls back to that stop time for
 * eventId. Output adds pageTitle and previousPage as columns seven and eight.
 */
public class PageEvent extends EventRecord {
  public PageEvent() {
    setCategory("2");
  }

  private String pageTitle;
  private String previousPage;

  public void startPage(String action, String pageName) {
    // An empty action leaves the event unchanged.
    if (StringUtil.isEmpty(action)) return;
    setEventId(TimeFormat.formatNow());
    setAction(action);
    setValue(pageName);
  }

  public void stopPage(String pageTitle, String pageName) {
    if (StringUtil.isEmpty(pageTitle)) return;
    setPageTitle(TimeFormat.formatNow());
    setAction(pageTitle);
    setValue(pageName);
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public void resumePage(String action, String pageName) {
    if (StringUtil.isEmpty(action)) return;
    setExtra(TimeFormat.formatNow());
    // If only stopPage ran, eventId is still null here and takes the stop time kept in pageTitle.
    if (getEventId() == null) setEventId(getPageTitle());
  }

  public void reset() {
    // extra, category and previousPage are kept. extra is overwritten by the next resumePage.
    eventId = null;
    action = null;
    value = null;
    pageTitle = null;
  }

  public void capturePrevious() {
    // This always reads the Analytics shared page event, not this instance.
    previousPage = Analytics.getInstance().getPageEvent().getAction();
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  public String toString() {
    return super.toString() + "," + nullToEmpty(pageTitle) + "," + nullToEmpty(previousPage);
  }
}
