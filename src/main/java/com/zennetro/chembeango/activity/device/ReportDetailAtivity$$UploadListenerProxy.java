/*
 * Forwards the failure, completion and running upload events for each UploadTask to a
 * ReportDetailAtivity. setListener stores that activity, and it must be called before any event
 * arrives, because every callback dereferences the stored field.
 */
package com.zennetro.chembeango.activity.device;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.UploadTask;

public final class ReportDetailAtivity$$UploadListenerProxy extends NormalTaskListener<UploadTask> {

  private ReportDetailAtivity obj;

  public ReportDetailAtivity$$UploadListenerProxy() {
  }

  @Override
  public void onTaskFail(UploadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override
  public void onTaskComplete(UploadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void onTaskRunning(UploadTask task) {
    obj.taskRunning(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (ReportDetailAtivity) obj;
  }
}
