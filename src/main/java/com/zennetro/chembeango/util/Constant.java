package com.zennetro.chembeango.util;

/**
 * 全局常量
 */
public class Constant {
    /**
     * 当前登录用户的id：启动（DataUtils.init、BaseActivity.onCreate）时从偏好设置"userId"读取，登录时由CommonUtils保存
     */
    public static int UserId;
}
