// Stand-in for RxGalleryFinal (not served by any registry): the single picked (and cropped) image; Parcelable so
// the app can pass it in an Intent.
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageCropBean extends MediaBean implements Parcelable {
    public static final Creator<ImageCropBean> CREATOR = new Creator<ImageCropBean>() {
        @Override
        public ImageCropBean createFromParcel(Parcel in) {
            ImageCropBean bean = new ImageCropBean();
            bean.setOriginalPath(in.readString());
            bean.setThumbnailBigPath(in.readString());
            return bean;
        }

        @Override
        public ImageCropBean[] newArray(int size) {
            return new ImageCropBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getOriginalPath());
        dest.writeString(getThumbnailBigPath());
    }
}
