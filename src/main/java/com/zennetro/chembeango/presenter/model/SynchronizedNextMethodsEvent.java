package com.zennetro.chembeango.presenter.model;

/**
 * 通知开始同步下一批方法
 */
public class SynchronizedNextMethodsEvent {
}
