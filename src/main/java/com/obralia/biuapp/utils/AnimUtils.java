package com.obralia.biuapp.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    //缩小回弹
    public static void scaleDownBounce(View v, boolean isEnabled){
        if(isEnabled){
            AnimatorSet set=new AnimatorSet();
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
            set.playTogether(ObjectAnimator.ofFloat(v,"scaleX",1f,1.12f),
                    ObjectAnimator.ofFloat(v,"scaleY",1f,1.12f));
            set.setDuration(450);
            set.start();
        }
    }
}
