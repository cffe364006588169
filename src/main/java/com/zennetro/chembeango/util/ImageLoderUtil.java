/*
 * Loads remote images into ImageViews with Glide, decoding them as bitmaps so the view holds a
 * BitmapDrawable; the variants differ only in placeholder, error image and disk caching.
 * creatNewPath builds a file path under the public Pictures directory for saving images.
 */
package com.zennetro.chembeango.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennetro.chembeango.R;

import java.io.File;

/**
 * 网络图片显示（Glide，按Bitmap加载，ImageView里得到的是BitmapDrawable）
 */
public class ImageLoderUtil {

    public static void displayImage(String url, ImageView imageView) {
        // R.drawable.eeeeee serves as both the loading and the error image.
        displayImage(url, imageView, R.drawable.eeeeee);
    }

    /**
     * failedId：加载中和失败时显示的图片
     */
    public static void displayImage(String url, ImageView imageView, int failedId) {
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(failedId).error(failedId)
                .into(imageView);
    }

    /**
     * 白底显示（加载中和失败时为白色）
     */
    public static void displayWhiteImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(new ColorDrawable(Color.WHITE)).error(new ColorDrawable(Color.WHITE))
                .into(imageView);
    }

    /**
     * 原图显示（磁盘缓存原始图片）
     */
    public static void displaySourceImage(String url, ImageView imageView) {
        // DiskCacheStrategy.SOURCE caches the downloaded data itself, so other sizes can be
        // decoded later without another download.
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 保存图片用的新文件路径：Pictures/ChemBeanGo/时间戳.png
     */
    public static String creatNewPath() {
        // Only the directory is made here; the returned path names a file that is not yet created.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ChemBeanGo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current millisecond count, so two calls in the same millisecond
        // return the same path.
        return new File(dir, System.currentTimeMillis() + ".png").getAbsolutePath();
    }
}
