/*
 * Carries one piece of a CBG method description: flags saying which kind of entry it is, plus the
 * matching section of a CBGmethondsResponse, title text, or RF and RT lists from the separation
 * models. Nothing in the class links a flag to its payload or keeps the flags exclusive, so
 * callers must set both consistently; unset references stay null, flags false and isFour 0.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class CBGMethodDetailItem {

    /**
     * Set through the setBaseInfo overload taking a BaseInfoBean; the boolean overload sets the
     * isbaseInfo flag instead.
     */
    private CBGmethondsResponse.BaseInfoBean baseInfo;

    /**
     * Stored as the caller's list reference; getSolventList returns that same list, so edits
     * through either side are shared.
     */
    private List<CBGmethondsResponse.SolventListBean> solventList;
    private CBGmethondsResponse.StartObjectsBean startObjects;

    /**
     * Kept independent of isTitle; setting one does not set or clear the other.
     */
    private String titleName;
    private boolean isTitle;
    private boolean isSampleInfoItem;
    private CBGmethondsResponse.SampleInfoBean sampleInfo;
    private boolean isStartObjects;

    /**
     * Exposed as isSampleAnalysis and setSampleAnalysis, whose names differ in case from this
     * field.
     */
    private boolean issampleAnalysis;
    private CBGmethondsResponse.SampleAnalysisBean sampleAnalysisBean;
    private boolean issolventList;
    private boolean isbaseInfo;

    private CBGmethondsResponse.AuthorBean author;
    /**
     * Read with getIsMethodInfo rather than an is-prefixed getter, unlike the other flags.
     */
    private boolean isMethodInfo;
    private CBGmethondsResponse.MethodInfoBean methodInfo;
    private List<CBGmethondsResponse.FlowRateListBean> flowRateList;
    private String chromatographic;
    /**
     * Element type comes from SeparationSetRequest, not CBGmethondsResponse, so these entries
     * reuse that request model's list bean.
     */
    private List<SeparationSetRequest.RFListBean> RF;
    /**
     * Typed by the nested HPLCInfoBean of SeparateMethodAllInput2Server, the same bean type that
     * model uses.
     */
    private List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RT;

    /**
     * 哪种方法模板
     */
    private int isFour;
    /**
     * 梯度初始化时判断
     */
    private boolean isGradientItem;

    /**
     * Accessors spell it GradienListBeanXX, matching this field rather than the bean type.
     */
    private CBGmethondsResponse.GradientListBeanXX gradienListBeanXX;

    /**
     * Separate from isGradientItem; either can be true alone.
     */
    private boolean gradientTitle;


    public void setBaseInfo(CBGmethondsResponse.BaseInfoBean baseInfoBean) {
        this.baseInfo = baseInfoBean;
    }




    public void setSolventList(List<CBGmethondsResponse.SolventListBean> solventListBean) {
        this.solventList = solventListBean;
    }

    /**
     * With a null argument Java picks this overload, since the boolean one cannot take null;
     * setStartObjects(true) goes to the flag overload below.
     */
    public void setStartObjects(CBGmethondsResponse.StartObjectsBean startObjects) {
        this.startObjects = startObjects;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isSampleInfoItem() {
        return isSampleInfoItem;
    }

    public void setSampleInfoItem(boolean sampleInfoItem) {
        isSampleInfoItem = sampleInfoItem;
    }

    public CBGmethondsResponse.SampleInfoBean getSampleInfo() {
        return sampleInfo;
    }

    public void setSampleInfo(CBGmethondsResponse.SampleInfoBean sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    public boolean isStartObjects() {
        return isStartObjects;
    }

    public void setStartObjects(boolean startObjects) {
        isStartObjects = startObjects;
    }

    public CBGmethondsResponse.StartObjectsBean getStartObjects() {
        return startObjects;
    }

    public boolean isSampleAnalysis() {
        return issampleAnalysis;
    }

    public void setSampleAnalysis(boolean sampleAnalysis) {
        issampleAnalysis = sampleAnalysis;
    }

    public CBGmethondsResponse.SampleAnalysisBean getSampleAnalysisBean() {
        return sampleAnalysisBean;
    }

    public void setSampleAnalysisBean(CBGmethondsResponse.SampleAnalysisBean sampleAnalysisBean) {
        this.sampleAnalysisBean = sampleAnalysisBean;
    }

    public boolean isSolventList() {
        return issolventList;
    }

    /**
     * Boolean overload of setSolventList: it sets only the flag, leaving the stored list as it
     * was.
     */
    public void setSolventList(boolean solventList) {
        issolventList = solventList;
    }

    public List<CBGmethondsResponse.SolventListBean> getSolventList() {
        return solventList;
    }




    public boolean isBaseInfo() {
        return isbaseInfo;
    }

    /**
     * Sets only isbaseInfo; the BaseInfoBean stays untouched.
     */
    public void setBaseInfo(boolean baseInfo) {
        isbaseInfo = baseInfo;
    }

    public CBGmethondsResponse.BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public CBGmethondsResponse.AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(CBGmethondsResponse.AuthorBean author) {
        this.author = author;
    }


    public void setIsMethodInfo(boolean isMethodInfo) {
        this.isMethodInfo = isMethodInfo;
    }

    public boolean getIsMethodInfo() {
        return isMethodInfo;
    }

    public void setMethodInfo(CBGmethondsResponse.MethodInfoBean methodInfo) {
        this.methodInfo = methodInfo;
    }

    public CBGmethondsResponse.MethodInfoBean getMethodInfo() {
        return methodInfo;
    }

    public void setFlowRateList(List<CBGmethondsResponse.FlowRateListBean> flowRateList) {
        this.flowRateList = flowRateList;
    }

    public List<CBGmethondsResponse.FlowRateListBean> getFlowRateList() {
        return flowRateList;
    }

    public void setChromatographic(String chromatographic) {
        this.chromatographic = chromatographic;
    }

    public String getChromatographic() {
        return chromatographic;
    }

    public void setRF(List<SeparationSetRequest.RFListBean> RF) {
        this.RF = RF;
    }

    public List<SeparationSetRequest.RFListBean> getRF() {
        return RF;
    }

    public void setRT(List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RT) {
        this.RT = RT;
    }

    public List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> getRT() {
        return RT;
    }

    /**
     * Any int is stored; nothing checks its range.
     */
    public void setIsFour(int isFour) {
        this.isFour = isFour;
    }

    public int getIsFour() {
        return isFour;
    }

    public void setIsGradientItem(boolean isGradientItem) {
        this.isGradientItem = isGradientItem;
    }

    public boolean getIsGradientItem() {
        return isGradientItem;
    }


    public void setGradienListBeanXX(CBGmethondsResponse.GradientListBeanXX gradienListBeanXX) {
        this.gradienListBeanXX = gradienListBeanXX;
    }

    public CBGmethondsResponse.GradientListBeanXX getGradienListBeanXX() {
        return gradienListBeanXX;
    }

    public boolean isGradientTitle() {
        return gradientTitle;
    }

    public void setGradientTitle(boolean gradientTitle) {
        this.gradientTitle = gradientTitle;
    }
}
