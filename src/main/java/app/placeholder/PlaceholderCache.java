/*
 * Keeps one PlaceholderConfig per view and switches each view between its own look and the
 * placeholder look. showAll saves a view's drawables, text colors and background into the config's
 * ViewState when none is saved, sets the placeholder background, starts any animation and hooks up
 * a ShimmerDrawable background. restoreView puts the saved values back and nulls the state so the
 * next showAll saves afresh; hideAll restores every view and can empty the map, and remove
 * restores one view and drops it.
 */
package app.placeholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.placeholder.util.ViewUtils;

/**
 * 占位图缓存
 */
public class PlaceholderCache {
    /**
     * Keyed by the view object; the field is public and may be set to null, which put repairs and
     * which remove, hideAll and showAll treat as empty.
     */
    public Map<View, PlaceholderConfig> views;

    public PlaceholderCache() {
        initViews();
    }

    private void initViews() {
        views = Collections.synchronizedMap(new HashMap<>());
    }

    public void put(PlaceholderConfig config) {
        if (views == null) {
            initViews();
        }
        views.put(config.getView(), config);
    }

    /**
     * 将指定的View从缓存列表移除，并将View恢复至placeholder显示之前的状态
     */
    public void remove(View view) {
        if (views == null) {
            return;
        }
        // Restoring comes before removal because restoreView looks the config up in this map;
        // views not cached are left as they are.
        if (views.containsKey(view)) {
            restoreView(view);
            views.remove(view);
        }
    }

    /**
     * 隐藏缓存中的view的placeholder效果
     */
    public void hideAll(boolean clear) {
        if (views == null || views.isEmpty()) {
            return;
        }
        // Each entry is restored but kept unless clear is true; kept configs now have a null
        // state, so the next showAll saves the current look first.
        for (View view : views.keySet()) {
            restoreView(view);
        }
        if (clear) {
            views.clear();
        }
    }

    /**
     * 恢复view的Placeholder显示，将View状态恢复
     */
    public void restoreView(@Nullable View view) {
        PlaceholderConfig config = views.get(view);
        if (view == null || config == null) {
            return;
        }

        // Stops the animation started in showAll; a shimmer background is released so its animator
        // stops and its bitmaps are recycled before the background is swapped.
        view.clearAnimation();
        if (view.getBackground() != null && view.getBackground() instanceof ShimmerDrawable) {
            ((ShimmerDrawable)view.getBackground()).release();
        }

        if (view instanceof TextView) {
            restoreTextView((TextView) view, config.getState());
        } else if (view instanceof ImageView) {
            restoreImageView((ImageView)view, config.getState());
        }
        // Runs for every view type: for TextView and plain views it is the only step that restores
        // the background, and for ImageView it sets the same saved background a second time.
        restoreBackground(view, config.getState());
        // The next show saves the view's state anew.
        config.setState(null);
    }

    /**
     * 恢复 TextView 状态
     */
    private void restoreTextView(@Nullable TextView view, ViewState state) {
        if (view == null || state == null) {
            return;
        }
        view.setTextColor(state.getTextColors());
        // These drawables came from getCompoundDrawables, so they still carry the bounds that
        // setCompoundDrawables needs.
        view.setCompoundDrawables(state.getLeftDrawable(),
                state.getTopDrawable(),
                state.getRightDrawable(),
                state.getBottomDrawable());
    }

    /**
     * 恢复 ImageView 状态
     */
    private void restoreImageView(@Nullable ImageView view, ViewState state) {
        if (view == null || state == null) {
            return;
        }
        view.setImageDrawable(state.getImageDrawable());
        ViewUtils.setBackground(view, state.getBackground());
    }

    /**
     * 恢复 View 背景
     */
    private void restoreBackground(@Nullable View view, ViewState state) {
        if (view == null || state == null) {
            return;
        }
        ViewUtils.setBackground(view, state.getBackground());
    }

    /**
     * Creates the ViewState on first need and stores it in the config, so saveBackground and the
     * type-specific save write into one object.
     */
    private ViewState stateOf(PlaceholderConfig config) {
        ViewState state = config.getState();
        if (state == null) {
            state = new ViewState();
            config.setState(state);
        }
        return state;
    }

    /**
     * 保存 TextView 状态并设置Placeholder
     */
    private void saveTextView(TextView view, PlaceholderConfig config) {
        if (view == null || config == null) {
            return;
        }
        ViewState state = stateOf(config);
        Drawable[] drawables = view.getCompoundDrawables();
        state.setLeftDrawable(drawables[0]);
        state.setTopDrawable(drawables[1]);
        state.setRightDrawable(drawables[2]);
        state.setBottomDrawable(drawables[3]);
        state.setTextColors(view.getTextColors());
        // Same value saveBackground stored just before, since nothing changes the background in
        // between.
        state.setBackground(view.getBackground());

        view.setCompoundDrawables(null, null, null, null);
        // Color 0 is fully transparent, so the text disappears while the view keeps its text and
        // size.
        view.setTextColor(0);
    }

    /**
     * 保存 imageView 状态并设置 placeholder
     */
    private void saveImageView(ImageView view, PlaceholderConfig config) {
        if (view == null || config == null) {
            return;
        }
        ViewState state = stateOf(config);
        state.setImageDrawable(view.getDrawable());

        // Clearing both leaves only the placeholder background that applyPlaceholder sets next;
        // the original background was already saved by saveBackground.
        view.setImageDrawable(null);
        ViewUtils.setBackground(view, null);
    }

    /**
     * 保存 View 的背景状态并设置 placeholder
     */
    private void saveBackground(@Nullable View view, @Nullable PlaceholderConfig config) {
        if (view == null || config == null) {
            return;
        }
        ViewState state = stateOf(config);
        state.setBackground(view.getBackground());
    }

    /**
     * 显示所有 view 的占位图动画或颜色
     */
    public void showAll() {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (PlaceholderConfig config: views.values()) {
            // Order matters: attachShimmer looks at the background applyPlaceholder has just set
            // and only acts when that background is a ShimmerDrawable.
            applyPlaceholder(config);
            startConfigAnimation(config);
            attachShimmer(config);
        }
    }

    /**
     * 启动占位图动画，当占位图动画设置时
     */
    private void startConfigAnimation(PlaceholderConfig config) {
        if (config == null || config.getView() == null || config.getAnimation() == null) {
            return;
        }
        config.getView().startAnimation(config.getAnimation());
    }

    /**
     * 如果占位图动画有Shimmer类型，attach到视图上
     */
    private void attachShimmer(PlaceholderConfig config) {
        if (config != null && config.getView() != null && config.getView().getBackground() != null
                && config.getView().getBackground() instanceof ShimmerDrawable) {
            ((ShimmerDrawable)config.getView().getBackground()).attachTo(config.getView());
        }
    }

    /**
     * 设置占位图背景颜色或drawable
     */
    private void applyPlaceholder(PlaceholderConfig config) {
        if (config.getView() == null || config == null) {
            return;
        }

        View view = config.getView();
        // A view that shows its placeholder already keeps the state saved before it; the
        // background is saved before saveImageView clears it.
        if (config.getState() == null) {
            saveBackground(view, config);
            if (view instanceof ImageView) {
                saveImageView((ImageView)view, config);
            } else if (view instanceof TextView) {
                saveTextView((TextView) view, config);
            }
        }

        // The first set source wins: drawable, drawable resource id, color, color resource id,
        // then the default. A config from Placeholder.buildConfig has no drawable, resId 0 and
        // color 0xFFDDDDDD, so the third branch paints it; a color of 0 counts as unset and falls
        // through.
        if (config.getBackgroundDrawable() != null) {
            ViewUtils.setBackground(view, config.getBackgroundDrawable());
        } else if (config.getResId() != 0) {
            ViewUtils.setBackground(view, ViewUtils.getDrawableById(view, config.getResId()));
        } else if (config.getColor() != 0) {
            view.setBackgroundColor(config.getColor());
        } else if (config.getBackgroundColor() != 0) {
            view.setBackgroundColor(ViewUtils.getColorById(view, config.getBackgroundColor()));
        } else {
            view.setBackgroundColor(Placeholder.defaultColor);
        }
    }
}
