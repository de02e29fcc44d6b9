/*
 * A Drawable that draws another drawable and erases a path from it, leaving that area transparent.
 * draw renders the content into an offscreen layer, clears the hole with a CLEAR-mode paint, then
 * composites the layer. Alpha, color filter and opacity all pass through to the wrapped content.
 */
package com.obralia.biuapp.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class HoleDrawable extends Drawable {

    public Drawable content; // 原始背景
    public Path holePath = new Path(); // 镂空区域
    public Paint holePaint;

    public HoleDrawable(
            Drawable content
    ) {
        this.content = content != null ? content : new ColorDrawable(Color.TRANSPARENT);
        // Initial hole until setHolePath replaces it: the square from (100,100) to (200,200).
        holePath.addRect(100, 100, 200, 200, Path.Direction.CW);
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);
    }

    public void setHolePath(Path path) {
        this.holePath = path;
    }

    @Override
    public void draw(Canvas canvas) {
        content.setBounds(getBounds());

        // A null or empty path skips the offscreen layer entirely.
        if (holePath == null || holePath.isEmpty()) {
            // 无镂空时，绘制原始背景
            content.draw(canvas);
            return;
        }

        // The separate layer keeps CLEAR from erasing what the canvas already held beneath this
        // drawable; only the content pixels inside the path are removed.
        int sc = canvas.saveLayer(0, 0,
                canvas.getWidth(),
                canvas.getHeight(), holePaint, Canvas.ALL_SAVE_FLAG);
        content.draw(canvas);
        // 用 CLEAR 模式擦除镂空区域
        holePaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        );
        canvas.drawPath(holePath, holePaint);
        // 恢复画笔和画布状态
        holePaint.setXfermode(null);

        canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int alpha) {
        content.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        content.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return content.getOpacity();
    }
}
