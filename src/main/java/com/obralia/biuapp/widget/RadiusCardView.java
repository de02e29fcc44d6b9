/*
 * Clips whatever the children draw to the view's current bounds, with four corners rounded
 * separately by radii read once from XML attributes. A missing or zero radius leaves that corner
 * square.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obralia.biuapp.R;

/**
 * A container whose four corners are rounded each by its own radius (attrs rcv_*).
 */
public class RadiusCardView extends FrameLayout {

    /**
     * Two values per corner, x then y radius, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them; each pair holds the same value, so the corners
     * are circular.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        float topLeft = a.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu, 0);
        float topRight = a.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu, 0);
        float bottomRight = a.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu, 0);
        float bottomLeft = a.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu, 0);
        a.recycle();
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so it follows size changes.
        // Only the children are clipped, because the container's own background is drawn before
        // dispatchDraw.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Save and restore keep the clip from reaching anything drawn after the children.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
