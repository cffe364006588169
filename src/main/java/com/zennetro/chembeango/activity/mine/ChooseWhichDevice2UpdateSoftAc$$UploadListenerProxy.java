/*
 * Forwards Aria upload events to the device-update activity: failed tasks go to taskFails and
 * finished ones to taskComplete. setListener must store the activity before any event arrives.
 */
package com.zennetro.chembeango.activity.mine;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.UploadTask;

public final class ChooseWhichDevice2UpdateSoftAc$$UploadListenerProxy
        extends NormalTaskListener<UploadTask>  {

  private ChooseWhichDevice2UpdateSoftAc obj;

  @Override
  public void onTaskFail(UploadTask task, Exception e) {
    obj.taskFails(task);
  }

  @Override
  public void onTaskComplete(UploadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (ChooseWhichDevice2UpdateSoftAc) obj;
  }
}
