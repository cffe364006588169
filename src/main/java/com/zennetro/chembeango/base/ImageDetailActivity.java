/*
 * Full-screen image preview. Extras from the launching intent choose how the PhotoView is filled;
 * a tap closes the screen, and a long press offers to save the shown image as a PNG. The static
 * start methods write the same extra keys that initDatas reads. onCreate must read the extras
 * before initViews, because initViews picks the loading path from them.
 */
package com.zennetro.chembeango.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.MyAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 *
 */
public class ImageDetailActivity extends BaseActivity {
    private PhotoView photoView;
    private String url;
    /**
     * -1 means no failure drawable was given; that value selects the white-placeholder loader.
     */
    private int failedDrawableId = -1;
    private boolean isLocal;
    private boolean isSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.activity_imagedetail);
        photoView = (PhotoView) findViewById(R.id.photoView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        // isLocal is tested before isSource, so startSourceImageDetailActivity with isLocal true
        // still decodes the file directly and the source flag has no effect. Otherwise a source
        // request uses displaySourceImage. A network image uses displayWhiteImage when
        // failedDrawableId is -1, or displayImage with that drawable as the failure image.
        if (isLocal) {
            // The file is decoded on the main thread; a missing file gives null, which leaves the
            // view empty.
            photoView.setImageBitmap(getLoacalBitmap(url));
        } else {
            if (isSource) {
                ImageLoderUtil.displaySourceImage(url, photoView);
            } else {
                if (failedDrawableId == -1) {
                    ImageLoderUtil.displayWhiteImage(url, photoView);
                } else {
                    ImageLoderUtil.displayImage(url, photoView, failedDrawableId);
                }
            }
        }

        //长按保存图片
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //保存图片
                View view = LayoutInflater.from(ImageDetailActivity.this).inflate(R.layout.dialog_save_image, null);
                // The dialog is shown before its buttons are looked up; both buttons are found in
                // the inflated view, not in the activity layout.
                final MyAlertDialog dialog = new MyAlertDialog(ImageDetailActivity.this, view);
                dialog.show();
                LinearLayout dialog_save_imageLy = (LinearLayout) view.findViewById(R.id.dialog_save_imageLy);
                LinearLayout dialog_cancle = (LinearLayout) view.findViewById(R.id.dialog_cancle);
                dialog_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog_save_imageLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Each save asks creatNewPath for a new path, and the dialog is closed
                        // before writing.
                        saveBitmap(photoView, ImageLoderUtil.creatNewPath());
                    }
                });
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });
    }

    protected void initDatas() {
        url = getIntent().getStringExtra("url");
        failedDrawableId = getIntent().getIntExtra("failedDrawableId", -1);
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        isSource = getIntent().getBooleanExtra("isSource", false);
    }

    public static void startImageDetailActivity(Context context, String url, int failedDrawableId) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("failedDrawableId", failedDrawableId);
        context.startActivity(intent);
    }

    public static void startImageDetailActivity(Context context, String url, boolean isLocal) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("failedDrawableId", -1);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

    public static void startImageDetailActivity(Context context, String url) {
        // Delegates with -1, so the image loads through displayWhiteImage.
        startImageDetailActivity(context, url, -1);
    }

    /**
     * 原图加载
     *
     * @param context
     * @param url
     * @param isLocal
     */
    public static void startSourceImageDetailActivity(Context context, String url, boolean isLocal) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("failedDrawableId", -1);
        intent.putExtra("isLocal", isLocal);
        intent.putExtra("isSource", true);
        context.startActivity(intent);
    }
    /************保存图片功能*****************/

    public void saveBitmap(ImageView imageView, String path) {
        Drawable drawable = imageView.getDrawable();
        // Nothing is saved when the view has no image yet or when the path names an existing
        // directory.
        if (drawable == null) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            //创建一个文件  并写入内容
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            //发送相关的广播  重新扫描媒体文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner broadcast makes the new file visible to gallery apps; the toast
            // then shows the absolute path.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            showToast("图片保存在" + file.getAbsolutePath());
        } catch (IOException e) {
            // Write errors are only logged, and no toast is shown.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not the write succeeded.
            try {
                if (null != fileOutputStream)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 读取本地图片
     *
     * @param varPath
     * @return
     */
    public static Bitmap getLoacalBitmap(String varPath) {
        try {
            // Returns null when the file cannot be opened, and decodeStream also returns null for
            // data it cannot decode. Either way the stream is closed after decoding.
            FileInputStream fis = new FileInputStream(varPath);
            try {
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
