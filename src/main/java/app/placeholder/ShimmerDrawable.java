/*
 * Paints a base-colored rounded rectangle or oval as a view background and sweeps a highlight band
 * across it. The first draw on a non-empty canvas records the size, allocates two offscreen
 * bitmaps and starts an endlessly repeating animator whose value shifts the gradient; every tick
 * calls invalidateSelf to redraw. draw reads the view set by attachTo, so attachTo has to come
 * first. Once the view is gone or uses another background, or on detach, the animator stops and
 * the bitmaps are recycled; a later draw builds them again.
 */
package app.placeholder;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.placeholder.util.Logger;

/**
 * 此类生成带有渐变动画的drawable
 */
public class ShimmerDrawable extends ShapeDrawable {
    public Bitmap shapeBitmap;
    /**
     * ALPHA_8 keeps only coverage; drawn with a paint holding a shader, its pixels take their
     * color from that shader.
     */
    public Bitmap shaderBitmap;
    public ValueAnimator animator;

    public Canvas shapeCanvas;
    public Canvas shaderCanvas;

    /**
     * Canvas size taken on the first draw after each release; it stays fixed until the animator is
     * released again.
     */
    public int width = 0;
    public int height = 0;
    public float startX, endX;
    /**
     * Latest animator value, from -width to width, used as the gradient's left edge.
     */
    public int offset;

    public int duration;
    public TimeInterpolator interpolator;

    // 为视图保留弱引用
    public WeakReference<View> viewRef;

    public int baseColor;
    public int highlightColor;
    /**
     * Base, highlight, base, so the band is light in its middle and fades to the base color on
     * both sides.
     */
    public int[] gradientColors;

    /**
     * 用于创建具有圆角矩形背景的占位图动画
     *
     * @param baseColor      base color
     * @param highlightColor highlight color
     * @param duration       动画持续时间
     * @param corner         角落半径
     * @param interpolator   动画插值
     */
    public ShimmerDrawable(int baseColor,
                           int highlightColor,
                           float corner,
                           int duration,
                           TimeInterpolator interpolator) {
        setShape(createRoundRect(corner));
        configure(baseColor, highlightColor, duration, interpolator);
    }

    /**
     * 用于创建具有椭圆形背景的占位图动画
     *
     * @param baseColor      base color
     * @param highlightColor highlight color
     * @param duration       动画持续时间
     * @param interpolator   动画插值器
     */
    public ShimmerDrawable(int baseColor,
                           int highlightColor,
                           int duration,
                           TimeInterpolator interpolator) {
        setShape(createOvalShape());
        configure(baseColor, highlightColor, duration, interpolator);
    }

    private OvalShape createOvalShape() {
        return new OvalShape();
    }

    private RoundRectShape createRoundRect(float corner) {
        // RoundRectShape takes eight radii, an x and y pair for each corner, so every corner gets
        // the same radius; the null inset makes the shape solid.
        return new RoundRectShape(
                new float[]{
                        corner, corner,
                        corner, corner,
                        corner, corner,
                        corner, corner
                }, // 圆角
                null,
                null);
    }

    private void configure(int baseColor, int highlightColor, int duration, TimeInterpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;

        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
        this.gradientColors = new int[]{baseColor, highlightColor, baseColor};
    }


    private void initAnimation() {

        // Drops any earlier animator and bitmaps before new ones are made.
        release();

        if (width == 0 || height == 0) {
            Logger.log("width and height must be > 0");
            return;
        }

        shaderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        shaderCanvas = new Canvas(shaderBitmap);

        shapeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shapeCanvas = new Canvas(shapeBitmap);

        // With width 200 the animator runs from -200 to 200, moving the gradient's left edge from
        // off the left side to the right edge, then restarts from -200.
        startX = -width;
        animator = ValueAnimator.ofInt(-width, width);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    /**
     * ShapeDrawable中的Shape类中可以扩展自定义图形效果(包括RectShape、RoundRectShape、OvalShape)
     * 绘制在创建的Canvas类上并通过画笔类Paint的setShader()将具体的渲染类型Shader(包括BitmapShader、RadialGradient、LinearGradient、SweepGradient、ComposeShader)
     * 添加属性进行渲染处理。最后绘制到view上进行显示
     */
    @Override
    public void draw(@NonNull Canvas viewCanvas) {
        if (viewCanvas.getWidth() <= 0 || viewCanvas.getHeight() <= 0 || getShape() == null) {
            super.draw(viewCanvas);
            return;
        }

        View view = viewRef.get();
        // Returning without drawing once the background has changed stops the sweep after
        // restoreView swaps the background.
        if (view == null || view.getBackground() != this) {
            release();
            return;
        }

        // animator is null on the first draw and after each release, so the size is taken here and
        // everything is rebuilt.
        if (animator == null) {
            width = viewCanvas.getWidth();
            height = viewCanvas.getHeight();
            initAnimation();
        }

        // 形状Canvas
        getPaint().setColor(baseColor);
        // The shape in base color goes onto the view first; the highlight is drawn on top of it.
        getShape().draw(shapeCanvas, getPaint());
        viewCanvas.drawBitmap(shapeBitmap, 0, 0, getPaint());

        // 渐变Canvas
        startX = offset;
        // With width 200 and offset 0, the stops 0, 0.4 and 0.8 put base at x 0, highlight at x 80
        // and base at x 160, and CLAMP keeps the base color beyond both ends; at offset -200 the
        // highlight sits at x -120, off the shape.
        endX = startX + width;
        getPaint().setShader(new LinearGradient(startX, 0,
                endX, 0,
                this.gradientColors,
                new float[]{0.f, 0.4f, 0.8f},
                Shader.TileMode.CLAMP));
        getShape().draw(shaderCanvas, getPaint());
        viewCanvas.drawBitmap(shaderBitmap, 0, 0, getPaint());
    }



    /**
     * 将此Drawable关联到给定的视图，视图从窗口分离时释放资源
     *
     * @param view View
     */
    public void attachTo(View view) {
        // The drawable holds the view only weakly, and draw checks it on every frame.
        this.viewRef = new WeakReference<>(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener stays, so every later detach frees what the next draw rebuilt.
                // Because the animator is now null, the next draw rebuilds the bitmaps and the
                // animation.
                release();
            }
        });
    }


    /**
     * 释放资源
     */
    public void release() {
        // Each field is set to null after use, so calling release again does nothing more.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (shaderBitmap != null) {
            if (!shaderBitmap.isRecycled()) {
                shaderBitmap.recycle();
            }
            shaderBitmap = null;
        }

        if (shapeBitmap != null) {
            if (!shapeBitmap.isRecycled()) {
                shapeBitmap.recycle();
            }
            shapeBitmap = null;
        }
    }
}
