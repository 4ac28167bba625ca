package com.jalvito.anar.drawer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer button's icon: three bars at parameter 0, an arrow pointing left at 1, and each line
 * moved linearly between the two in between. Flip mirrors it, so the arrow points right.
 */
public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float parameter;
    private boolean flip;

    public DrawerArrowDrawable(Resources resources) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * resources.getDisplayMetrics().density);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        this.parameter = parameter;
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + b.width() * 0.2f, right = b.right - b.width() * 0.2f;
        float cy = b.exactCenterY(), gap = b.height() * 0.2f, head = (right - left) * 0.4f;
        float p = parameter;
        canvas.save();
        if (flip) {
            canvas.scale(-1, 1, b.exactCenterX(), cy);
        }
        canvas.drawLine(left, cy, right, cy, paint);
        // Top and bottom bars: their left ends meet at the tip, their right ends fold to the head.
        canvas.drawLine(left, cy - gap * (1 - p), right - (right - left - head) * p, cy - gap + (gap - head) * p, paint);
        canvas.drawLine(left, cy + gap * (1 - p), right - (right - left - head) * p, cy + gap - (gap - head) * p, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
