/*
 * Callback for loading home data, annotated to run on a worker thread rather than the UI thread.
 */
package hik.business.bbg.appportal.entry;

import androidx.annotation.WorkerThread;

public interface HomeLoadListener {
  @WorkerThread
  void SyncLoadData();
}
