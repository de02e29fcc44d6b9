package com.obralia.biuapp.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//collapse dismiss消失
class AnimUtilsClosure2 extends Animation{
    public View targetView;
    public int initialHeight;
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if(interpolatedTime==1)
        {
            //已经执行完毕 设置GONE 否则占位
            targetView.setVisibility(View.GONE);
        }
        else{
            //逐渐减小高度
            targetView.getLayoutParams().height=initialHeight - (int)(initialHeight * interpolatedTime);
            targetView.requestLayout();
        }
    }
}
