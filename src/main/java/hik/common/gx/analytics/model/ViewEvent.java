package hik.common.gx.analytics.model;

import android.view.View;

import hik.common.gx.analytics.hook.listener.ViewHelper;
import hik.common.gx.analytics.util.TimeFormat;

/**
 * Category "3" record for a tapped view, built by two factories that differ only in the event
 * name. create fills in the time, the view's class name, the ViewHelper description of the view,
 * the event name and the class name of the view's context.
 */
public class ViewEvent extends EventRecord {
  private String eventName;
  private String contextClass;

  public ViewEvent() {
    setCategory("3");
  }

  public static ViewEvent forClick(View view) {
    return create(view, "onClick");
  }

  private static ViewEvent create(View view, String eventName) {
    // A null view yields null, and CsvWriter.write ignores null records.
    if (view == null) return null;

    ViewEvent event = new ViewEvent();
    event.setEventId(TimeFormat.formatNow());
    event.setAction(view.getClass().getName());
    event.setValue(ViewHelper.describe(view));
    event.setEventName(eventName);
    event.setContextClass(view.getContext().getClass().getName());
    return event;
  }

  public static ViewEvent forItemClick(View view) {
    return create(view, "onItemClick");
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public void setContextClass(String contextClass) {
    this.contextClass = contextClass;
  }

  public String toString() {
    // eventName and contextClass become columns seven and eight.
    return super.toString() + "," + nullToEmpty(eventName) + "," + nullToEmpty(contextClass);
  }
}
