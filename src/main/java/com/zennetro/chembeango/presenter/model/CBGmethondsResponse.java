/*
 * Holds one method record as a tree of mutable value objects: a root with scalar fields, nested
 * static classes for grouped settings, and lists of row objects. Callers fill it through setters
 * and read it back through getters. Every setter stores the given reference and every getter
 * returns the stored reference without copying, so changing a list obtained from a getter changes
 * the list this object holds. Two getters also write: ColumnDetailBean.getCv and
 * GradientListBeanXX.getTime. No class declares a constructor, so each gets the default no-arg
 * one. Object fields start null and int fields start 0, except MethodInfoBean.method_type, which
 * starts as "0".
 */
package com.zennetro.chembeango.presenter.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Root of the tree. Each nested object and list stays null until its setter is called, so a caller
 * reading a branch such as getMethodInfo() or getGradientList() must handle null before going
 * deeper.
 */
public class CBGmethondsResponse {

    private String Chromatographic;
    private PurityResConfirmationBean purityResConfirmation;
    private AuthorBean author;
    private String remark;
    private SampleInfoBean SampleInfo;
    private MachineInfoBean MachineInfo;
    private EvaluateSetBean EvaluateSet;
    private SampleAnalysisBean sampleAnalysis;
    private MethodInfoBean MethodInfo;
    private SamplePrepareBean SamplePrepare;
    /**
     * Rows use StartObjectsBean, declared at the end of this class. The list may be null, empty or
     * hold duplicates, because nothing here checks it.
     */
    private List<StartObjectsBean> startObjects;
    private List<FlowRateListBean> FlowRateList;
    /**
     * GradientListBeanXX is its own type, separate from the gradient row classes nested under
     * HplcBean and HplcBeanX, even though all three have PercentA to PercentD, CV and a time
     * field. A row of one type cannot be put into a list of another, so copying between them must
     * go field by field.
     */
    private List<GradientListBeanXX> GradientList;
    /**
     * RFListBean is referenced without an import, so it must be a nested type of
     * SeparationSetRequest in this same package. Its fields are not defined here.
     */
    private List<SeparationSetRequest.RFListBean> RFList;
    private List<SolventListBean> SolventList;
    private BaseInfoBean baseInfo;

    /**
     * Reached only through setMethodId and getMethodId, not through a getId on the root. It is
     * separate from MethodInfoBean.id, which is an int, and nothing here keeps the two equal. It
     * reads 0 until setMethodId is called.
     */
    private long id;//外部添加存入


    /**
     * The element type is nested two levels deep inside SeparateMethodAllInput2Server, which also
     * resolves within this package. The field is declared after the other list fields, but Java
     * does not care about declaration order here.
     */
    private List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RTList;

    /**
     * Returns the held list itself, so adding or removing rows through the returned list changes
     * this object's contents.
     */
    public List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> getRTList() {
        return RTList;
    }

    public void setRTList(List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RTList) {
        this.RTList = RTList;
    }

    /**
     * The explicit initializer gives the same value Java would give an int field anyway, so a new
     * instance reads 0 before any setter runs.
     */
    private int IsFour=0;//是否为四合一页面  0代表默认一键合成三合一；1代表 合成的是四合一


    public int getIsFour() {
        return IsFour;
    }

    /**
     * Any int is accepted and stored as given, for example 2 or -1; nothing limits it to the two
     * values in the field comment. The parameter differs from the field only in its first letter's
     * case, and renaming it to IsFour would turn this line into a self-assignment that leaves the
     * field at 0.
     */
    public void setIsFour(int isFour) {
        IsFour = isFour;
    }

    /**
     * Returns null on a fresh object, because baseInfo has no initializer.
     */
    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getChromatographic() {
        return Chromatographic;
    }

    /**
     * This works without this. only because the parameter name is lowercase and the field name is
     * not. If both were spelled the same, the parameter would shadow the field.
     */
    public void setChromatographic(String chromatographic) {
        Chromatographic = chromatographic;
    }

    public PurityResConfirmationBean getPurityResConfirmation() {
        return purityResConfirmation;
    }

    public void setPurityResConfirmation(PurityResConfirmationBean purityResConfirmation) {
        this.purityResConfirmation = purityResConfirmation;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SampleInfoBean getSampleInfo() {
        return SampleInfo;
    }

    /**
     * The parameter has exactly the field's name, so this. is required. Without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setSampleInfo(SampleInfoBean SampleInfo) {
        this.SampleInfo = SampleInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return MachineInfo;
    }

    /**
     * Same shadowing as setSampleInfo: the parameter is named exactly like the field, so dropping
     * this. would silently leave MachineInfo unset.
     */
    public void setMachineInfo(MachineInfoBean MachineInfo) {
        this.MachineInfo = MachineInfo;
    }

    public EvaluateSetBean getEvaluateSet() {
        return EvaluateSet;
    }

    public void setEvaluateSet(EvaluateSetBean EvaluateSet) {
        this.EvaluateSet = EvaluateSet;
    }

    public SampleAnalysisBean getSampleAnalysis() {
        return sampleAnalysis;
    }

    public void setSampleAnalysis(SampleAnalysisBean sampleAnalysis) {
        this.sampleAnalysis = sampleAnalysis;
    }

    public MethodInfoBean getMethodInfo() {
        return MethodInfo;
    }

    public void setMethodInfo(MethodInfoBean MethodInfo) {
        this.MethodInfo = MethodInfo;
    }

    public SamplePrepareBean getSamplePrepare() {
        return SamplePrepare;
    }

    public void setSamplePrepare(SamplePrepareBean SamplePrepare) {
        this.SamplePrepare = SamplePrepare;
    }

    /**
     * Returns the stored reference, which is null until setStartObjects is called. No empty list
     * is substituted.
     */
    public List<StartObjectsBean> getStartObjects() {
        return startObjects;
    }

    public void setStartObjects(List<StartObjectsBean> startObjects) {
        this.startObjects = startObjects;
    }

    public List<FlowRateListBean> getFlowRateList() {
        return FlowRateList;
    }

    public void setFlowRateList(List<FlowRateListBean> FlowRateList) {
        this.FlowRateList = FlowRateList;
    }

    public List<GradientListBeanXX> getGradientList() {
        return GradientList;
    }

    public void setGradientList(List<GradientListBeanXX> GradientList) {
        this.GradientList = GradientList;
    }

    public List<SeparationSetRequest.RFListBean> getRFList() {
        return RFList;
    }

    public void setRFList(List<SeparationSetRequest.RFListBean> RFList) {
        this.RFList = RFList;
    }

    public List<SolventListBean> getSolventList() {
        return SolventList;
    }

    public void setSolventList(List<SolventListBean> SolventList) {
        this.SolventList = SolventList;
    }

    /**
     * The name says method but the target is the root's long id field. A long is taken, so values
     * beyond int range are kept intact here, unlike in MethodInfoBean.setId.
     */
    public void setMethodId(long id) {
        this.id = id;
    }
    /**
     * Returns 0 when setMethodId was never called, so 0 cannot tell an unset id from a real id of
     * 0.
     */
    public long getMethodId() {
        return this.id;
    }

    /**
     * Two independent values. validateState reads 0 until set, and version is kept as text with no
     * format check.
     */
    public static class BaseInfoBean {

        private int validateState;
        private String version;

        public int getValidateState() {
            return validateState;
        }

        public void setValidateState(int validateState) {
            this.validateState = validateState;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Holds an int type next to two optional branches, hplc and tlc. Nothing in this class ties
     * type to which branch is filled, so both may be null, both may be set, or they may disagree
     * with type.
     */
    public static class PurityResConfirmationBean {

        private HplcBean hplc;
        private TlcBean tlc;
        private int type;

        public TlcBean getTlc() {
            return tlc;
        }

        public void setTlc(TlcBean tlc) {
            this.tlc = tlc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public HplcBean getHplc() {
            return hplc;
        }

        public void setHplc(HplcBean hplc) {
            this.hplc = hplc;
        }

        /**
         * Column and gradient settings are grouped under one object. Every value except the nested
         * objects and lists is text, so "95" and "95.0" both pass through unchanged and any
         * parsing happens elsewhere.
         */
        public static class HplcBean {

            private FlashColumnBean flashColumn;
            private String hplcPic;
            private String targetPurity;
            private String targetSaveTime;
            /**
             * With List<?>, callers can read elements only as Object and cannot add non-null
             * elements through this reference. The element type is left unspecified here.
             */
            private List<?> flowPhase;
            private List<GradientListBean> gradientList;

            public String getTargetPurity() {
                return targetPurity;
            }

            public void setTargetPurity(String targetPurity) {
                this.targetPurity = targetPurity;
            }

            public String getTargetSaveTime() {
                return targetSaveTime;
            }

            public void setTargetSaveTime(String targetSaveTime) {
                this.targetSaveTime = targetSaveTime;
            }

            public FlashColumnBean getFlashColumn() {
                return flashColumn;
            }

            public void setFlashColumn(FlashColumnBean flashColumn) {
                this.flashColumn = flashColumn;
            }

            public String getHplcPic() {
                return hplcPic;
            }

            public void setHplcPic(String hplcPic) {
                this.hplcPic = hplcPic;
            }

            public List<?> getFlowPhase() {
                return flowPhase;
            }

            public void setFlowPhase(List<?> flowPhase) {
                this.flowPhase = flowPhase;
            }

            public List<GradientListBean> getGradientList() {
                return gradientList;
            }

            public void setGradientList(List<GradientListBean> gradientList) {
                this.gradientList = gradientList;
            }

            /**
             * Three text fields and one int type, which defaults to 0. Its getters are spread
             * through the class in a different order from the fields; the order has no effect on
             * behavior.
             */
            public static class FlashColumnBean {

                private String aperture;
                private String particleSize;
                private String spec;
                private int type;

                public String getAperture() {
                    return aperture;
                }

                public void setAperture(String aperture) {
                    this.aperture = aperture;
                }

                public String getParticleSize() {
                    return particleSize;
                }

                public void setParticleSize(String particleSize) {
                    this.particleSize = particleSize;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getSpec() {
                    return spec;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }
            }

            /**
             * One row of a gradient table, stored entirely as strings. The percent fields are not
             * checked for range and are not required to sum to anything, so a row with A="60" and
             * B="60" is stored as given.
             */
            public static class GradientListBean {

                /**
                 * Field names beginning with a capital letter are kept as they are. The getters
                 * and setters, such as getCV and getPercentB, do not follow the usual
                 * lowercase-field bean convention, so any tool that infers properties from method
                 * names sees the method names, not the field spelling.
                 */
                private String CV;
                private String PercentB;
                private String PercentA;
                private String time;
                private String PercentC;
                private String PercentD;

                public String getPercentC() {
                    return PercentC;
                }

                public void setPercentC(String percentC) {
                    PercentC = percentC;
                }

                public String getPercentD() {
                    return PercentD;
                }

                public void setPercentD(String percentD) {
                    PercentD = percentD;
                }

                public String getPercentA() {
                    return PercentA;
                }

                public void setPercentA(String percentA) {
                    PercentA = percentA;
                }

                public String getCV() {
                    return CV;
                }

                public void setCV(String CV) {
                    this.CV = CV;
                }

                public String getPercentB() {
                    return PercentB;
                }

                public void setPercentB(String PercentB) {
                    this.PercentB = PercentB;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        /**
         * The int field tlc has the same name as PurityResConfirmationBean's TlcBean field. So
         * getTlc() returns a TlcBean on the outer class but an int here, and a chained call like
         * getTlc().getTlc() yields the int.
         */
        public static class TlcBean {

            private int tlc;
            private String tlcPic;
            /**
             * The list reads null until setSolvents is called. Its rows are SolventsBean, declared
             * just below.
             */
            private List<SolventsBean> solvents;

            public int getTlc() {
                return tlc;
            }

            public void setTlc(int tlc) {
                this.tlc = tlc;
            }

            public String getTlcPic() {
                return tlcPic;
            }

            public void setTlcPic(String tlcPic) {
                this.tlcPic = tlcPic;
            }

            public List<SolventsBean> getSolvents() {
                return solvents;
            }

            public void setSolvents(List<SolventsBean> solvents) {
                this.solvents = solvents;
            }

            /**
             * A pair of strings, percent and solvent name. The percent is not parsed, so "10%" and
             * "10" are both stored unchanged.
             */
            public static class SolventsBean {
                private String Percent;
                private String Solvent;

                public String getPercent() {
                    return Percent;
                }

                public void setPercent(String percent) {
                    Percent = percent;
                }

                public String getSolvent() {
                    return Solvent;
                }

                public void setSolvent(String solvent) {
                    Solvent = solvent;
                }
            }
        }
    }

    /**
     * Three text fields with no format check; for example, email is not validated as an address.
     */
    public static class AuthorBean {

        private String email;
        private String organization;
        private String username;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Seven text fields plus a wildcard list. The accessors for TargetSmiles come before the
     * field's declaration, which is legal because Java methods can refer to fields declared later
     * in the class.
     */
    public static class SampleInfoBean {

        private String CAS;
        private String Project;
        private String TargetMolfiles;
        private String TargetName;
        private String TargetPic;
        private String TargetStructure;

        public String getTargetSmiles() {
            return TargetSmiles;
        }

        public void setTargetSmiles(String targetSmiles) {
            TargetSmiles = targetSmiles;
        }

        private String TargetSmiles;//	目标中间体结构数据
        /**
         * Declared as List<?>, like HplcBean.flowPhase, so elements come back as Object and the
         * caller must cast them to whatever type they actually hold.
         */
        private List<?> ReactantList;

        public String getProject() {
            return Project;
        }

        public void setProject(String project) {
            Project = project;
        }

        public String getTargetMolfiles() {
            return TargetMolfiles;
        }

        public void setTargetMolfiles(String targetMolfiles) {
            TargetMolfiles = targetMolfiles;
        }

        public String getCAS() {
            return CAS;
        }

        public void setCAS(String CAS) {
            this.CAS = CAS;
        }

        public String getTargetStructure() {
            return TargetStructure;
        }

        public void setTargetStructure(String TargetStructure) {
            this.TargetStructure = TargetStructure;
        }

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        public String getTargetPic() {
            return TargetPic;
        }

        public void setTargetPic(String TargetPic) {
            this.TargetPic = TargetPic;
        }

        public List<?> getReactantList() {
            return ReactantList;
        }

        public void setReactantList(List<?> ReactantList) {
            this.ReactantList = ReactantList;
        }
    }

    /**
     * Two text fields. Neither is checked against any list of allowed values.
     */
    public static class MachineInfoBean {
        private String brand;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }
    }

    /**
     * Five free text slots addressed only by number. The getters appear in the order 3, 4, 1, 2,
     * 5, which does not affect behavior.
     */
    public static class EvaluateSetBean {

        private String text1;
        private String text2;
        private String text3;
        private String text4;
        private String text5;

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }

        public String getText4() {
            return text4;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText5() {
            return text5;
        }

        public void setText5(String text5) {
            this.text5 = text5;
        }
    }

    /**
     * Has the same shape as PurityResConfirmationBean, an int type plus hplc and tlc branches, but
     * uses separate X-suffixed classes throughout. An instance of HplcBean cannot be passed where
     * HplcBeanX is expected, so moving data between the two trees means copying field by field.
     */
    public static class SampleAnalysisBean {

        private HplcBeanX hplc;
        private TlcBeanX tlc;
        private int type;

        public TlcBeanX getTlc() {
            return tlc;
        }

        public void setTlc(TlcBeanX tlc) {
            this.tlc = tlc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public HplcBeanX getHplc() {
            return hplc;
        }

        public void setHplc(HplcBeanX hplc) {
            this.hplc = hplc;
        }

        /**
         * Same fields as HplcBean: a column object, three strings, a wildcard list and a typed
         * gradient list. It is a distinct class, so a change to one is not reflected in the other.
         */
        public static class HplcBeanX {

            private FlashColumnBeanX flashColumn;
            private String hplcPic;
            private String targetPurity;
            private String targetSaveTime;
            private List<?> flowPhase;
            private List<GradientListBeanX> gradientList;

            public String getTargetPurity() {
                return targetPurity;
            }

            public void setTargetPurity(String targetPurity) {
                this.targetPurity = targetPurity;
            }

            public String getTargetSaveTime() {
                return targetSaveTime;
            }

            public void setTargetSaveTime(String targetSaveTime) {
                this.targetSaveTime = targetSaveTime;
            }

            public FlashColumnBeanX getFlashColumn() {
                return flashColumn;
            }

            public void setFlashColumn(FlashColumnBeanX flashColumn) {
                this.flashColumn = flashColumn;
            }

            public String getHplcPic() {
                return hplcPic;
            }

            public void setHplcPic(String hplcPic) {
                this.hplcPic = hplcPic;
            }

            public List<?> getFlowPhase() {
                return flowPhase;
            }

            public void setFlowPhase(List<?> flowPhase) {
                this.flowPhase = flowPhase;
            }

            public List<GradientListBeanX> getGradientList() {
                return gradientList;
            }

            public void setGradientList(List<GradientListBeanX> gradientList) {
                this.gradientList = gradientList;
            }

            /**
             * Same four fields as FlashColumnBean; type reads 0 until set.
             */
            public static class FlashColumnBeanX {

                private String aperture;
                private String particleSize;
                private String spec;
                private int type;

                public String getAperture() {
                    return aperture;
                }

                public void setAperture(String aperture) {
                    this.aperture = aperture;
                }

                public String getParticleSize() {
                    return particleSize;
                }

                public void setParticleSize(String particleSize) {
                    this.particleSize = particleSize;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getSpec() {
                    return spec;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }
            }

            /**
             * Same six string fields as GradientListBean, declared in a different order. Order
             * does not matter to these accessors, but the two classes must be edited together if
             * they are meant to stay alike.
             */
            public static class GradientListBeanX {

                private String PercentA;
                private String PercentB;
                private String PercentC;
                private String PercentD;
                private String CV;
                private String time;

                public String getPercentC() {
                    return PercentC;
                }

                public void setPercentC(String percentC) {
                    PercentC = percentC;
                }

                public String getPercentD() {
                    return PercentD;
                }

                public void setPercentD(String percentD) {
                    PercentD = percentD;
                }

                public String getPercentA() {
                    return PercentA;
                }

                public void setPercentA(String percentA) {
                    PercentA = percentA;
                }

                public String getCV() {
                    return CV;
                }

                public void setCV(String CV) {
                    this.CV = CV;
                }

                public String getPercentB() {
                    return PercentB;
                }

                /**
                 * Unlike GradientListBean.setPercentB, this parameter is lowercase, so the field
                 * is assigned without this.
                 */
                public void setPercentB(String percentB) {
                    PercentB = percentB;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        /**
         * Mirrors TlcBean: an int tlc, a text tlcPic and a list of SolventsBeanX rows. getTlc here
         * also returns an int, while SampleAnalysisBean.getTlc returns this class.
         */
        public static class TlcBeanX {

            private int tlc;
            private String tlcPic;
            private List<SolventsBeanX> solvents;

            public int getTlc() {
                return tlc;
            }

            public void setTlc(int tlc) {
                this.tlc = tlc;
            }

            public String getTlcPic() {
                return tlcPic;
            }

            public void setTlcPic(String tlcPic) {
                this.tlcPic = tlcPic;
            }

            public List<SolventsBeanX> getSolvents() {
                return solvents;
            }

            public void setSolvents(List<SolventsBeanX> solvents) {
                this.solvents = solvents;
            }

            /**
             * Same two string fields as SolventsBean, kept as a separate type for the
             * SampleAnalysisBean tree.
             */
            public static class SolventsBeanX {
                private String Percent;
                private String Solvent;

                public String getPercent() {
                    return Percent;
                }

                public void setPercent(String percent) {
                    Percent = percent;
                }

                public String getSolvent() {
                    return Solvent;
                }

                public void setSolvent(String solvent) {
                    Solvent = solvent;
                }
            }
        }
    }

    /**
     * The largest nested object. It has over thirty mostly text fields, three int fields (id,
     * wavelengthChA, wavelengthChB) and one more added later (quote_number). Here flashColumn is a
     * plain String, while HplcBean.flashColumn is a FlashColumnBean object, so the same getter
     * name returns different types depending on the branch.
     */
    public static class MethodInfoBean {

        private String analysisColumn;
        private String atomizationTemperature;
        private String collectionMode;
        private String collectionThreshold;
        private ColumnDetailBean columnDetail;
        private String create_time;
        private String create_user;
        private String detectSetting;
        private String evaluate_level;
        private String extract_user;
        private String flashColumn;
        private String gradientType;
        /**
         * An int, so values beyond int range cannot be held, unlike the root object's long id.
         * Nothing keeps this value and the root's id in step.
         */
        private int id;
        private String is_self;
        private String loadAmount;
        private String method_location;
        private String method_name;
        private String method_security;
        private String method_time;
        /**
         * The only field in this class with a non-null starting value, so getMethod_type() on a
         * fresh object returns "0" rather than null. A later setMethod_type(null) replaces it with
         * null.
         */
        private String method_type = "0";
        private OtherInfoBean otherInfo;
        private String project_uuid;
        private String rawconPath;
        private SampleCollectionBean sampleCollection;
        private String spectrum_number;
        private String uuid;
        /**
         * Both wavelength channels are ints and read 0 until set, so 0 cannot tell "not set" from
         * a stored 0.
         */
        private int wavelengthChA;
        private int wavelengthChB;
        /**
         * MethodInfoBean, DilutionBean and SolidMixBean each have their own sampleWeight. They are
         * three independent fields, and setting one leaves the other two unchanged.
         */
        private String sampleWeight;

        public String getLoadAmountUnit() {
            return loadAmountUnit;
        }

        public void setLoadAmountUnit(String loadAmountUnit) {
            this.loadAmountUnit = loadAmountUnit;
        }

        public String getCollectionVolume() {
            return collectionVolume;
        }

        public void setCollectionVolume(String collectionVolume) {
            this.collectionVolume = collectionVolume;
        }

        /**
         * Declared after its accessors, which is legal in Java. Like the other text fields, it
         * reads null until set.
         */
        private String collectionVolume;//收集容积mL


        private String loadAmountUnit;

        public String getExtract_user() {
            return extract_user;
        }

        public void setExtract_user(String extract_user) {
            this.extract_user = extract_user;
        }

        /**
         * Stored as free text; no set of allowed modes is enforced here.
         */
        private String loadType;//上样模式

        public String getLoadType() {
            return loadType;
        }

        public void setLoadType(String loadType) {
            this.loadType = loadType;
        }
        /**
         * An int that reads 0 until set. The setter accepts any value, including negatives, and
         * nothing here increments it.
         */
        private int quote_number;//引用方法的次数

        public int getQuote_number() {
            return quote_number;
        }

        public void setQuote_number(int quote_number) {
            this.quote_number = quote_number;
        }

        public int getWavelengthChA() {
            return wavelengthChA;
        }

        public void setWavelengthChA(int wavelengthChA) {
            this.wavelengthChA = wavelengthChA;
        }

        public int getWavelengthChB() {
            return wavelengthChB;
        }

        public void setWavelengthChB(int wavelengthChB) {
            this.wavelengthChB = wavelengthChB;
        }

        /**
         * Here solvents is a List<?>, while OtherInfoBean.SolventsConsumeBean.solvents is a
         * String. The same getter name therefore returns different types in the two classes.
         */
        private List<?> solvents;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getAnalysisColumn() {
            return analysisColumn;
        }

        public void setAnalysisColumn(String analysisColumn) {
            this.analysisColumn = analysisColumn;
        }

        public String getMethod_time() {
            return method_time;
        }

        public void setMethod_time(String method_time) {
            this.method_time = method_time;
        }

        public String getEvaluate_level() {
            return evaluate_level;
        }

        public void setEvaluate_level(String evaluate_level) {
            this.evaluate_level = evaluate_level;
        }

        public String getMethod_name() {
            return method_name;
        }

        public void setMethod_name(String method_name) {
            this.method_name = method_name;
        }

        public String getLoadAmount() {
            return loadAmount;
        }

        public void setLoadAmount(String loadAmount) {
            this.loadAmount = loadAmount;
        }

        public String getMethod_location() {
            return method_location;
        }

        public void setMethod_location(String method_location) {
            this.method_location = method_location;
        }

        public String getMethod_security() {
            return method_security;
        }

        public void setMethod_security(String method_security) {
            this.method_security = method_security;
        }

        public String getCollectionThreshold() {
            return collectionThreshold;
        }

        public void setCollectionThreshold(String collectionThreshold) {
            this.collectionThreshold = collectionThreshold;
        }

        public String getGradientType() {
            return gradientType;
        }

        public void setGradientType(String gradientType) {
            this.gradientType = gradientType;
        }

        public String getDetectSetting() {
            return detectSetting;
        }

        public void setDetectSetting(String detectSetting) {
            this.detectSetting = detectSetting;
        }

        /**
         * Returns the int id of this nested object, not the root's long id, which is read through
         * getMethodId.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIs_self() {
            return is_self;
        }

        public void setIs_self(String is_self) {
            this.is_self = is_self;
        }

        public String getProject_uuid() {
            return project_uuid;
        }

        public void setProject_uuid(String project_uuid) {
            this.project_uuid = project_uuid;
        }

        public String getAtomizationTemperature() {
            return atomizationTemperature;
        }

        public void setAtomizationTemperature(String atomizationTemperature) {
            this.atomizationTemperature = atomizationTemperature;
        }

        public OtherInfoBean getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(OtherInfoBean otherInfo) {
            this.otherInfo = otherInfo;
        }

        public String getCollectionMode() {
            return collectionMode;
        }

        public void setCollectionMode(String collectionMode) {
            this.collectionMode = collectionMode;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMethod_type() {
            return method_type;
        }

        public void setMethod_type(String method_type) {
            this.method_type = method_type;
        }

        public String getRawconPath() {
            return rawconPath;
        }

        public void setRawconPath(String rawconPath) {
            this.rawconPath = rawconPath;
        }

        public String getSpectrum_number() {
            return spectrum_number;
        }

        public void setSpectrum_number(String spectrum_number) {
            this.spectrum_number = spectrum_number;
        }

        public SampleCollectionBean getSampleCollection() {
            return sampleCollection;
        }

        public void setSampleCollection(SampleCollectionBean sampleCollection) {
            this.sampleCollection = sampleCollection;
        }

        public String getSampleWeight() {
            return sampleWeight;
        }

        public void setSampleWeight(String sampleWeight) {
            this.sampleWeight = sampleWeight;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public ColumnDetailBean getColumnDetail() {
            return columnDetail;
        }

        public void setColumnDetail(ColumnDetailBean columnDetail) {
            this.columnDetail = columnDetail;
        }

        public String getFlashColumn() {
            return flashColumn;
        }

        public void setFlashColumn(String flashColumn) {
            this.flashColumn = flashColumn;
        }

        public List<?> getSolvents() {
            return solvents;
        }

        public void setSolvents(List<?> solvents) {
            this.solvents = solvents;
        }


        /**
         * Two text fields. Volumes are kept as strings, so units or decimal separators inside them
         * pass through unchanged.
         */
        public static class SampleCollectionBean {

            private String perCollectVol;
            private String collectType;

            public String getPerCollectVol() {
                return perCollectVol;
            }

            public void setPerCollectVol(String perCollectVol) {
                this.perCollectVol = perCollectVol;
            }

            public String getCollectType() {
                return collectType;
            }

            public void setCollectType(String collectType) {
                this.collectType = collectType;
            }
        }

        /**
         * Three text values plus a typed list. totalCollectNum is a String rather than a number,
         * so counting or summing it requires parsing by the caller.
         */
        public static class OtherInfoBean {

            private String evaluateScoreInfo;
            private String separateTime;
            private String totalCollectNum;
            private List<SolventsConsumeBean> solventsConsume;

            public String getEvaluateScoreInfo() {
                return evaluateScoreInfo;
            }

            public void setEvaluateScoreInfo(String evaluateScoreInfo) {
                this.evaluateScoreInfo = evaluateScoreInfo;
            }

            public String getSeparateTime() {
                return separateTime;
            }

            public void setSeparateTime(String separateTime) {
                this.separateTime = separateTime;
            }

            public String getTotalCollectNum() {
                return totalCollectNum;
            }

            public void setTotalCollectNum(String totalCollectNum) {
                this.totalCollectNum = totalCollectNum;
            }

            public List<SolventsConsumeBean> getSolventsConsume() {
                return solventsConsume;
            }

            public void setSolventsConsume(List<SolventsConsumeBean> solventsConsume) {
                this.solventsConsume = solventsConsume;
            }

            /**
             * One row pairing a volume with a solvent, both as text. A list of these may repeat a
             * solvent, since nothing here merges rows.
             */
            public static class SolventsConsumeBean {

                private String vol;
                private String solvents;

                public String getVol() {
                    return vol;
                }

                public void setVol(String vol) {
                    this.vol = vol;
                }

                public String getSolvents() {
                    return solvents;
                }

                public void setSolvents(String solvents) {
                    this.solvents = solvents;
                }
            }
        }

        /**
         * Six text fields. Only cv has logic: its getter replaces a missing value, while the other
         * getters return whatever was stored, including null.
         */
        public static class ColumnDetailBean {
            private String cv;
            private String fillerAperture;
            private String spec;
            private String fillerParticleSize;
            private String fillerType;
            private String size;

            /**
             * The getter can write: it returns "0" in place of an absent value and stores that "0"
             * back into the field, so the object changes on first read. For example, after
             * setCv(null) or setCv(""), getCv() returns "0" and the field now holds "0". After
             * setCv(" ") the space is returned unchanged, because it is not empty.
             */
            public String getCv() {
                // Android's TextUtils.isEmpty is true for both null and a zero-length string, so
                // this single test covers both cases without a separate null check.
                if (TextUtils.isEmpty(cv)){
                    cv="0";
                }
                return cv;
            }

            /**
             * Stores the value as given, null or empty included. The substitution with "0" happens
             * only later, when getCv is called.
             */
            public void setCv(String cv) {
                this.cv = cv;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getFillerType() {
                return fillerType;
            }

            public void setFillerType(String fillerType) {
                this.fillerType = fillerType;
            }

            public String getFillerAperture() {
                return fillerAperture;
            }

            public void setFillerAperture(String fillerAperture) {
                this.fillerAperture = fillerAperture;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getFillerParticleSize() {
                return fillerParticleSize;
            }

            public void setFillerParticleSize(String fillerParticleSize) {
                this.fillerParticleSize = fillerParticleSize;
            }
        }
    }

    /**
     * Holds both a dilution object and a solid-mix object alongside an int preProcessType. Nothing
     * here selects between them by type, so either, both or neither may be set, and type reads 0
     * until set.
     */
    public static class SamplePrepareBean {

        private DilutionBean dilution;
        private int preProcessType;
        private SolidMixBean solidMix;

        public DilutionBean getDilution() {
            return dilution;
        }

        public void setDilution(DilutionBean dilution) {
            this.dilution = dilution;
        }

        public int getPreProcessType() {
            return preProcessType;
        }

        public void setPreProcessType(int preProcessType) {
            this.preProcessType = preProcessType;
        }

        public SolidMixBean getSolidMix() {
            return solidMix;
        }

        public void setSolidMix(SolidMixBean solidMix) {
            this.solidMix = solidMix;
        }

        /**
         * Three text fields. Weight and volume are not parsed, so no ratio is computed or checked
         * here.
         */
        public static class DilutionBean {

            private String dilutionSolvents;
            private String sampleWeight;
            private String dilutionVolume;

            public String getDilutionSolvents() {
                return dilutionSolvents;
            }

            public void setDilutionSolvents(String dilutionSolvents) {
                this.dilutionSolvents = dilutionSolvents;
            }

            public String getSampleWeight() {
                return sampleWeight;
            }

            public void setSampleWeight(String sampleWeight) {
                this.sampleWeight = sampleWeight;
            }

            public String getDilutionVolume() {
                return dilutionVolume;
            }

            public void setDilutionVolume(String dilutionVolume) {
                this.dilutionVolume = dilutionVolume;
            }
        }

        /**
         * Three text fields describing the mix. Its sampleWeight is independent of
         * DilutionBean.sampleWeight and MethodInfoBean.sampleWeight.
         */
        public static class SolidMixBean {

            private String mixObjectWeight;
            private String sampleWeight;
            private String mixObject;

            public String getMixObjectWeight() {
                return mixObjectWeight;
            }

            public void setMixObjectWeight(String mixObjectWeight) {
                this.mixObjectWeight = mixObjectWeight;
            }

            public String getSampleWeight() {
                return sampleWeight;
            }

            public void setSampleWeight(String sampleWeight) {
                this.sampleWeight = sampleWeight;
            }

            public String getMixObject() {
                return mixObject;
            }

            public void setMixObject(String mixObject) {
                this.mixObject = mixObject;
            }
        }
    }

    public static class StartObjectsBean {
        /**
         * "cas": "string",
         * "name": "string",
         * "png": "string"
         */

        private String cas;
        /**
         * All three fields are text and read null until set. A list of these may hold entries with
         * the same cas, since nothing checks for duplicates.
         */
        private String name;
        private String png;

        public String getCas() {
            return cas;
        }

        public void setCas(String cas) {
            this.cas = cas;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPng() {
            return png;
        }

        public void setPng(String png) {
            this.png = png;
        }
    }

    /**
     * A time and value pair kept as text. A list of these is not sorted or checked for ordering by
     * time here.
     */
    public static class FlowRateListBean {

        private String Value;
        private String Time;

        public String getValue() {
            return Value;
        }

        /**
         * The parameter is lowercase and the field starts with a capital letter, so the bare
         * assignment hits the field.
         */
        public void setValue(String value) {
            Value = value;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }
    }

    /**
     * Besides the percent and CV fields, each row carries FixedChannel, FixedPercent and
     * SolvChannel as text. It also holds two separate time fields that differ only in case; the
     * getter and setter below keep both pointing to the same string.
     */
    public static class GradientListBeanXX {


        /**
         * No method returns this field directly. It is only written, by setTime and as a side
         * effect of getTime, so any reader that looks at fields rather than methods is the only
         * way it is seen.
         */
        private String time;

        private String FixedChannel;
        private String CV;
        private String FixedPercent;
        private String SolvChannel;
        private String PercentB;
        private String PercentA;


        private String PercentC;
        private String PercentD;
        /**
         * This is the field both time methods treat as the source of truth. getTime returns it,
         * and the lowercase copy is refreshed from it.
         */
        private String Time;


        public String getSolvChannel() {
            return SolvChannel;
        }

        public void setSolvChannel(String solvChannel) {
            SolvChannel = solvChannel;
        }

        public String getFixedChannel() {
            return FixedChannel;
        }

        public void setFixedChannel(String fixedChannel) {
            FixedChannel = fixedChannel;
        }

        public String getFixedPercent() {
            return FixedPercent;
        }

        public void setFixedPercent(String fixedPercent) {
            FixedPercent = fixedPercent;
        }

        public String getPercentC() {
            return PercentC;
        }

        public void setPercentC(String percentC) {
            PercentC = percentC;
        }

        public String getPercentD() {
            return PercentD;
        }

        public void setPercentD(String percentD) {
            PercentD = percentD;
        }

        public String getPercentA() {
            return PercentA;
        }

        public void setPercentA(String percentA) {
            PercentA = percentA;
        }

        public String getCV() {
            return CV;
        }

        public void setCV(String CV) {
            this.CV = CV;
        }

        public String getPercentB() {
            return PercentB;
        }

        public void setPercentB(String PercentB) {
            this.PercentB = PercentB;
        }

        // Keeps the lowercase copy in sync with Time
        public String getTime() {
            // The copy runs on every read, so a different value left in the lowercase field is
            // overwritten. For example, with Time = "5" and time = "3", getTime() returns "5" and
            // time becomes "5".
            time = Time;
            return Time;
        }

        /**
         * Writes both fields with the same reference, so right after this call the two agree.
         * Passing null clears both.
         */
        public void setTime(String time) {
            Time = time;
            this.time = time;
        }
    }


    /**
     * Four text fields for one solvent entry. Polarity and Percent are not parsed, and the entries
     * in a list of these are not checked to sum to 100.
     */
    public static class SolventListBean {

        private String Percent;
        private String Polarity;
        private String SolventEn;
        private String Solvent;

        public String getPolarity() {
            return Polarity;
        }

        /**
         * Each setter in this class names its parameter exactly like its field, so this. is
         * required on every assignment here.
         */
        public void setPolarity(String Polarity) {
            this.Polarity = Polarity;
        }

        public String getSolventEn() {
            return SolventEn;
        }

        public void setSolventEn(String SolventEn) {
            this.SolventEn = SolventEn;
        }

        public String getPercent() {
            return Percent;
        }

        public void setPercent(String Percent) {
            this.Percent = Percent;
        }

        public String getSolvent() {
            return Solvent;
        }

        public void setSolvent(String Solvent) {
            this.Solvent = Solvent;
        }
    }

}
