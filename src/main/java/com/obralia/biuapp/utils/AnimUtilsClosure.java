package com.obralia.biuapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//扩大view的高度 直至最大高度
class AnimUtilsClosure extends Animation
{
    public View targetView;
    public int initialHeight;
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if(interpolatedTime==1) {
            //最后一次执行 直接给最大高度
            targetView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        else{
            //按进度计算出View的高度 并请求layout
            targetView.getLayoutParams().height = (int) (initialHeight * interpolatedTime);
        }
        targetView.requestLayout();
    }
}
