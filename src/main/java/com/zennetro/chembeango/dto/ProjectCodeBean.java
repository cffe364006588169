/*
 * Wraps a single int project code that reads 0 until set, accessed through one getter and one
 * setter.
 */
package com.zennetro.chembeango.dto;

/**
 * 工程管理员资质认证，提交资质的请求接口中ProjectCode字段的返回值
 */
public class ProjectCodeBean {

    private int projectCode;

    public int getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(int projectCode) {
        this.projectCode = projectCode;
    }
}
