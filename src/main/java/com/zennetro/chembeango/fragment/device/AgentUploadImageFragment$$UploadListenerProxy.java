/*
 * Forwards each Aria upload task event to the matching method of AgentUploadImageFragment, for
 * example onTaskRunning to running. setListener must receive the fragment before any event
 * arrives, since obj is null until then and every callback calls through it. The exception given
 * to onTaskFail is not passed on; only the task is.
 */
package com.zennetro.chembeango.fragment.device;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.UploadTask;

public final class AgentUploadImageFragment$$UploadListenerProxy extends NormalTaskListener<UploadTask> {
    /**
     * Set by setListener; the cast fails for any other target type.
     */
    private AgentUploadImageFragment obj ;

    @Override
    public void setListener(Object targetObject) {
        obj = (AgentUploadImageFragment) targetObject;
    }

    @Override
    public void onTaskFail(com.arialyy.aria.core.task.UploadTask task, java.lang.Exception e) {
        obj.taskFail(task);
    }

    @Override
    public void onTaskResume(com.arialyy.aria.core.task.UploadTask task) {
        obj.taskResume(task);
    }

    @Override
    public void onTaskComplete(com.arialyy.aria.core.task.UploadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void onTaskStart(com.arialyy.aria.core.task.UploadTask task) {
        obj.taskStart(task);
    }

    @Override
    public void onTaskCancel(com.arialyy.aria.core.task.UploadTask task) {
        obj.taskCancel(task);
    }

    @Override
    public void onTaskStop(com.arialyy.aria.core.task.UploadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onPre(com.arialyy.aria.core.task.UploadTask task) {
        obj.onPre(task);
    }

    @Override
    public void onTaskRunning(com.arialyy.aria.core.task.UploadTask task) {
        obj.running(task);
    }
}
