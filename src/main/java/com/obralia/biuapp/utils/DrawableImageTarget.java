/*
 * Glide target that puts each loaded drawable into the ImageView held in its public field. The
 * field must be assigned before the load finishes, or the callback has no view to update.
 */
package com.obralia.biuapp.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableImageTarget extends SimpleTarget<Drawable> {
     public ImageView imageView;

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
    }
}
