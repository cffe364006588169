/*
 * Forwards Aria upload callbacks for failure, completion and progress to the matching methods of
 * the SeparationMethodsFragment given to setListener. setListener must run before any callback,
 * because every callback goes through that stored reference.
 */
package com.zennetro.chembeango.fragment.device;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.UploadTask;

/**
 * 任务状态回调代理
 */
public final class SeparationMethodsFragment$$UploadListenerProxy extends NormalTaskListener<UploadTask> {
  private SeparationMethodsFragment obj;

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
  public void setListener(Object _obj) {
    obj = (SeparationMethodsFragment) _obj;
  }
}
