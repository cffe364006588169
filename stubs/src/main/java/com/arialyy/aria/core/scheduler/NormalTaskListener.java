// Stand-in for Aria's NormalTaskListener (the name the app's generated *ListenerProxy classes extend; the served
// me.laoyuyu.aria:core 3.8.16 names it AptNormalTaskListener and has the same callbacks).
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<T extends ITask> extends AptNormalTaskListener<T> {
}
