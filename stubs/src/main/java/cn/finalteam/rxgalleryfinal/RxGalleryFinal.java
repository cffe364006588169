// Stand-in for RxGalleryFinal (not served by any registry): there is no gallery screen; openGallery() hands back the
// images of a folder given to it (the system property "rxgalleryfinal.folder", else the external Pictures folder),
// in name order: the first for a single pick, up to maxSize for a multiple pick. An empty or missing folder hands
// back none, as a cancelled pick does. The result comes on the main looper.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {
    private boolean mMultiple;
    private int mMaxSize = 9;
    private RxBusResultDisposable mDisposable;

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        mMultiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        mMultiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    /** The picked image is handed back as it is (no crop screen here). */
    public RxGalleryFinal crop() {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable disposable) {
        mDisposable = disposable;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void openGallery() {
        String folder = System.getProperty("rxgalleryfinal.folder");
        File dir = folder != null && !folder.isEmpty() ? new File(folder)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        List<MediaBean> picked = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    ImageCropBean bean = new ImageCropBean();
                    bean.setOriginalPath(f.getAbsolutePath());
                    bean.setThumbnailBigPath(f.getAbsolutePath());
                    picked.add(bean);
                    if (picked.size() >= (mMultiple ? mMaxSize : 1)) break;
                }
            }
        }
        if (picked.isEmpty() || mDisposable == null) {
            return;
        }
        final Object event = mMultiple ? new ImageMultipleResultEvent(picked)
                : new ImageRadioResultEvent((ImageCropBean) picked.get(0));
        final RxBusResultDisposable disposable = mDisposable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                disposable.onNext(event);
            }
        });
    }
}
