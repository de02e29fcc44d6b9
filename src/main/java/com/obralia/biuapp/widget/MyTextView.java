/*
 * Text view that draws its own text line by line, so it can stretch wrapped lines to the full view
 * width. onDraw takes the line breaks from the base layout and measures each line. Justifiable
 * lines go to drawLine, which places characters one at a time with equal extra gaps. Other lines,
 * and always the last line, are drawn as-is from the left edge. viewWidth and lineY are shared
 * state written by onDraw and read by drawLine, so drawLine depends on an onDraw pass that is in
 * progress.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    /**
     * Written at the start of each onDraw from the measured width; drawLine spreads the unused
     * part of it across the gaps.
     */
    public int viewWidth;
    /**
     * Baseline y of the line being drawn; onDraw advances it by one line step after each line.
     */
    public int lineY;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final void drawLine(Canvas canvas, int lineIndex, String line, float textTotalWidth) {

        int iCurPos = 0;
        float xPos = 0f;
        boolean hasIndent = hasIndent(lineIndex, line);
        if (hasIndent) {
            String engSpace = "  ";
            canvas.drawText(engSpace, iCurPos, lineY, getPaint());
            xPos += Layout.getDesiredWidth(engSpace, getPaint());
            line = line.substring(3);
        }

        float blankWidth;
        int firstIndex = line.length() - 1;

        iCurPos=0;
        //判断行首是否有两个中文空格,有则整体绘制
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            // The loop below then starts at index 2, so no stretch gap is inserted inside the
            // leading indent.
            String subStr = line.substring(0, 2);
            float subStrWidth = Layout.getDesiredWidth(subStr, getPaint());
            canvas.drawText(subStr, xPos, lineY, getPaint());
            xPos += subStrWidth;
            iCurPos =2;
        }
        // Spare width divided by the number of gaps between characters: a 1000 px view, a 940 px
        // line and 7 characters give 60 / 6 = 10 px added after each character.
        blankWidth = (viewWidth - textTotalWidth) / firstIndex;


        for (int i = iCurPos; i < line.length(); i++) {
            String charText = String.valueOf(line.charAt(i));
            float charWidth = Layout.getDesiredWidth(charText, getPaint());
            canvas.drawText(charText, xPos, lineY, getPaint());
            xPos += (charWidth + blankWidth);
        }
    }

    /**
     * 判断是否有缩进：行长度大于3且以两个空格开头则视为有缩进
     * true有缩进 false无缩进
     *
     * @param lineIndex
     * @return
     */
    public final boolean hasIndent(int lineIndex, String line) {

        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断这行文字是否可以撑满：非空且结尾不是空格或换行
     *
     * @param line
     * @return
     */
    public final boolean isJustifiable(String line) {
        // A line ending in a newline closes a paragraph, so it is left unstretched.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != ' ' && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {

        TextPaint paint = this.getPaint();
        // Colour and drawable state are copied onto the paint by hand because the base onDraw is
        // not called here, so nothing else prepares the paint.
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        lineY = 0;
        // The first baseline sits one text size below the top edge.
        lineY += getTextSize();
        Layout layout = this.getLayout();
        if (layout == null) {
            // The layout exists only after a measure pass; until then nothing is drawn.
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent));
        // Line step is the font height, rounded up, times the spacing multiplier plus the added
        // spacing: ascent -30 and descent 8 give 38, and 38 × 1.2 + 4 = 49.6, which becomes 49.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            if (i < layout.getLineCount() - 1) {
                if (isJustifiable(line)) {
                    drawLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, lineY, paint);
                }
            } else {
                // The final line is never stretched.
                canvas.drawText(line, 0, lineY, paint);
            }
            lineY += textHeight;
        }


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
