/*
 * Extends BaseDeviceRequest with a package-private GradientList of gradient rows, the same row
 * type used across the separation messages.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class UpdateGradientRequest extends BaseDeviceRequest {

    /**
     * Line : 1
     * Time : 0.0
     * PercentA : 15.0
     * PercentB : 85.0
     * CV : 0.00
     * Measure : CV
     * Flow : 1.0
     * Type : 0
     */

    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList;

    /**
     * Despite their names, getGradientListBeans and setGradientListBeans read and write the field
     * GradientList, whose name matches the sample key.
     */
    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientListBeans() {
        return GradientList;
    }

    public void setGradientListBeans(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {
        GradientList = gradientListBeans;
    }
}
