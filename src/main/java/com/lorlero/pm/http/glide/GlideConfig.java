/*
 * Configures Glide for the whole app. It uses a "glide" folder in the app cache directory as the
 * disk cache, enlarges the default memory cache and bitmap pool by 20%, and loads GlideUrl models
 * through the OkHttp client held by EasyConfig. Manifest scanning for modules is turned off.
 */
package com.lorlero.pm.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import com.hjq.http.EasyConfig;

import app.net.okhttp.OkHttpModelLoader;

import java.io.File;
import java.io.InputStream;

/**
 *    desc   : Glide 全局配置
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 磁盘缓存大小  500mb*/
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File file = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would block creating the folder, so it is deleted first.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        // mkdirs also creates missing parents; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }

        // 设置磁盘缓存
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(file, DISK_CACHE_SIZE));
        // 适当调整内存缓存和图片池的大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // MemorySizeCalculator bases these defaults on the device's memory class and screen size.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // 设置最大可用内存
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));
        // 设置默认请求参数
        builder.setDefaultRequestOptions(new RequestOptions());
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 使用 OkHttp 请求框架加载图片
        registry.append(GlideUrl.class, InputStream.class,new OkHttpModelLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide uses only this annotated module and ignores any modules declared in
        // AndroidManifest.xml.
        return false;
    }
}
