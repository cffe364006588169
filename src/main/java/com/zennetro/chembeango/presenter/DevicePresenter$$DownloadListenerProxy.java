/*
 * Adapts Aria's NormalTaskListener to a DevicePresenter by forwarding each download-task callback,
 * and the exception passed to onTaskFail, to the presenter method with the matching role.
 */
package com.zennetro.chembeango.presenter;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DevicePresenter$$DownloadListenerProxy
    extends NormalTaskListener<DownloadTask> {
  private DevicePresenter obj;

  @Override public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task, e);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  /**
   * Must be called before any callback, or obj is null. Passing anything other than a
   * DevicePresenter throws ClassCastException.
   */
  @Override public void setListener(Object obj) {
    this.obj = (DevicePresenter) obj;
  }
}
