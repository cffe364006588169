/*
 * Glide configuration hook that maps the FtpType model to InputStream data through
 * FtpModelLoader's factory and leaves every other Glide option at its default.
 */
package com.zennetro.chembeango.presenter.modelloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * 注册FtpType的加载器（清单里的GlideModule meta-data）
 */
public class FtpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // After this registration, handing an FtpType to Glide sends the load through
        // FtpModelLoader.
        glide.register(FtpType.class, InputStream.class, new FtpModelLoader.Factory());
    }
}
