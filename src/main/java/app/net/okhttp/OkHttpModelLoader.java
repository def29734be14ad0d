package app.net.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * GlideUrl数据加载类
 */
public final class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * One Call.Factory is shared by every fetcher this loader builds.
     */
    public final Call.Factory callFactory;

    public OkHttpModelLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    /**
     * 创建加载数据
     *
     * @param model GlideUrl 资源
     * @param width int.class 资源
     * @param height int.class 资源
     * @param options Options 资源
     */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key. Each load gets a new fetcher, because a fetcher
        // holds per-request state.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    /**
     * 是否可以处理
     *
     * @param model GlideUrl 资源
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // This loader accepts every GlideUrl, so once registered it serves all GlideUrl loads.
        return true;
    }

    /**
     * 加载工厂类
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final Call.Factory callFactory;

        /**
         * 构造函数
         *
         * @param client OkHttp Client 资源
         */
        public Factory(@NonNull Call.Factory client) {
            callFactory = client;
        }

        /**
         * 创建数据加载器
         *
         * @param multiFactory MultiModelLoaderFactory 资源
         * @return OkHttpModelLoader 资源
         */
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader gets the same Call.Factory. Teardown does nothing, because the factory
            // is passed in and not owned here.
            return new OkHttpModelLoader(callFactory);
        }

        /**
         * 清除工作
         */
        @Override
        public void teardown() {
            // Do nothing
        }
    }
}
