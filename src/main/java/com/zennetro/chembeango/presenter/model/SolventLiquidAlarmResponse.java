/*
 * Extends BaseDeviceResponse with a leak alarm flag, an instrument name, a delay volume, an extra
 * leakage_value and a list of per-channel liquid records. Each LiquidListBean holds one channel's
 * capacity, two alarm amounts, its current volume as a double, an alarm flag, and a des string
 * that the sample does not list. All accessors store and return values unchanged, with no range
 * checks.
 */
package com.zennetro.chembeango.presenter.model;

import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;

import java.util.List;

public class SolventLiquidAlarmResponse extends BaseDeviceResponse {

    /**
     * Response : 10003
     * Success : 1
     * IsLeakAlram : 0
     * InstrumentName :
     * DelayVolume : 0
     * LiquidList : [{"Channel":"A","Capacity":4000,"AlarmValue":500,"AlarmVolume":500,"CurrentVolume":3562.89,"IsAlram":0},{"Channel":"B","Capacity":4000,"AlarmValue":500,"AlarmVolume":500,"CurrentVolume":3711.14,"IsAlram":0},{"Channel":"C","Capacity":4000,"AlarmValue":500,"AlarmVolume":500,"CurrentVolume":0.5,"IsAlram":1}]
     */

    private int IsLeakAlram;
    private String InstrumentName;
    private int DelayVolume;
    private List<LiquidListBean> LiquidList;
    /**
     * Not among the sample keys. It is an int that reads 0 until setLeakage_value is called.
     */
    private int leakage_value;

    public int getLeakage_value() {
        return leakage_value;
    }

    public void setLeakage_value(int leakage_value) {
        this.leakage_value = leakage_value;
    }

    public int getIsLeakAlram() {
        return IsLeakAlram;
    }

    public void setIsLeakAlram(int IsLeakAlram) {
        this.IsLeakAlram = IsLeakAlram;
    }

    public String getInstrumentName() {
        return InstrumentName;
    }

    public void setInstrumentName(String InstrumentName) {
        this.InstrumentName = InstrumentName;
    }

    public int getDelayVolume() {
        return DelayVolume;
    }

    public void setDelayVolume(int DelayVolume) {
        this.DelayVolume = DelayVolume;
    }

    public List<LiquidListBean> getLiquidList() {
        return LiquidList;
    }

    public void setLiquidList(List<LiquidListBean> LiquidList) {
        this.LiquidList = LiquidList;
    }

    public static class LiquidListBean {
        /**
         * Channel : A
         * Capacity : 4000
         * AlarmValue : 500
         * AlarmVolume : 500
         * CurrentVolume : 3562.89
         * IsAlram : 0
         */

        private String Channel;
        private int Capacity;
        private int AlarmValue;
        private int AlarmVolume;
        /**
         * The only fractional value in the record, held as a double so readings like 3562.89 or
         * 0.5 keep their decimals. Capacity and both alarm amounts are ints.
         */
        private double CurrentVolume;
        /**
         * In the sample this is 1 only for channel C, whose CurrentVolume of 0.5 is below its
         * AlarmValue of 500. Nothing in this class computes it; the value is stored as received.
         */
        private int IsAlram;
        /**
         * Package-private, unlike the other fields, and not in the sample. It stays null until
         * setDes stores a text.
         */
        String des;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setAlarmValue(int alarmValue) {
            AlarmValue = alarmValue;
        }

        public int getAlarmValue() {
            return AlarmValue;
        }

        public String getChannel() {
            return Channel;
        }

        public void setChannel(String Channel) {
            this.Channel = Channel;
        }

        public int getCapacity() {
            return Capacity;
        }

        public void setCapacity(int Capacity) {
            this.Capacity = Capacity;
        }

        public int getAlarmVolume() {
            return AlarmVolume;
        }

        public void setAlarmVolume(int AlarmVolume) {
            this.AlarmVolume = AlarmVolume;
        }

        public double getCurrentVolume() {
            return CurrentVolume;
        }

        public void setCurrentVolume(double CurrentVolume) {
            this.CurrentVolume = CurrentVolume;
        }

        public int getIsAlram() {
            return IsAlram;
        }

        public void setIsAlram(int IsAlram) {
            this.IsAlram = IsAlram;
        }
    }
}
