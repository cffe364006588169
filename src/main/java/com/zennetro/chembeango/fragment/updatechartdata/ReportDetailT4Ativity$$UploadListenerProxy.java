/*
 * Forwards Aria upload callbacks for failure, completion and progress to the ReportDetailT4Ativity
 * given to setListener. setListener must run first, because obj stays null until then and every
 * callback uses it.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.UploadTask;

public final class ReportDetailT4Ativity$$UploadListenerProxy extends NormalTaskListener<UploadTask> {
  private ReportDetailT4Ativity obj;

  @Override public void onTaskFail(UploadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override public void onTaskComplete(UploadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskRunning(UploadTask task) {
    obj.taskRunning(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = (ReportDetailT4Ativity) obj;
  }
}
