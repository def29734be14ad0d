/*
 * Draws a horizontal progress bar with rounded ends: a track line in the background colour with
 * round caps, and over it a gradient line whose length comes from progress divided by max. Each
 * constructor reads the styled attributes and then builds the two paints. onSizeChanged sets both
 * stroke widths to the view height, so the round caps span the full height. onDraw draws a single
 * capped line when the progress is wider than the height; otherwise it composites two circle
 * bitmaps. Setters clamp negative values to zero and request a redraw.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorlero.pm.R;

import java.math.BigDecimal;

public class CornerProgressBar extends View {
    //默认最大值
    public static final int DEFAULT_MAX = 100;
    //默认当前值
    public static final int DEFAULT_PROGRESS = 0;
    //默认进度条中间背景颜色
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFFEFF1F4;
    /**
     * End colour of the progress gradient; progressColor is the start colour.
     */
    public static final int DEFAULT_SECONDARY_COLOR = 0xFFFFC629;
    //默认字体颜色
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    //默认字体大小
    public static final int DEFAULT_TEXT_SIZE_DP = 14;
    //默认进度的颜色
    public static final int DEFAULT_PROGRESS_COLOR = 0xFFFFE60D;

    /**
     * 最大进度
     */
    public double max = DEFAULT_MAX;

    /**
     * 当前进度
     */
    public double progress = DEFAULT_PROGRESS;


    /**
     * 进度条的颜色
     */
    public int progressColor = DEFAULT_PROGRESS_COLOR;
    public int secondaryColor = DEFAULT_SECONDARY_COLOR;

    /**
     * 进度条里面空白区域的颜色
     */
    public int backgroundColor = DEFAULT_BACKGROUND_COLOR;

    /**
     * 字体的颜色
     */
    public int textColor = DEFAULT_TEXT_COLOR;

    /**
     * 字体的大小
     */
    public float textSize;

    /**
     * xferMode
     */
    public PorterDuff.Mode xferMode;
    //==================================================================

    public Paint backgroundPaint;
    /**
     * Its shader is replaced on every draw, and its xfermode, text size and colour are also
     * changed during drawing, so its state depends on the last drawing step.
     */
    public Paint progressPaint;


    public CornerProgressBar(Context context) {
        super(context);

        readAttributes(context, null, 0, 0);
        initPaints();
    }

    public CornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0, 0);
        initPaints();
    }

    public CornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr, 0);
        initPaints();
    }

    public CornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    //==================================================================

    /**
     * 初始化参数
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attrs is null from the one-argument constructor, so values then come only from the style
        // or the defaults.
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.CornerProgressBar,
                        defStyleAttr, defStyleRes);

        // Read as ints and widened to double, so XML can set only whole numbers here.
        max = a.getInt(R.styleable.CornerProgressBar_sc_max, DEFAULT_MAX);
        progress = a.getInt(R.styleable.CornerProgressBar_sc_progress, DEFAULT_PROGRESS);

        progressColor =
                a.getColor(R.styleable.CornerProgressBar_sc_progress_color, DEFAULT_PROGRESS_COLOR);
        secondaryColor = a.getColor(R.styleable.CornerProgressBar_sc_progress_color, DEFAULT_SECONDARY_COLOR);
        backgroundColor =
                a.getColor(R.styleable.CornerProgressBar_sc_background_color, DEFAULT_BACKGROUND_COLOR);
        textColor =
                a.getColor(R.styleable.CornerProgressBar_sc_text_color, DEFAULT_TEXT_COLOR);
        // The default converts 14 dp to pixels plus 0.5; e.g. density 2.0 gives 28.5 px.
        textSize = a.getDimension(R.styleable.CornerProgressBar_sc_text_size,
                getResources().getDisplayMetrics().density * DEFAULT_TEXT_SIZE_DP + 0.5f);

        // The TypedArray is returned to its pool once all values are copied into fields.
        a.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // getHeight is still 0 during construction; the real width is set in onSizeChanged.
        progressPaint.setStrokeWidth(getHeight());
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // 短进度时用于合成圆头的混合模式
        this.xferMode = PorterDuff.Mode.SRC_IN;
    }


    //==================================================================

    /**
     * 获取进度的最大值
     */
    public double getMax() {
        return max;
    }

    /**
     * 获取 progress
     *
     * @return progress
     */

    public double getProgress() {
        return progress;
    }

    /**
     * With max 0, double division yields Infinity, or NaN when progress is also 0.
     */
    public double getProgressPercent() {
        return progress / max;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke width equal to the height gives round caps of radius height/2, so the line
        // fills the view vertically.
        progressPaint.setStrokeWidth(getHeight());
        backgroundPaint.setStrokeWidth(getHeight());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the view has been laid out with a width.
        if (getWidth() == 0) {
            return;
        }

        int progressWidth;
        final float halfStroke = getHeight() / 2f;
        final float backEndCapCorrection = getWidth() - halfStroke;
        progressWidth = getProgressWidth();

        canvas.drawLine(halfStroke, halfStroke, backEndCapCorrection, halfStroke, backgroundPaint);

        // The gradient spans 0..progressWidth, so both colours stretch over only the filled part.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, progressWidth, 0.0f, progressColor
                , secondaryColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);

        // We prepare the correction if it is over the end cap of the background (the current implementation
        // uses circular end caps to the progress line)
        final float correctedProgress = progressWidth - halfStroke;

        if (progressWidth > getHeight()) {
            // 绘制进度条
            canvas.drawLine(halfStroke, halfStroke, correctedProgress, halfStroke, progressPaint);
        } else {
            // 进度宽度不超过进度条高度时，用两个圆形位图叠加绘制

            final Canvas localCanvas = new Canvas();
            // Taken before both saveLayer calls, so restoreToCount below unwinds the two layers at
            // once.
            int saveCount = canvas.save();

            localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            //进度左端点的圆（目标图片）
            Bitmap bitmapDestination = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            localCanvas.setBitmap(bitmapDestination);
            // Left circle: its centre is at halfStroke, so it touches the left edge.
            localCanvas.drawCircle(halfStroke, halfStroke, halfStroke, progressPaint);

            //进度右端点的圆（源图片）
            Bitmap bitmapSource = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            localCanvas.setBitmap(bitmapSource);
            // Right circle centred at progressWidth minus halfStroke, which can lie left of the
            // left circle; e.g. height 20 and progressWidth 12 give centre x 2.
            localCanvas.drawCircle(correctedProgress, halfStroke, halfStroke, progressPaint);

            //绘制进度，localCanvas 与 canvas 通过以下方法合并绘制到canvas
            canvas.saveLayer(0, 0, getWidth(), getHeight(), progressPaint, Canvas.ALL_SAVE_FLAG);

            // The left circle becomes the destination in the first layer.
            canvas.drawBitmap(bitmapDestination, 0, 0, progressPaint);//绘制目标图片
            progressPaint.setXfermode(new PorterDuffXfermode(xferMode));
            // The second layer is saved with SRC_IN in progressPaint, so on restore only the parts
            // of its contents that overlap the left circle remain.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), progressPaint, Canvas.ALL_SAVE_FLAG);

            // Cleared so that the bitmap draw itself uses normal blending.
            progressPaint.setXfermode(null);
            canvas.drawBitmap(bitmapSource, 0, 0, progressPaint);//绘制源图片
            // Restoring blends the right-circle layer into the left-circle layer and then onto the
            // view, showing only the overlap of the two circles.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Truncates to int and caps at the view width; e.g. 150 of 100 at width 200 gives 300, capped
     * to 200.
     */
    private int getProgressWidth() {
        int width = getWidth();
        double percent = progress / max;
        int progressWidth = (int) (percent * width);
        return progressWidth <= width ? progressWidth : width;
    }

    /**
     * 生成百分比文本并绘制
     *
     * @param canvas
     */
    private void drawLabel(Canvas canvas) {
        String percent;
        // A max of 0 shows "0.0%" and skips the division.
        if (max != 0) {
            // Divides to 3 decimals with half-up rounding, then multiplies by 100 at scale 1; e.g.
            // 1 of 3 gives 0.333, then 33.3%.
            final BigDecimal result = BigDecimal.valueOf(progress)
                    .divide(BigDecimal.valueOf(max), 3, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal.valueOf(100L))
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            percent = result.toPlainString() + "%";
        } else {
            percent = "0.0%";
        }

        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        progressPaint.setTextSize(textSize);
        progressPaint.getFontMetrics(fontMetrics);
        // The same paint draws the text, so its gradient is removed first to get solid textColor.
        progressPaint.setShader(null);
        progressPaint.setColor(textColor);
        // ascent is negative, so subtracting the mean of descent and ascent centres the glyph box
        // on the view's middle.
        float baselineY = (getHeight() / 2f) - (fontMetrics.descent + fontMetrics.ascent) / 2f;
        float textLength = progressPaint.measureText(percent);
        // Centres the label horizontally within the view.
        float offsetX = (getWidth() - textLength) / 2f;
        canvas.drawText(percent, offsetX, baselineY, progressPaint);
    }

    public void setMax(double maxValue) {
        // Only negatives are clamped; any positive max is stored as given.
        this.max = maxValue < 0 ? 0 : maxValue;
        invalidate();
    }

    public void setProgress(double value) {
        // No upper bound is applied here; getProgressWidth caps the drawn width at the view width.
        this.progress = value < 0 ? 0 : value;
        invalidate();
    }


}
