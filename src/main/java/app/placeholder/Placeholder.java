/*
 * Collects placeholder configs for views, found by id under an activity's content frame or a view
 * group, or passed in directly, and stores them in one PlaceholderCache; show, hide, hideAndClear,
 * restoreView and removeView all forward to that cache. Views must be added before show() for it
 * to change them. hide() restores the views but keeps their configs so a later show() covers them
 * again, while hideAndClear() forgets them. The add, restore and remove methods return this so
 * calls can be chained.
 */
package app.placeholder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.placeholder.util.Logger;

/**
 * placeholder 类,用于管理视图占位图
 * hideAndClear() 清空设置的占位图,可以在之后通过 addViews,addToGroup 等方法再次设置占位图
 * hide() 隐藏设置的占位图,在此隐藏之后,需要启动动画或者隐藏时,可以增加 show()方法控制
 */
public class Placeholder {
    /**
     * Opaque grey 0xFFDDDDDD; every config built by this class uses it, and the cache falls back
     * to it when a config sets no look at all.
     */
    public static final int defaultColor = Color.parseColor("#dddddd");

    public PlaceholderCache cache = new PlaceholderCache();

    /**
     * Such a config has no drawable, resource id or animation, so the cache paints the view with
     * this non-zero color.
     */
    private PlaceholderConfig buildConfig(View view) {
        return new PlaceholderConfig.Builder()
                .setView(view)
                .setColor(defaultColor)
                .build();
    }

    /**
     * 设置Activity
     */
    public Placeholder addToActivity(@Nullable Activity activity, @NonNull int... ids) {
        if (activity == null) {
            return this;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        addToGroup(root, ids);
        return this;
    }

    /**
     * 根据id查找控件，构建占位图实例
     */
    public Placeholder addToGroup(@Nullable ViewGroup group, @NonNull int... ids) {
        if (group == null || ids == null) {
            return this;
        }
        for (int id : ids) {
            // An id that is not found gives null; addConfig then logs and skips it, and the loop
            // goes on with the remaining ids.
            View view = group.findViewById(id);
            addConfig(buildConfig(view));
        }
        return this;
    }

    /**
     * 根据给定的控件，构建占位图实例
     */
    public Placeholder addViews(@NonNull View... views) {
        if (views == null) {
            return this;
        }
        for (View view : views) {
            addConfig(buildConfig(view));
        }
        return this;
    }

    /**
     * 显示占位图
     */
    public void show() {
        cache.showAll();
    }

    /**
     * 添加一个占位图配置类，存放到 map中
     */
    public Placeholder addConfig(PlaceholderConfig config) {
        if (config == null || config.getView() == null) {
            Logger.log("If you want to display a placeholder for view, you can't pass a null parameter or view");
            return this;
        }
        // The cache is keyed by view, so a second config for the same view replaces the first.
        cache.put(config);
        return this;
    }

    /**
     * 从占位图配置类列表 增加占位图配置类
     */
    public Placeholder addConfigList(List<PlaceholderConfig> configs) {
        if (configs == null || configs.isEmpty()) {
            return this;
        }
        for (PlaceholderConfig config : configs) {
            addConfig(config);
        }
        return this;
    }

    /**
     * 增加占位图配置类
     */
    public Placeholder addConfigs(PlaceholderConfig... configs) {
        if (configs == null || configs.length == 0) {
            return this;
        }
        for (PlaceholderConfig config : configs) {
            addConfig(config);
        }
        return this;
    }

    /**
     * 取消占位图的显示，恢复原有的UI
     */
    public Placeholder restoreView(@Nullable View view) {
        // The config stays cached, so the next show() covers the view again.
        cache.restoreView(view);
        return this;
    }

    /**
     * 隐藏所有设置的占位图，此处不清除已经手动设置的占位图配置类
     */
    public void hide() {
        cache.hideAll(false);
    }

    /**
     * 隐藏所有的占位图
     * 并清空之前手动设置的占位图配置类列表
     */
    public void hideAndClear() {
        cache.hideAll(true);
    }

    /**
     * 取消给定视图上的占位图显示
     */
    public Placeholder removeView(View view) {
        cache.remove(view);
        return this;
    }
}
