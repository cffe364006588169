/*
 * Turns an FtpType into an image byte stream for Glide. The factory builds a loader, and the
 * loader gives Glide a fetcher that connects over FTP to the instrument host and retrieves the
 * path the model carries. The host is read again on every load, so a change to TempDatas.host or
 * to the saved preference applies to the next image.
 */
package com.zennetro.chembeango.presenter.modelloader;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.presenter.api.RemoteServiceUrls;

import com.zennetro.chembeango.util.FTP;

import java.io.InputStream;

/**
 * Glide加载仪器FTP上的图片（FtpType为远程路径，端口21，RemoteServiceUrls里的仪器FTP账号）
 */
public class FtpModelLoader implements StreamModelLoader<FtpType> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final FtpType model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // The in-memory host wins; the saved preference is read only when that host is
                // null or empty. If both are empty, an empty string goes to FTP as the host.
                String host = TempDatas.host;
                if (TextUtils.isEmpty(host)) {
                    host = CBGApplication.getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("host", "");
                }
                // Port and credentials are fixed; only the host and the path change between loads.
                return new FTP(host, 21, RemoteServiceUrls.DEVICE_FTP_USER, RemoteServiceUrls.DEVICE_FTP_PSW).retrieveFile(model.getPath());
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // This string is Glide's cache key, and FtpType.toString gives "ftp:" plus the
                // path, so two models with the same path share cached images.
                return model.toString();
            }

            @Override
            public void cancel() {
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<FtpType, InputStream> {
        @Override
        public ModelLoader<FtpType, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Each build call returns a new loader, which holds no fields.
            return new FtpModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
