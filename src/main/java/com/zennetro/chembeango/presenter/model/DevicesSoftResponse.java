/*
 * Models a device software update response on top of BaseResponse: one ResultForUpdateSoft in data
 * plus a list in datas. ResultForUpdateSoft is built by Gson from JSON text, either the whole
 * string or the value under one key, and it can also be rebuilt from an Android Parcel. ResultBean
 * carries the same update fields plus per-item download state: paths, speed, progress, a
 * completion flag and a control-visibility flag. Both nested types rely on writeToParcel and the
 * Parcel constructor reading and writing the same fields in the same order. No logic here checks
 * or interprets any of the values.
 */
package com.zennetro.chembeango.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesSoftResponse extends BaseResponse {


    /**
     * Single update record; it stays null until setData is called or something fills it by
     * reflection.
     */
    ResultForUpdateSoft data;
    /**
     * Elements are QianDaoHistoryBean.ResultBean, a different type from the ResultBean nested in
     * this class, so the two cannot be mixed in this list.
     */
    List<QianDaoHistoryBean.ResultBean>datas;

    public void setData(ResultForUpdateSoft data) {
        this.data = data;
    }

    public ResultForUpdateSoft getData() {
        return data;
    }

    public List<QianDaoHistoryBean.ResultBean> getDatas() {
        return datas;
    }

    public void setDatas(List<QianDaoHistoryBean.ResultBean> datas) {
        this.datas = datas;
    }

    /**
     * Update record filled by Gson or rebuilt from a Parcel; every field is a plain holder and no
     * accessor validates or converts its value.
     */
    public static class ResultForUpdateSoft implements Parcelable {
        String deviceName;
        String deviceNO;
        /**
         * Force flags are kept as received: isForceUpdate and appForceUpdate are strings, while
         * instrumentForceUpdate is an int, so callers compare them differently.
         */
        String isForceUpdate;
        String clientVersion;
        String instrumentVersion;
        String instrumentURL;
        String updateDescription;
        String clientURL;

        String deviceVersion;
        String deviceType;
        String appForceUpdate;
        String clientUpdateDescription;
        /**
         * An int here, while ResultBean keeps size as a String; a JSON value that Gson cannot read
         * as an int makes parsing throw.
         */
        private int size;
        String instrumentUpdateDescription;

        private int instrumentForceUpdate;


        public String getShURL() {
            return shURL;
        }

        public void setShURL(String shURL) {
            this.shURL = shURL;
        }

        /**
         * Declared after its accessors, which has no effect; what matters is that it is written
         * and read last in the parcel layout.
         */
        String shURL;

        /**
         * Parses the whole string as one object with a new Gson each call; a null or empty string
         * gives null, and malformed JSON throws Gson's unchecked exception, which is not caught
         * here.
         */
        public static ResultForUpdateSoft objectFromData(String str) {

            return new Gson().fromJson(str, ResultForUpdateSoft.class);
        }

        /**
         * Reads str as a JSON object, takes the value under key as text and hands that text to
         * Gson. For example, {"data":{"deviceName":"A"}} with key "data" yields an object whose
         * deviceName is "A". If str is not a JSON object or the key is absent, the JSONException
         * is printed and null is returned; Gson parse errors still propagate.
         */
        public static ResultForUpdateSoft objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ResultForUpdateSoft.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The anonymous TypeToken subclass keeps the generic type ArrayList<ResultForUpdateSoft>,
         * so Gson builds elements of this class; passing only List.class would give generic map
         * elements instead.
         */
        public static List<ResultForUpdateSoft> arrayResultForUpdateSoftFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResultForUpdateSoft>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same keyed lookup as the single-object version, but a JSONException gives an empty
         * ArrayList rather than null, so callers can iterate without a null check in that case.
         */
        public static List<ResultForUpdateSoft> arrayResultForUpdateSoftFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ResultForUpdateSoft>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getAppForceUpdate() {
            return appForceUpdate;
        }

        public void setAppForceUpdate(String appForceUpdate) {
            this.appForceUpdate = appForceUpdate;
        }

        public String getClientUpdateDescription() {
            return clientUpdateDescription;
        }

        public void setClientUpdateDescription(String clientUpdateDescription) {
            this.clientUpdateDescription = clientUpdateDescription;
        }


        public String getInstrumentUpdateDescription() {
            return instrumentUpdateDescription;
        }

        public void setInstrumentUpdateDescription(String instrumentUpdateDescription) {
            this.instrumentUpdateDescription = instrumentUpdateDescription;
        }

        public static Creator<ResultForUpdateSoft> getCREATOR() {
            return CREATOR;
        }

        public String getDeviceNO() {
            return deviceNO;
        }

        public void setDeviceNO(String deviceNO) {
            this.deviceNO = deviceNO;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(String isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getInstrumentVersion() {
            return instrumentVersion;
        }

        public void setInstrumentVersion(String instrumentVersion) {
            this.instrumentVersion = instrumentVersion;
        }

        public String getInstrumentURL() {
            return instrumentURL;
        }

        public void setInstrumentURL(String instrumentURL) {
            this.instrumentURL = instrumentURL;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getClientURL() {
            return clientURL;
        }

        public void setClientURL(String clientURL) {
            this.clientURL = clientURL;
        }


        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Read by both isIstitle and isTitle, which return the same value; only setIstitle changes
         * it.
         */
        boolean istitle;

        public boolean isIstitle() {
            return istitle;
        }

        String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isTitle() {
            return istitle;
        }

        public void setIstitle(boolean istitle) {
            this.istitle = istitle;
        }

        /**
         * Defines the parcel layout: seventeen values of fixed types in this order. The Parcel
         * constructor must read the same types in the same order; inserting or moving a write
         * without the matching read shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceNO);
            dest.writeString(this.isForceUpdate);
            dest.writeString(this.clientVersion);
            dest.writeString(this.instrumentVersion);
            dest.writeString(this.instrumentURL);
            dest.writeString(this.updateDescription);
            dest.writeString(this.clientURL);
            dest.writeString(this.deviceVersion);
            dest.writeString(this.deviceType);
            // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.istitle ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeString(this.appForceUpdate);
            dest.writeString(this.clientUpdateDescription);
            dest.writeInt(this.size);
            dest.writeString(this.instrumentUpdateDescription);
            dest.writeInt(this.instrumentForceUpdate);
            dest.writeString(this.shURL);
        }

        /**
         * No-arg constructor, so Gson and callers can create an empty record whose fields start as
         * null, 0 or false.
         */
        public ResultForUpdateSoft() {
        }

        /**
         * Restores fields in exactly the order writeToParcel wrote them: strings with readString,
         * the title flag as a byte, then size and instrumentForceUpdate as ints.
         */
        protected ResultForUpdateSoft(Parcel in) {
            this.deviceName = in.readString();
            this.deviceNO = in.readString();
            this.isForceUpdate = in.readString();
            this.clientVersion = in.readString();
            this.instrumentVersion = in.readString();
            this.instrumentURL = in.readString();
            this.updateDescription = in.readString();
            this.clientURL = in.readString();
            this.deviceVersion = in.readString();
            this.deviceType = in.readString();
            this.istitle = in.readByte() != 0;
            this.title = in.readString();
            this.appForceUpdate = in.readString();
            this.clientUpdateDescription = in.readString();
            this.size = in.readInt();
            this.instrumentUpdateDescription = in.readString();
            this.instrumentForceUpdate = in.readInt();
            this.shURL = in.readString();
        }


        public int getInstrumentForceUpdate() {
            return instrumentForceUpdate;
        }

        public void setInstrumentForceUpdate(int instrumentForceUpdate) {
            this.instrumentForceUpdate = instrumentForceUpdate;
        }

        /**
         * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate
         * typed arrays of the requested length.
         */
        public final static Parcelable.Creator<ResultForUpdateSoft> CREATOR = new Parcelable.Creator<ResultForUpdateSoft>() {
            @Override
            public ResultForUpdateSoft createFromParcel(Parcel source) {
                return new ResultForUpdateSoft(source);
            }

            @Override
            public ResultForUpdateSoft[] newArray(int size) {
                return new ResultForUpdateSoft[size];
            }
        };

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel content has no special objects such as file descriptors.
            return 0;
        }
    }

    /**
     * Same update fields as ResultForUpdateSoft plus download tracking state. Its parcel layout is
     * different, since istitle and title come after the download fields and size is a String, so a
     * parcel written by one class cannot be read by the other.
     */
    public static class ResultBean implements Parcelable {


        public ArrayList<String> getDownload_paths() {
            return download_paths;
        }

        public void setDownload_paths(ArrayList<String> download_paths) {
            this.download_paths = download_paths;
        }

        /**
         * There is no matching getDownloadComplete; the flag is read back through
         * isDownloadComplete.
         */
        public void setDownloadComplete(boolean downloadComplete) {
            isDownloadComplete = downloadComplete;
        }

        /**
         * Written with writeStringList and restored with createStringArrayList, so a null list
         * comes back as null, not as an empty list.
         */
        private ArrayList<String> download_paths;

        private boolean isDownloadComplete;

        String deviceName;
        String deviceNO;
        String isForceUpdate;
        String clientVersion;
        String instrumentVersion;
        String instrumentURL;
        String updateDescription;
        String clientURL;
        String size;
        String deviceVersion;
        String deviceType;
        String appForceUpdate;
        String clientUpdateDescription;
        String instrumentUpdateDescription;
        boolean showControlDownload;

        /**
         * Kept as a preformatted string; nothing here computes it from progress or elapsed time.
         */
        private String speed;

        public boolean isShowControlDownload() {
            return showControlDownload;
        }

        public void setShowControlDownload(boolean showControlDownload) {
            this.showControlDownload = showControlDownload;
        }

        public String getAppForceUpdate() {
            return appForceUpdate;
        }

        public void setAppForceUpdate(String appForceUpdate) {
            this.appForceUpdate = appForceUpdate;
        }

        public String getClientUpdateDescription() {
            return clientUpdateDescription;
        }

        public void setClientUpdateDescription(String clientUpdateDescription) {
            this.clientUpdateDescription = clientUpdateDescription;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getInstrumentUpdateDescription() {
            return instrumentUpdateDescription;
        }

        public void setInstrumentUpdateDescription(String instrumentUpdateDescription) {
            this.instrumentUpdateDescription = instrumentUpdateDescription;
        }

        public static Creator<ResultBean> getCREATOR() {
            return CREATOR;
        }

        public String getDeviceNO() {
            return deviceNO;
        }

        public void setDeviceNO(String deviceNO) {
            this.deviceNO = deviceNO;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(String isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getInstrumentVersion() {
            return instrumentVersion;
        }

        public void setInstrumentVersion(String instrumentVersion) {
            this.instrumentVersion = instrumentVersion;
        }

        public String getInstrumentURL() {
            return instrumentURL;
        }

        public void setInstrumentURL(String instrumentURL) {
            this.instrumentURL = instrumentURL;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getClientURL() {
            return clientURL;
        }

        public void setClientURL(String clientURL) {
            this.clientURL = clientURL;
        }


        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        boolean istitle;

        public boolean isIstitle() {
            return istitle;
        }

        String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isTitle() {
            return istitle;
        }

        public void setIstitle(boolean istitle) {
            this.istitle = istitle;
        }

        public ResultBean() {
        }

        public String getSpeed() {
            return speed;
        }

        /**
         * Returns the stored int as is; setProgress applies no range check, so any int, negative
         * or above 100, is kept.
         */
        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        int progress;

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public boolean isDownloadComplete() {
            return isDownloadComplete;
        }

        /**
         * Layout of twenty-one values: fourteen strings, the control flag byte, speed, the path
         * list, the completion and title flag bytes, title, and progress as an int. The Parcel
         * constructor below must mirror this order exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceNO);
            dest.writeString(this.isForceUpdate);
            dest.writeString(this.clientVersion);
            dest.writeString(this.instrumentVersion);
            dest.writeString(this.instrumentURL);
            dest.writeString(this.updateDescription);
            dest.writeString(this.clientURL);
            dest.writeString(this.deviceVersion);
            dest.writeString(this.deviceType);
            dest.writeString(this.appForceUpdate);
            dest.writeString(this.clientUpdateDescription);
            dest.writeString(this.size);
            dest.writeString(this.instrumentUpdateDescription);
            dest.writeByte(this.showControlDownload ? (byte) 1 : (byte) 0);
            dest.writeString(this.speed);
            dest.writeStringList(this.download_paths);
            dest.writeByte(this.isDownloadComplete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.istitle ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeInt(this.progress);
        }

        /**
         * Reads in the same order as writeToParcel; a byte is read as true whenever it is nonzero.
         */
        protected ResultBean(Parcel in) {
            this.deviceName = in.readString();
            this.deviceNO = in.readString();
            this.isForceUpdate = in.readString();
            this.clientVersion = in.readString();
            this.instrumentVersion = in.readString();
            this.instrumentURL = in.readString();
            this.updateDescription = in.readString();
            this.clientURL = in.readString();
            this.deviceVersion = in.readString();
            this.deviceType = in.readString();
            this.appForceUpdate = in.readString();
            this.clientUpdateDescription = in.readString();
            this.size = in.readString();
            this.instrumentUpdateDescription = in.readString();
            this.showControlDownload = in.readByte() != 0;
            this.speed = in.readString();
            this.download_paths = in.createStringArrayList();
            this.isDownloadComplete = in.readByte() != 0;
            this.istitle = in.readByte() != 0;
            this.title = in.readString();
            this.progress = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }



        /**
         * Android uses this CREATOR to rebuild ResultBean instances from a Parcel and to size
         * arrays for parcelled collections.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
