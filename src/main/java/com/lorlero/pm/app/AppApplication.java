/*
 * Sets up the app's shared libraries when the process starts, then opens the LitePal database.
 * initSdk configures, in order: the log switch, toast style and strategy, title bar and
 * pull-to-refresh defaults, the activity holder, the global HTTP client with its headers,
 * debug-only Timber logging, and a default-network watcher. The watcher reads the top activity
 * from AppHolder, so AppHolder must be initialised before any network loss is reported.
 * onLowMemory and onTrimMemory pass the system's memory signals to Glide so its image caches can
 * shrink.
 */
package com.lorlero.pm.app;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorlero.pm.R;
import com.lorlero.pm.aop.DebugLog;
import app.net.api.ApiResponseConverter;
import app.net.api.ProductionApiConfig;
import app.net.api.TestApiConfig;
import com.lorlero.pm.http.glide.GlideApp;
import com.lorlero.pm.manager.AppHolder;
import com.lorlero.pm.other.AppConfig;
import com.lorlero.pm.other.AppLogger;
import com.lorlero.pm.other.AppTitleBarStyle;
import com.lorlero.pm.other.SmartBallPulseFooter;
import com.lorlero.pm.other.ToastStrategy;
import app.util.UserPrefs;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastBlackStyle;
import com.hjq.toast.ToastUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import timber.log.Timber;

/**
 *    desc   : 全局的 Application
 */
public final class AppApplication extends Application {

    @Override
    @DebugLog("启动耗时")
    public void onCreate() {
        // The framework requires super.onCreate() to run before any other setup.
        super.onCreate();

        // The SDK setup runs before LitePal. GlideConfig later reads the HTTP client that initSdk
        // registers with EasyConfig.
        initSdk(this);

        initLitePal(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide releases its in-memory image cache and bitmap pool here; the disk cache is
        // untouched.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is passed through unchanged, and Glide decides how much to trim for that
        // level.
        super.onTrimMemory(level);
        // 根据手机内存剩余情况清理图片缓存集合
        GlideApp.get(this).onTrimMemory(level);
    }

    /**
     * Static and driven by its argument, so any Application can run the same setup; the order of
     * steps matters where a later step reads state an earlier one set.
     */
    public static void initSdk(Application application) {

        //设置 debug 模式下才在控制台打印日志
        LogUtils.getConfig().setLogSwitch(AppConfig.isTestEnv());

        // 设置自定义的布局
        ToastUtils.init(application, new ToastBlackStyle(application) {
            @Override
            public int getCornerRadius() {
                // getDimension returns pixels as a float and the cast truncates, so a dimension of
                // 10.5px gives a radius of 10.
                return (int) application.getResources().getDimension( R.dimen.button_round_size );
            }
        });

        ToastUtils.setStrategy(new ToastStrategy());

        //设置标题栏初始化器
        TitleBar.setDefaultStyle(new AppTitleBarStyle());

        //设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置默认Material类型
            return new MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color));
        });


        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //全局设置默认球脉冲 Footer
            return new SmartBallPulseFooter(context);
        });

        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            //设置 Header 和 Footer
            layout.setEnableHeaderTranslationContent(true)
            .setEnableFooterTranslationContent(true)
            .setEnableFooterFollowWhenNoMoreData(true)
            .setEnableLoadMoreWhenContentNotFull(false)
            .setEnableOverScrollDrag(false);

        });

        // Must run before the network callback below is registered, because onLost asks this
        // holder for the top activity.
        AppHolder.getInstance().init(application);

        //初始化网络请求框架
        ProductionApiConfig apiConfig;
        // TestApiConfig is assignable to ProductionApiConfig, so both environments share one
        // variable and setServer call.
        if( AppConfig.isTestEnv()) {
            apiConfig = new TestApiConfig();
        } else {
            apiConfig = new ProductionApiConfig();
        }

        OkHttpClient.Builder okBuilder;
        okBuilder = new OkHttpClient.Builder();

        //自定义Client
        okBuilder.connectTimeout(20, TimeUnit.SECONDS)//设置连接超时时间
        .readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间

        // Builds the client with 20-second connect and read timeouts and installs it as the global
        // EasyConfig, with one retry and the response converter.
        EasyConfig.with( okBuilder.build() )
        // 开启配置
        .setLogEnabled(AppConfig.isTestEnv()) //是否调试模式
        .setServer(apiConfig) // 设置请求配置
        .setHandler(new ApiResponseConverter(application)) // 设置请求处理
        .setRetryCount( 1 )
        // 全局请求头
        .addHeader("Content-Type","application/json")
        .addHeader("gewu-token", UserPrefs.getToken())
        .addHeader("gewu-type", UserPrefs.getType())
        .into();

        // Gated by isDebug, not isTestEnv, so Timber output and the network and log switches above
        // can differ between builds.
        if (AppConfig.isDebug()) {
            Timber.plant(new AppLogger());//日志打印
        }

        ConnectivityManager cm = ContextCompat.getSystemService(application, ConnectivityManager.class);
        // registerDefaultNetworkCallback exists only from API 24 (N); on older devices, or with no
        // ConnectivityManager, no loss watcher is set.
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //用于监听是否有网络
            ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(@NonNull Network network) {
                    Activity activity = AppHolder.getInstance().getTopActivity();
                    // The toast appears only when the top activity is a LifecycleOwner in RESUMED
                    // state, so losing the network while the app is in the background shows
                    // nothing.
                    if(activity instanceof LifecycleOwner && ((LifecycleOwner)activity).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        ToastUtils.show(R.string.common_network_error);
                    }

                }
            };
            cm.registerDefaultNetworkCallback(mNetworkCallback);
        }
    }

    public static void initLitePal(Application application) {
        LitePal.initialize(application);
    }

}
