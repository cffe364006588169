/*
 * Static helpers for Android bitmaps that share no state and never call each other. They save a
 * bitmap as a JPEG file, shrink one through an in-memory JPEG round trip, load one from a path,
 * turn a media Uri into a file path, and stretch one to a given size.
 */
package com.zennetro.chembeango.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 保存为JPEG（质量100），目录不存在时新建
     */
    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Only missing parent directories are created; if they can't be made, opening the stream
        // below throws instead.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress throws; JPEG has no alpha
            // channel, so transparency is lost.
            out.close();
        }
    }

    /**
     * 压缩：边长缩到不超过1280，质量逐步降低到不超过200KB
     */
    public static Bitmap comp(Bitmap image) {
        int max = Math.max(image.getWidth(), image.getHeight());
        // Scales so the longer side becomes 1280 and the aspect ratio is kept: 4000x3000 gets
        // scale 0.32 and becomes 1280x960.
        if (max > 1280) {
            float scale = 1280f / max;
            image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Lowers quality by 10 from 100 until the encoded bytes fit in 200 KB, stopping at 10 even
        // if still larger; the limit applies to the JPEG bytes, not to the decoded bitmap returned
        // below.
        while (baos.toByteArray().length > 200 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 读取本地图片，文件不存在时返回null
     */
    public static Bitmap getDiskBitmap(String path) {
        File file = new File(path);
        // Also null when the file exists but can't be decoded.
        return file.exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * 媒体库Uri对应的文件路径；file:// Uri直接取路径
     */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris go to the DATA column; a null cursor or empty result falls back to the Uri's
        // path, and finally closes the cursor even when getColumnIndexOrThrow throws.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(index) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio isn't kept: 200x100 to 100x100 uses
        // factors 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
