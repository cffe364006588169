/*
 * Plain mutable holders for one separation method: the outer object groups a setup block, an HPLC
 * block, a sample block and a TLC block with a method code, a reference id and a request code, and
 * nothing here checks or links these parts to each other. Every getter returns the stored
 * reference and every setter stores the argument as given, so a list handed in stays shared with
 * the caller. One solvent type, TLCInfoBean.SolventListBean, fills the setup, HPLC and TLC solvent
 * lists, so its name-only equality governs lookups in all three. Defaults come from field
 * initializers and from one gradient constructor that replaces empty strings; no call order is
 * needed.
 */
package com.zennetro.chembeango.presenter.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container for a whole method. Its isStartFullWaveDetail and Request fields are
 * separate from the same-named fields inside SeparateSetupInfoBean, HPLCInfo and SolventListBean,
 * so setting one never changes another, and a caller that needs them to agree must set each one.
 */
public class SeparateMethodAllInput2Server {

    private boolean isStartFullWaveDetail;
    private int Request;
    private SeparateSetupInfoBean SeparateSetupInfo;
    private HPLCInfo HPLCInfo;
    private int SeparateMethod;
    private String ReferenceId;
    private SampleInfoBean SampleInfo;
    private TLCInfoBean TLCInfo;

    public boolean isStartFullWaveDetail() {
        return isStartFullWaveDetail;
    }

    public void setStartFullWaveDetail(boolean startFullWaveDetail) {
        isStartFullWaveDetail = startFullWaveDetail;
    }

    public int getRequest() {
        return Request;
    }

    public void setRequest(int request) {
        Request = request;
    }

    public SeparateSetupInfoBean getSeparateSetupInfo() {
        return SeparateSetupInfo;
    }

    public void setSeparateSetupInfo(SeparateSetupInfoBean separateSetupInfo) {
        SeparateSetupInfo = separateSetupInfo;
    }

    public HPLCInfo getHPLCInfo() {
        return HPLCInfo;
    }

    public void setHPLCInfo(HPLCInfo HPLCInfo) {
        this.HPLCInfo = HPLCInfo;
    }

    public int getSeparateMethod() {
        return SeparateMethod;
    }

    public void setSeparateMethod(int separateMethod) {
        SeparateMethod = separateMethod;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }

    public SampleInfoBean getSampleInfo() {
        return SampleInfo;
    }

    public void setSampleInfo(SampleInfoBean sampleInfo) {
        SampleInfo = sampleInfo;
    }

    public TLCInfoBean getTLCInfo() {
        return TLCInfo;
    }

    public void setTLCInfo(TLCInfoBean TLCInfo) {
        this.TLCInfo = TLCInfo;
    }

    /**
     * Setup block for a run. Numeric fields start at zero and list fields at null, except the
     * collection volume, collection threshold and channel wavelengths, whose initializers give a
     * freshly built instance non-zero values before any setter runs. Several values that read like
     * on/off switches are plain ints, so any int is stored without a range check.
     */
    public static class SeparateSetupInfoBean {

        private int CV;
        private int ChangecolumnFlag;
        private int GradientType;
        private String ColumnID;
        private String Racks;
        private int RepeatFlag;
        private int SaveFlag;
        private String Solvent;
        private int LoadMethod;
        private double LoadAmount;
        private String LoadColumn;
        private double SampleWeight;
        private double TubeVolume;
        private int AuxiliarySupportFlag;
        private int CollectionMode;
        /**
         * Starts at 10 rather than zero, so a caller that never calls setCollectionVolume still
         * carries 10.
         */
        private double CollectionVolume = 10;
        private int TypeChA;
        /**
         * Both bounds of channel A start at 254, and both bounds of channel B start at 280. Each
         * bound has its own setter, so a caller that changes only Max leaves Min at its old value.
         * For example, setWavelengthChAMax(300) alone gives a pair of 254 and 300.
         */
        private double WavelengthChAMax = 254;
        private double WavelengthChAMin = 254;
        private int TypeChB;
        private double WavelengthChBMax = 280;
        private double WavelengthChBMin = 280;
        /**
         * Stored as a double and starting at 10, while CollectionSlopeThreshold,
         * CollectionSlopeEnableThreshold and ElsdCollectionThreshold are ints that start at 0.
         */
        private double CollectionThreshold = 10;
        private int CollectionSlopeEnableThreshold;
        private int CollectionSlopeThreshold;
        private int StartRack;
        private int StartTube;
        private int AirPurgeFlag;
        /**
         * Package-private, so classes in this package can read or write it directly without the
         * accessors. It is independent of the outer class's flag of the same name.
         */
        boolean isStartFullWaveDetail;
        private String FlashColumn;
        private int ElsdIsActivation;
        private int HoldCV;
        /**
         * Uses the TLC solvent type, so contains, indexOf and remove on this list match entries by
         * Name alone.
         */
        private List<TLCInfoBean.SolventListBean> SolventList;
        private List<FlowRateListBean> FlowRateList;
        private List<GradientListBean> GradientList;
        /**
         * Declared with a wildcard element type, so code working through getCollectionCvList can
         * read elements only as Object and cannot add any element except null.
         */
        private List<?> CollectionCvList;
        private int ElsdCollectionThreshold;

        public boolean isStartFullWaveDetail() {
            return isStartFullWaveDetail;
        }

        public void setStartFullWaveDetail(boolean isStartFullWaveDetail) {
            this.isStartFullWaveDetail = isStartFullWaveDetail;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result show up
         * in this bean. The same holds for the other list getters in this class.
         */
        public List<TLCInfoBean.SolventListBean> getSolventList() {
            return SolventList;
        }

        public void setSolventList(List<TLCInfoBean.SolventListBean> solventList) {
            SolventList = solventList;
        }

        public int getTypeChB() {
            return TypeChB;
        }

        public void setTypeChB(int typeChB) {
            TypeChB = typeChB;
        }

        public double getSampleWeight() {
            return SampleWeight;
        }

        public void setSampleWeight(double sampleWeight) {
            SampleWeight = sampleWeight;
        }

        public int getAirPurgeFlag() {
            return AirPurgeFlag;
        }

        public void setAirPurgeFlag(int airPurgeFlag) {
            AirPurgeFlag = airPurgeFlag;
        }

        public double getWavelengthChBMin() {
            return WavelengthChBMin;
        }

        public void setWavelengthChBMin(double wavelengthChBMin) {
            WavelengthChBMin = wavelengthChBMin;
        }

        public int getCollectionSlopeEnableThreshold() {
            return CollectionSlopeEnableThreshold;
        }

        public void setCollectionSlopeEnableThreshold(int collectionSlopeEnableThreshold) {
            CollectionSlopeEnableThreshold = collectionSlopeEnableThreshold;
        }

        public int getStartTube() {
            return StartTube;
        }

        public void setStartTube(int startTube) {
            StartTube = startTube;
        }

        public String getFlashColumn() {
            return FlashColumn;
        }

        public void setFlashColumn(String flashColumn) {
            FlashColumn = flashColumn;
        }

        public int getElsdIsActivation() {
            return ElsdIsActivation;
        }

        public void setElsdIsActivation(int elsdIsActivation) {
            ElsdIsActivation = elsdIsActivation;
        }

        public int getTypeChA() {
            return TypeChA;
        }

        public void setTypeChA(int typeChA) {
            TypeChA = typeChA;
        }

        public double getCollectionThreshold() {
            return CollectionThreshold;
        }

        public void setCollectionThreshold(double collectionThreshold) {
            CollectionThreshold = collectionThreshold;
        }

        public double getTubeVolume() {
            return TubeVolume;
        }

        public void setTubeVolume(double tubeVolume) {
            TubeVolume = tubeVolume;
        }

        public int getCV() {
            return CV;
        }

        public void setCV(int CV) {
            this.CV = CV;
        }

        public int getElsdCollectionThreshold() {
            return ElsdCollectionThreshold;
        }

        public void setElsdCollectionThreshold(int elsdCollectionThreshold) {
            ElsdCollectionThreshold = elsdCollectionThreshold;
        }

        public int getCollectionSlopeThreshold() {
            return CollectionSlopeThreshold;
        }

        public void setCollectionSlopeThreshold(int collectionSlopeThreshold) {
            CollectionSlopeThreshold = collectionSlopeThreshold;
        }

        public int getHoldCV() {
            return HoldCV;
        }

        public void setHoldCV(int holdCV) {
            HoldCV = holdCV;
        }

        public int getChangecolumnFlag() {
            return ChangecolumnFlag;
        }

        public void setChangecolumnFlag(int changecolumnFlag) {
            ChangecolumnFlag = changecolumnFlag;
        }

        public int getGradientType() {
            return GradientType;
        }

        public void setGradientType(int gradientType) {
            GradientType = gradientType;
        }

        public String getColumnID() {
            return ColumnID;
        }

        public void setColumnID(String columnID) {
            ColumnID = columnID;
        }

        public String getRacks() {
            return Racks;
        }

        public void setRacks(String racks) {
            Racks = racks;
        }

        public int getRepeatFlag() {
            return RepeatFlag;
        }

        public void setRepeatFlag(int repeatFlag) {
            RepeatFlag = repeatFlag;
        }

        public int getLoadMethod() {
            return LoadMethod;
        }

        public void setLoadMethod(int loadMethod) {
            LoadMethod = loadMethod;
        }

        public String getSolvent() {
            return Solvent;
        }

        public void setSolvent(String solvent) {
            Solvent = solvent;
        }

        public double getWavelengthChAMax() {
            return WavelengthChAMax;
        }

        public void setWavelengthChAMax(double wavelengthChAMax) {
            WavelengthChAMax = wavelengthChAMax;
        }

        public String getLoadColumn() {
            return LoadColumn;
        }

        public void setLoadColumn(String loadColumn) {
            LoadColumn = loadColumn;
        }

        public double getWavelengthChBMax() {
            return WavelengthChBMax;
        }

        public void setWavelengthChBMax(double wavelengthChBMax) {
            WavelengthChBMax = wavelengthChBMax;
        }

        public double getCollectionVolume() {
            return CollectionVolume;
        }

        public void setCollectionVolume(double collectionVolume) {
            CollectionVolume = collectionVolume;
        }

        public int getAuxiliarySupportFlag() {
            return AuxiliarySupportFlag;
        }

        public void setAuxiliarySupportFlag(int auxiliarySupportFlag) {
            AuxiliarySupportFlag = auxiliarySupportFlag;
        }

        public int getSaveFlag() {
            return SaveFlag;
        }

        public void setSaveFlag(int saveFlag) {
            SaveFlag = saveFlag;
        }

        public double getLoadAmount() {
            return LoadAmount;
        }

        public void setLoadAmount(double loadAmount) {
            LoadAmount = loadAmount;
        }

        public int getCollectionMode() {
            return CollectionMode;
        }

        public void setCollectionMode(int collectionMode) {
            CollectionMode = collectionMode;
        }

        public int getStartRack() {
            return StartRack;
        }

        public void setStartRack(int startRack) {
            StartRack = startRack;
        }

        public double getWavelengthChAMin() {
            return WavelengthChAMin;
        }

        public void setWavelengthChAMin(double wavelengthChAMin) {
            WavelengthChAMin = wavelengthChAMin;
        }

        public List<FlowRateListBean> getFlowRateList() {
            return FlowRateList;
        }

        public void setFlowRateList(List<FlowRateListBean> flowRateList) {
            FlowRateList = flowRateList;
        }

        public List<?> getCollectionCvList() {
            return CollectionCvList;
        }

        public void setCollectionCvList(List<?> collectionCvList) {
            CollectionCvList = collectionCvList;
        }

        public List<GradientListBean> getGradientList() {
            return GradientList;
        }

        public void setGradientList(List<GradientListBean> gradientList) {
            GradientList = gradientList;
        }

        /**
         * One flow-rate entry. CV and Value are doubles and Time is an int, unlike
         * GradientListBean, where Time is a double. All three start at zero.
         */
        public static class FlowRateListBean {
            private double CV;
            private double Value;
            private int Time;

            public double getCV() {
                return CV;
            }

            public void setCV(double CV) {
                this.CV = CV;
            }

            public double getValue() {
                return Value;
            }

            public void setValue(double value) {
                Value = value;
            }

            public int getTime() {
                return Time;
            }

            public void setTime(int time) {
                Time = time;
            }
        }

        /**
         * One gradient row with percentages for four letters, a time and a CV. Its three string
         * fields start as "AB", "N" and "0". titles and isColumnTitle are extra per-row fields
         * that are set only through their own setters.
         */
        public static class GradientListBean {

            private double PercentC;
            private double PercentD;
            private double Time;
            private double PercentB;
            private double CV;
            private double PercentA;

            /**
             * Package-private, so classes in this package can change it without going through
             * setChannel.
             */
            String Channel = "AB";
            private String FixedChannel = "N";
            /**
             * Held as a string, not a number, which is why its default is the text "0".
             */
            private String FixedPercent="0";

            private List<String> titles;
            private boolean isColumnTitle;

            /**
             * Keeps the initializer defaults: Channel "AB", FixedChannel "N", FixedPercent "0".
             * All percentages, Time and CV are 0, titles is null and isColumnTitle is false.
             */
            public GradientListBean() {
            }

            /**
             * PercentC and PercentD are not parameters, so they stay 0. For example,
             * GradientListBean(0, 10, 1, 90, null, "", "5") gives Time 0, PercentB 10, CV 1,
             * PercentA 90, Channel "AB", FixedChannel "N" and FixedPercent "5".
             */
            public GradientListBean(double time, double percentB, double CV, double percentA, String channel, String fixedChannel, String fixedPercent) {
                this.Time = time;
                this.PercentB = percentB;
                this.CV = CV;
                // TextUtils.isEmpty is true for both null and "", so either one falls back to the
                // default instead of overwriting it.
                this.Channel = TextUtils.isEmpty(channel) ? "AB" : channel;
                this.FixedChannel = TextUtils.isEmpty(fixedChannel) ? "N" : fixedChannel;
                this.FixedPercent = TextUtils.isEmpty(fixedPercent) ? "0" : fixedPercent;
                this.PercentA = percentA;
            }

            /**
             * Leaves the three string fields at their initializer defaults and PercentC and
             * PercentD at 0. It gives the same string values as the seven-argument constructor
             * called with empty strings.
             */
            public GradientListBean(double time, double percentB, double CV, double percentA) {
                this.Time = time;
                this.PercentB = percentB;
                this.CV = CV;
                this.PercentA = percentA;
            }

            public String getChannel() {
                return Channel;
            }

            /**
             * Unlike the seven-argument constructor, this setter applies no fallback, so
             * setChannel(null) or setChannel("") stores that value as it is. setFixedChannel and
             * setFixedPercent behave the same way.
             */
            public void setChannel(String channel) {
                Channel = channel;
            }

            /**
             * Null until setTitles is called, because no constructor fills it.
             */
            public List<String> getTitles() {
                return titles;
            }

            public boolean isColumnTitle() {
                return isColumnTitle;
            }

            public double getPercentD() {
                return PercentD;
            }

            public void setPercentD(double percentD) {
                PercentD = percentD;
            }

            public double getPercentC() {
                return PercentC;
            }

            public void setPercentC(double percentC) {
                PercentC = percentC;
            }

            public double getTime() {
                return Time;
            }

            public void setTime(double time) {
                Time = time;
            }

            public double getPercentB() {
                return PercentB;
            }

            public void setPercentB(double percentB) {
                PercentB = percentB;
            }

            public double getCV() {
                return CV;
            }

            public void setCV(double CV) {
                this.CV = CV;
            }

            public double getPercentA() {
                return PercentA;
            }

            public void setPercentA(double percentA) {
                PercentA = percentA;
            }

            public void setIsColumnTitle(boolean isColumnTitle) {
                this.isColumnTitle = isColumnTitle;
            }

            public void setTitles(List<String> titles) {
                this.titles = titles;
            }

            public String getFixedChannel() {
                return FixedChannel;
            }

            public String getFixedPercent() {
                return FixedPercent;
            }

            public void setFixedPercent(String fixedPercent) {
                FixedPercent = fixedPercent;
            }

            public void setFixedChannel(String fixedChannel) {
                FixedChannel = fixedChannel;
            }
        }
    }

    /**
     * HPLC block. Its Request is independent of the outer Request. RTList holds HPLCInfoBean rows,
     * and SolventList reuses the TLC solvent type with its Name-based equality.
     */
    public static class HPLCInfo {

        private int Request;
        private int SolventItem;
        private String AnalysisColumn;
        private List<HPLCInfoBean> RTList;
        private List<TLCInfoBean.SolventListBean> SolventList;

        public int getSolventItem() {
            return SolventItem;
        }

        public void setSolventItem(int solventItem) {
            SolventItem = solventItem;
        }

        public String getAnalysisColumn() {
            return AnalysisColumn;
        }

        public void setAnalysisColumn(String analysisColumn) {
            AnalysisColumn = analysisColumn;
        }

        public List<TLCInfoBean.SolventListBean> getSolventList() {
            return SolventList;
        }

        public void setSolventList(List<TLCInfoBean.SolventListBean> solventList) {
            SolventList = solventList;
        }

        public int getRequest() {
            return Request;
        }

        public void setRequest(int request) {
            Request = request;
        }

        public List<HPLCInfoBean> getRTList() {
            return RTList;
        }

        public void setRTList(List<HPLCInfoBean> RTList) {
            this.RTList = RTList;
        }

        /**
         * One HPLC row in which percent, area, flag and time are all strings that start as "".
         * ComponentIndex is an int that starts at 0.
         */
        public static class HPLCInfoBean {

            private String Percent = "";
            private String Area = "";
            private String TFlag = "";
            private String Time = "";
            private int ComponentIndex;


            public HPLCInfoBean() {
            }

            /**
             * Stores each argument unchanged, so a null argument replaces the "" default with
             * null. This differs from GradientListBean's seven-argument constructor, which falls
             * back to defaults.
             */
            public HPLCInfoBean(String percent, String area, String TFlag, String time, int componentIndex) {
                this.Percent = percent;
                this.Area = area;
                this.TFlag = TFlag;
                this.Time = time;
                this.ComponentIndex = componentIndex;
            }

            public String getPercent() {
                return Percent;
            }

            public void setPercent(String Percent) {
                this.Percent = Percent;
            }

            public String getArea() {
                return Area;
            }

            public void setArea(String Area) {
                this.Area = Area;
            }

            public String getTFlag() {
                return TFlag;
            }

            public void setTFlag(String TFlag) {
                this.TFlag = TFlag;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public int getComponentIndex() {
                return ComponentIndex;
            }

            public void setComponentIndex(int ComponentIndex) {
                this.ComponentIndex = ComponentIndex;
            }
        }
    }

    /**
     * Sample block that implements Serializable. For Java serialization to write a non-empty
     * ReactantList, its elements must be serializable too, and ReactantListBean meets that. The
     * other nested types in this file do not implement Serializable.
     */
    public static class SampleInfoBean implements Serializable {

        private String CAS;
        private String TargetMolfile;
        private String TargetSmiles;
        private String TargetStructure;
        private String TargetName;
        private int Security;
        private String Project;
        private String MDL;

        /**
         * Null until setReactantList is called. The getter returns the stored list, not a copy.
         */
        private List<ReactantListBean> ReactantList;

        public String getMDL() {
            return MDL;
        }

        public void setMDL(String MDL) {
            this.MDL = MDL;
        }

        public String getProject() {
            return Project;
        }

        public void setProject(String project) {
            Project = project;
        }

        public String getTargetStructure() {
            return TargetStructure;
        }

        public void setTargetStructure(String targetStructure) {
            TargetStructure = targetStructure;
        }

        public String getTargetSmiles() {
            return TargetSmiles;
        }

        public void setTargetSmiles(String targetSmiles) {
            TargetSmiles = targetSmiles;
        }

        public String getTargetMolfile() {
            return TargetMolfile;
        }

        public void setTargetMolfile(String targetMolfile) {
            TargetMolfile = targetMolfile;
        }

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        public int getSecurity() {
            return Security;
        }

        public void setSecurity(int Security) {
            this.Security = Security;
        }

        public String getCAS() {
            return CAS;
        }

        public void setCAS(String CAS) {
            this.CAS = CAS;
        }

        public List<ReactantListBean> getReactantList() {
            return ReactantList;
        }

        public void setReactantList(List<ReactantListBean> ReactantList) {
            this.ReactantList = ReactantList;
        }

        /**
         * One reactant entry whose five string fields all start as null. It implements
         * Serializable so that it can be written as part of a serialized SampleInfoBean.
         */
        public static class ReactantListBean implements Serializable {

            private String ReactantCAS;
            private String ReactantMolfile;
            private String ReactantName;
            private String ReactantSmiles;
            private String ReactantStructure;

            public String getReactantMolfile() {
                return ReactantMolfile;
            }

            public void setReactantMolfile(String reactantMolfile) {
                ReactantMolfile = reactantMolfile;
            }

            public String getReactantName() {
                return ReactantName;
            }

            public void setReactantName(String reactantName) {
                ReactantName = reactantName;
            }

            public String getReactantSmiles() {
                return ReactantSmiles;
            }

            public void setReactantSmiles(String reactantSmiles) {
                ReactantSmiles = reactantSmiles;
            }

            public String getReactantStructure() {
                return ReactantStructure;
            }

            public void setReactantStructure(String reactantStructure) {
                ReactantStructure = reactantStructure;
            }

            public String getReactantCAS() {
                return ReactantCAS;
            }

            public void setReactantCAS(String ReactantCAS) {
                this.ReactantCAS = ReactantCAS;
            }
        }
    }

    /**
     * TLC block. SolventItem is an int index or count stored without a range check. RFList holds
     * elements of a type declared in SeparationSetRequest, and SolventList holds this class's own
     * SolventListBean.
     */
    public static class TLCInfoBean {

        private int SolventItem;
        private List<SeparationSetRequest.RFListBean> RFList;
        private List<SolventListBean> SolventList;

        public int getSolventItem() {
            return SolventItem;
        }

        public void setSolventItem(int SolventItem) {
            this.SolventItem = SolventItem;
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
         * Solvent record shared by the setup, HPLC and TLC lists. UVWaveLength, RI, BP, Viscosity,
         * Permittivity and Compressibility are strings that start as "0", while Polarity and
         * Density start as null. Equality and hashing use Name alone.
         */
        public static class SolventListBean {

            private String UVWaveLength = "0";
            private String RI = "0";
            private String BP = "0";
            private String Viscosity = "0";
            private String Polarity;
            private String Permittivity = "0";
            private String Compressibility = "0";
            private String Density;
            /**
             * Package-private, so classes in this package can set it without setRequest. It is
             * unrelated to the Request fields of the other blocks.
             */
            int Request;
            private int AllowableConcentration;
            private String Name;
            private String Solvent;
            private double Percent;
            private String Channel;
            /**
             * Not part of equals, hashCode or copy, so an error set on one entry never carries
             * over to another entry through copy.
             */
            private String errorMsg;
            private double SolventStrength1;
            private double SolventStrength2;

            public String getChannel() {
                return Channel;
            }

            public void setChannel(String channel) {
                Channel = channel;
            }

            public SolventListBean() {
            }

            /**
             * Sets Solvent and Channel but leaves Name null. Two beans built this way from the
             * same solvent name are therefore not equal until setName gives each one a Name.
             */
            public SolventListBean(String solventName, String channel) {
                this.Solvent = solventName;
                this.Channel = channel;
            }

            public String getErrorMsg() {
                return errorMsg;
            }

            @Override
            public boolean equals(Object obj) {
                // Equality is decided by Name alone. Percent, Channel, Solvent and the physical
                // properties are ignored, so List.contains, indexOf and remove match a solvent by
                // its name only. An entry with a null Name, or an object of another type, is equal
                // only to itself.
                return this == obj || obj instanceof SolventListBean && Name != null && Name.equals(((SolventListBean) obj).getName());
            }

            /**
             * Hashes Name alone to stay consistent with equals: entries with equal Names always
             * get equal hashes, and every null-Name entry hashes to 0.
             */
            @Override
            public int hashCode() {
                return Name == null ? 0 : Name.hashCode();
            }

            public int getRequest() {
                return Request;
            }

            public void setRequest(int Request) {
                this.Request = Request;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSolvent() {
                return Solvent;
            }

            public void setSolvent(String Solvent) {
                this.Solvent = Solvent;
            }

            public double getPercent() {
                return Percent;
            }

            public void setPercent(double Percent) {
                this.Percent = Percent;
            }

            public String getPolarity() {
                return Polarity;
            }

            public void setPolarity(String Polarity) {
                this.Polarity = Polarity;
            }

            public String getUVWaveLength() {
                return UVWaveLength;
            }

            public void setUVWaveLength(String UVWaveLength) {
                this.UVWaveLength = UVWaveLength;
            }

            public String getRI() {
                return RI;
            }

            public void setRI(String RI) {
                this.RI = RI;
            }

            public String getBP() {
                return BP;
            }

            public void setBP(String BP) {
                this.BP = BP;
            }

            public String getViscosity() {
                return Viscosity;
            }

            public void setViscosity(String Viscosity) {
                this.Viscosity = Viscosity;
            }

            public double getSolventStrength1() {
                return SolventStrength1;
            }

            public void setSolventStrength1(double solventStrength1) {
                SolventStrength1 = solventStrength1;
            }

            public double getSolventStrength2() {
                return SolventStrength2;
            }

            public void setSolventStrength2(double solventStrength2) {
                SolventStrength2 = solventStrength2;
            }

            public String getPermittivity() {
                return Permittivity;
            }

            public void setPermittivity(String Permittivity) {
                this.Permittivity = Permittivity;
            }

            public String getCompressibility() {
                return Compressibility;
            }

            public void setCompressibility(String Compressibility) {
                this.Compressibility = Compressibility;
            }

            public int getAllowableConcentration() {
                return AllowableConcentration;
            }

            public void setAllowableConcentration(int allowableConcentration) {
                AllowableConcentration = allowableConcentration;
            }

            public String getDensity() {
                return Density;
            }

            public void setDensity(String density) {
                Density = density;
            }

            public void setErrorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
            }

            /**
             * Overwrites Name and the eight property strings with the argument's values, including
             * any nulls. It leaves Solvent, Percent, Channel, Request, AllowableConcentration,
             * SolventStrength1, SolventStrength2 and errorMsg as they were. The argument must be
             * non-null. Because Name is copied, this bean equals the argument afterwards whenever
             * that Name is non-null. For example, copying an entry named "X" with Percent 30 into
             * one with Percent 70 gives "X" with Percent 70.
             */
            public void copy(SolventListBean solvent) {
                this.setName(solvent.getName());
                this.setPolarity(solvent.getPolarity());
                this.setDensity(solvent.getDensity());
                this.setUVWaveLength(solvent.getUVWaveLength());
                this.setRI(solvent.getRI());
                this.setBP(solvent.getBP());
                this.setViscosity(solvent.getViscosity());
                this.setPermittivity(solvent.getPermittivity());
                this.setCompressibility(solvent.getCompressibility());
            }
        }
    }
}
