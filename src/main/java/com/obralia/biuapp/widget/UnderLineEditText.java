/*
 * An edit text that draws a coloured line across its full width just above its bottom edge, after
 * the normal text drawing.
 */
package com.obralia.biuapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obralia.biuapp.R;

@SuppressLint("AppCompatCustomView")
public class UnderLineEditText extends EditText {
    public Paint underlinePaint;

    @SuppressLint("ResourceAsColor")
    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setStrokeWidth(2.5f);
        // The line uses the colour color_f_9 until setUnderlineColor is called.
        underlinePaint.setColor(context.getColor(R.color.color_f_9));
    }

    public void setUnderlineColor(int lineColor) {
        // This also sets the text colour, so the line and the text share one colour.
        setTextColor(lineColor);
        underlinePaint.setColor(lineColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a view 100 px high, the 2.5 px stroke is centred at y 98 and covers about 96.75 to
        // 99.25.
        canvas.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, underlinePaint);
    }
}
