/*
 * A FrameLayout whose background is wrapped in a HoleDrawable at construction, so a rectangular
 * hole can be cut through it. After every layout pass it looks up the child with id
 * crop_image_cover_view_hole and hands that child's bounds to the drawable as the hole. Without
 * such a child, the drawable keeps whatever hole path it already had.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obralia.biuapp.R;

public class HoleBackgroundLayout extends FrameLayout {
    public HoleDrawable holeDrawable;

    public HoleBackgroundLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public final void init(Context context,
                      AttributeSet attrs,
                      int defStyleAttr) {
            // This runs after the super constructor, so getBackground returns any background set
            // from XML attributes; HoleDrawable substitutes a transparent one when it is null.
            holeDrawable = new HoleDrawable(getBackground());
            setBackground(holeDrawable);
    }

    public HoleBackgroundLayout(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HoleBackgroundLayout(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void updateHole() {
        View cropImageCoverView = findViewById(R.id.crop_image_cover_view_hole);
        Path path = null;
        if (cropImageCoverView != null) {
            path = new Path();
            // Child bounds are in this layout's coordinates, the same space the background
            // drawable is drawn in, so they serve as the hole unchanged.
            int left = cropImageCoverView.getLeft();
            int top = cropImageCoverView.getTop();
            int right = cropImageCoverView.getRight();
            int bottom = cropImageCoverView.getBottom();

            path.addRect(left, top, right, bottom, Path.Direction.CW);
        }

        if (path != null) {
            holeDrawable.setHolePath(path);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super.onLayout so the child's position reflects this pass.
        super.onLayout(changed, left, top, right, bottom);

        updateHole();
    }
}
