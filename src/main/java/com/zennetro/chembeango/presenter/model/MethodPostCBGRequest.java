package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class MethodPostCBGRequest {

    /**
     * Both status ints start at 0, so a value of 0 looks the same whether it came from a setter or
     * was never set.
     */
    private int Response;
    private int Success;
    /**
     * This field is typed MethodInfoBeanX, while the nested class has its own field also named
     * MethodInfo but typed CBGmethondsResponse.MethodInfoBean; the names match but the types do
     * not.
     */
    private MethodInfoBeanX MethodInfo;

    public int getResponse() {
        return Response;
    }

    /**
     * The parameter differs from the field only in case, so the assignment reaches the field
     * without needing this.
     */
    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public MethodInfoBeanX getMethodInfo() {
        return MethodInfo;
    }

    public void setMethodInfo(MethodInfoBeanX MethodInfo) {
        this.MethodInfo = MethodInfo;
    }


    /**
     * Body of the method record; it mixes its own nested beans with list types taken from other
     * request and response classes.
     */
    public static class MethodInfoBeanX {

        private SampleInfoBean SampleInfo;
        /**
         * Typed from CBGmethondsResponse, not from a nested class here, so this object and that
         * response class share the same method-info shape.
         */
        private CBGmethondsResponse.MethodInfoBean MethodInfo;
        private AuthorBean author;
        private SampleAnalysisBean sampleAnalysis;
        private SamplePrepareBean SamplePrepare;
        private PurityResConfirmationBean purityResConfirmation;
        private String remark;
        private EvaluateSetBean EvaluateSet;
        private MachineInfoBean MachineInfo;
        private BaseInfoBean baseInfo;
        /**
         * Kept as a single String rather than a bean; any structure inside it is left to the code
         * that sets and reads it.
         */
        private String Chromatographic;
        /**
         * The field is lower-case startObjects, but the setter parameter is StartObjects and the
         * accessors are getStartObjects/setStartObjects.
         */
        private List<CBGmethondsResponse.StartObjectsBean> startObjects;
        private List<CBGmethondsResponse.SolventListBean> SolventList;
        private List<SeparationSetRequest.RFListBean> RFList;
        /**
         * Element type is nested two levels deep inside SeparateMethodAllInput2Server, so any
         * change to HPLCInfo.HPLCInfoBean changes what this list holds.
         */
        private List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RTList;
        private List<CBGmethondsResponse.FlowRateListBean> FlowRateList;
        private List<CBGmethondsResponse.GradientListBeanXX> GradientList;
        /**
         * Stored as an int rather than a boolean, with no check on the value; it reads as 0 until
         * set.
         */
        private int isFour;

        public SampleInfoBean getSampleInfo() {
            return SampleInfo;
        }

        public void setSampleInfo(SampleInfoBean SampleInfo) {
            this.SampleInfo = SampleInfo;
        }

        public CBGmethondsResponse.MethodInfoBean getMethodInfo() {
            return MethodInfo;
        }

        public void setMethodInfo(CBGmethondsResponse.MethodInfoBean MethodInfo) {
            this.MethodInfo = MethodInfo;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        public SampleAnalysisBean getSampleAnalysis() {
            return sampleAnalysis;
        }

        public void setSampleAnalysis(SampleAnalysisBean sampleAnalysis) {
            this.sampleAnalysis = sampleAnalysis;
        }

        public SamplePrepareBean getSamplePrepare() {
            return SamplePrepare;
        }

        public void setSamplePrepare(SamplePrepareBean SamplePrepare) {
            this.SamplePrepare = SamplePrepare;
        }

        public PurityResConfirmationBean getPurityResConfirmation() {
            return purityResConfirmation;
        }

        public void setPurityResConfirmation(PurityResConfirmationBean purityResConfirmation) {
            this.purityResConfirmation = purityResConfirmation;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public EvaluateSetBean getEvaluateSet() {
            return EvaluateSet;
        }

        public void setEvaluateSet(EvaluateSetBean EvaluateSet) {
            this.EvaluateSet = EvaluateSet;
        }

        public MachineInfoBean getMachineInfo() {
            return MachineInfo;
        }

        public void setMachineInfo(MachineInfoBean MachineInfo) {
            this.MachineInfo = MachineInfo;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public String getChromatographic() {
            return Chromatographic;
        }

        public void setChromatographic(String Chromatographic) {
            this.Chromatographic = Chromatographic;
        }

        public List<CBGmethondsResponse.StartObjectsBean> getStartObjects() {
            return startObjects;
        }

        /**
         * Every list setter here stores the caller's list reference as is, so later changes the
         * caller makes to that list show up through this object.
         */
        public void setStartObjects(List<CBGmethondsResponse.StartObjectsBean> StartObjects) {
            this.startObjects = StartObjects;
        }

        public List<CBGmethondsResponse.SolventListBean> getSolventList() {
            return SolventList;
        }

        public void setSolventList(List<CBGmethondsResponse.SolventListBean> SolventList) {
            this.SolventList = SolventList;
        }

        public List<SeparationSetRequest.RFListBean> getRFList() {
            return RFList;
        }

        public void setRFList(List<SeparationSetRequest.RFListBean> RFList) {
            this.RFList = RFList;
        }

        public List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> getRTList() {
            return RTList;
        }

        public void setRTList(List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RTList) {
            this.RTList = RTList;
        }


        public List<CBGmethondsResponse.FlowRateListBean> getFlowRateList() {
            return FlowRateList;
        }

        public void setFlowRateList(List<CBGmethondsResponse.FlowRateListBean> FlowRateList) {
            this.FlowRateList = FlowRateList;
        }

        public List<CBGmethondsResponse.GradientListBeanXX> getGradientList() {
            return GradientList;
        }

        public void setGradientList(List<CBGmethondsResponse.GradientListBeanXX> GradientList) {
            this.GradientList = GradientList;
        }

        public int getIsFour() {
            return isFour;
        }

        public void setIsFour(int isFour) {
            this.isFour = isFour;
        }

        /**
         * Identifies the target compound through six String fields plus an untyped reactant list;
         * none of the strings is parsed or checked.
         */
        public static class SampleInfoBean {

            private String CAS;
            private String Project;
            private String TargetSmiles;
            private String TargetMolfile;
            private String TargetStructure;
            private String TargetName;
            private String TargetPic;
            /**
             * With List<?> the element type is unknown, so callers can read elements only as
             * Object and cannot add anything except null through this reference.
             */
            private List<?> ReactantList;

            public String getCAS() {
                return CAS;
            }

            public void setCAS(String CAS) {
                this.CAS = CAS;
            }

            public String getProject() {
                return Project;
            }

            public void setProject(String Project) {
                this.Project = Project;
            }

            public String getTargetSmiles() {
                return TargetSmiles;
            }

            public void setTargetSmiles(String TargetSmiles) {
                this.TargetSmiles = TargetSmiles;
            }

            public String getTargetMolfile() {
                return TargetMolfile;
            }

            public void setTargetMolfile(String TargetMolfile) {
                this.TargetMolfile = TargetMolfile;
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
         * Three free-text author strings; none is checked or required.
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
         * Holds both an hplc and a tlc bean next to an int type; nothing here ties type to which
         * bean is filled, so either, both or neither may be null.
         */
        public static class SampleAnalysisBean {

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
             * Purity and save time are Strings, so no numeric value is parsed or range-checked
             * here; the flow-phase and gradient lists are untyped.
             */
            public static class HplcBean {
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

                private String targetPurity;
                private String targetSaveTime;

                private FlashColumnBean flashColumn;
                private String hplcPic;
                private List<?> flowPhase;
                private List<?> gradientList;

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

                public List<?> getGradientList() {
                    return gradientList;
                }

                public void setGradientList(List<?> gradientList) {
                    this.gradientList = gradientList;
                }

                /**
                 * Column description with String size fields and an int type that reads as 0 until
                 * set; the fields are declared after the accessors.
                 */
                public static class FlashColumnBean {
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

                    private String aperture;
                    private String particleSize;
                    private int type;
                    private String spec;
                }
            }

            /**
             * The int field tlc here shares its name with the enclosing field tlc of type TlcBean,
             * so getTlc() returns a bean on SampleAnalysisBean but an int on this class.
             */
            public static class TlcBean {

                private List<?> solvents;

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

                private int tlc;
                private String tlcPic;

                public List<?> getSolvents() {
                    return solvents;
                }

                public void setSolvents(List<?> solvents) {
                    this.solvents = solvents;
                }
            }
        }

        /**
         * Holds a preProcessType int next to both a dilution and a solid-mix bean; nothing links
         * the int to which bean is used, and both start null.
         */
        public static class SamplePrepareBean {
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

            private DilutionBean dilution;
            private int preProcessType;
            private SolidMixBean solidMix;

            /**
             * Weight and volume are Strings without units or parsing, so any number format is left
             * to callers.
             */
            public static class DilutionBean {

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

                private String dilutionSolvents;
                private String sampleWeight;
                private String dilutionVolume;
            }

            /**
             * Mix object name and both weights are Strings; nothing relates mixObjectWeight to
             * sampleWeight.
             */
            public static class SolidMixBean {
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

                private String mixObject;
                private String mixObjectWeight;
                private String sampleWeight;
            }
        }

        /**
         * Same layout as SampleAnalysisBean but built on the X-suffixed beans, so values cannot be
         * assigned between the two without copying field by field.
         */
        public static class PurityResConfirmationBean {

            private TlcBeanX tlc;
            private int type;
            private HplcBeanX hplc;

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
             * Same fields and accessors as SampleAnalysisBean.TlcBean, kept as a separate type.
             */
            public static class TlcBeanX {

                private List<?> solvents;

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

                private int tlc;
                private String tlcPic;

                public List<?> getSolvents() {
                    return solvents;
                }

                public void setSolvents(List<?> solvents) {
                    this.solvents = solvents;
                }
            }

            /**
             * Same fields as SampleAnalysisBean.HplcBean, but its column is a FlashColumnBeanX.
             */
            public static class HplcBeanX {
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

                private String targetPurity;
                private String targetSaveTime;
                private FlashColumnBeanX flashColumn;
                private String hplcPic;
                private List<?> flowPhase;
                private List<?> gradientList;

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

                public List<?> getGradientList() {
                    return gradientList;
                }

                public void setGradientList(List<?> gradientList) {
                    this.gradientList = gradientList;
                }

                /**
                 * Same fields as FlashColumnBean; here spec is declared after the accessors while
                 * the other three fields come first.
                 */
                public static class FlashColumnBeanX {

                    private String aperture;
                    private String particleSize;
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

                    private String spec;
                }
            }
        }

        /**
         * Five numbered free-text fields; the code gives no meaning to the numbers, so any mapping
         * from text1 to text5 lives with callers.
         */
        public static class EvaluateSetBean {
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

            private String text1;
            private String text2;
            private String text3;
            private String text4;
            private String text5;
        }

        /**
         * Brand and type are both Strings here, unlike the int type fields in the analysis beans.
         */
        public static class MachineInfoBean {

            private String brand;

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

            private String type;
        }

        /**
         * validateState is an int that reads as 0 until set; version is a plain String that is
         * neither parsed nor compared here.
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

    }
}
