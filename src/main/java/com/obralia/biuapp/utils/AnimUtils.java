/*
 * View animation helpers: two methods play a 450 ms scale on both axes, and two Animation
 * subclasses change a view's layout height on each frame. The subclasses read targetView and
 * initialHeight in applyTransformation, so both must be set before the animation starts.
 */
package com.obralia.biuapp.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimUtils {
    //缩小回弹
    public static void scaleDownBounce(View v, boolean isEnabled){
        if(isEnabled){
            AnimatorSet set=new AnimatorSet();
            // Starts at 1.12, so the view jumps enlarged and then settles back to normal size.
            set.playTogether(ObjectAnimator.ofFloat(v,"scaleX",1.12f,1f),
                    ObjectAnimator.ofFloat(v,"scaleY",1.12f,1f));
            set.setDuration(450);
            set.start();
        }
    }


    //放大回弹
    public static void scaleUpBounce(View v, boolean isEnabled){
        if(isEnabled) {
            AnimatorSet set=new AnimatorSet();
            // Ends at 1.12, so the view stays enlarged when the animator finishes.
            set.playTogether(ObjectAnimator.ofFloat(v,"scaleX",1f,1.12f),
                    ObjectAnimator.ofFloat(v,"scaleY",1f,1.12f));
            set.setDuration(450);
            set.start();
        }
    }

    //扩大view的高度 直至最大高度
    static class ExpandAnimation extends Animation
    {
        public View targetView;
        public int initialHeight;
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // On the final frame the height becomes MATCH_PARENT rather than initialHeight, so the
            // view ends at whatever size its parent allows.
            if(interpolatedTime==1) {
                //最后一次执行 直接给最大高度
                targetView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            else{
                //按进度计算出View的高度 并请求layout
                targetView.getLayoutParams().height = (int) (initialHeight * interpolatedTime);
            }
            // Changing LayoutParams alone does not resize the view; requestLayout makes the new
            // height take effect on this frame.
            targetView.requestLayout();
        }
    }

    //collapse dismiss消失
    static class CollapseAnimation extends Animation{
        public View targetView;
        public int initialHeight;
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The final frame hides the view instead of setting height 0, so its height stays at
            // the last value computed below.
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
}
