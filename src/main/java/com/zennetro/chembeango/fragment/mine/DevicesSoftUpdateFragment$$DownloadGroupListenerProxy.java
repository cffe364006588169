/*
 * Aria task listener that passes a download group's running and completion events on to a
 * DevicesSoftUpdateFragment. setListener must bind the fragment first, because target stays null
 * until then and either callback would throw NullPointerException.
 */
package com.zennetro.chembeango.fragment.mine;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

@SuppressWarnings("ALL") public final class DevicesSoftUpdateFragment$$DownloadGroupListenerProxy
    extends NormalTaskListener<DownloadGroupTask> {
  private DevicesSoftUpdateFragment target;

  @Override public void onTaskComplete(DownloadGroupTask task) {
    target.taskComplete(task);
  }

  @Override public void onTaskRunning(DownloadGroupTask task) {
    target.running(task);
  }

  @Override
  public void setListener(Object obj) {
    this.target = (DevicesSoftUpdateFragment) obj;
  }
}
