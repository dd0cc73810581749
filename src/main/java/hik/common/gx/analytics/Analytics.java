/*
 * Holds the process-wide analytics state in a lazily created singleton: the Context passed to
 * init, a single-thread executor and a shared PageEvent that other classes read back. init must
 * run first. Until it succeeds, the event ids that onEvent forwards to EventSender and the
 * fragments that trackFragment passes to FragmentTrackerRegistry are dropped, and getContext and
 * getExecutor return null.
 */
package hik.common.gx.analytics;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.common.gx.analytics.fragment.FragmentTrackerRegistry;
import hik.common.gx.analytics.model.ExtendedEvent;
import hik.common.gx.analytics.model.ItemEvent;
import hik.common.gx.analytics.model.PageEvent;
import hik.common.gx.analytics.model.SimpleEvent;
import hik.common.gx.analytics.sender.EventSender;
import hik.common.gx.analytics.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Analytics {
  private static volatile Analytics instance = null;

  /**
   * Stays false until init, and while false trackEvent and dispatchFragment drop every call.
   */
  private boolean           enabled        = false;
  private Context           context        = null;
  private SimpleEvent       simpleEvent    = null;
  private ItemEvent         extendedEvent    = null;
  private ExtendedEvent     valueEvent     = null;
  private PageEvent         pageEvent      = null;
  private ExecutorService   executor       = null;

  private Analytics() {
  }

  /**
   * Double-checked locking, where the volatile field makes a fully built instance visible to other
   * threads.
   */
  public static Analytics getInstance() {
    if (instance == null)
      synchronized (Analytics.class) {
        if (instance == null)
          instance = new Analytics();
      }
    return instance;
  }

  public static void init(Context context) {
    getInstance().initialize(context);
  }

  private void initialize(Context context) {
    // Once init has succeeded, later calls are ignored, so the first context and executor stay in
    // place. A null context leaves tracking off, so a later call can still enable it.
    if (enabled || context == null) return;

    this.context = context;
    // With a single worker thread, the CSV appends queued by CsvWriter run one at a time in the
    // order they were submitted.
    executor = Executors.newSingleThreadExecutor();
    enabled = true;
  }

  public static void trackFragment(Fragment fragment, String pageName) {
    getInstance().dispatchFragment(fragment, pageName);
  }

  private void trackEvent(String eventID) {
    if (enabled) {
      if (!StringUtil.isEmpty(eventID))
        EventSender.send(eventID);
    }
  }

  private void dispatchFragment(Fragment fragment, String pageName) {
    if (enabled && fragment != null) {
      FragmentTrackerRegistry.getInstance().track(fragment, pageName);
    }
  }

  //////////////////////////////////public methods//////////////////////////////////

  public static void onEvent(String eventID) {
    Analytics.getInstance().trackEvent(eventID);
  }

  public Context getContext() {
    return context;
  }

  public PageEvent getPageEvent() {
    // Created on the first call and then reused, so every caller that goes through here shares the
    // same PageEvent.
    if (pageEvent == null) pageEvent = new PageEvent();
    return pageEvent;
  }

  /**
   * Returns null until init has run.
   */
  public ExecutorService getExecutor() {
    return executor;
  }
}
