// Stand-in for MuPDF's viewer (its native core cannot run here): plays an animator resource on a view.
package com.torvanor.hualan.mobileclassparents;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.view.View;

public class SafeAnimatorInflater {

    public SafeAnimatorInflater(Activity activity, int animation, View view) {
        Animator animator = AnimatorInflater.loadAnimator(activity, animation);
        animator.setTarget(view);
        animator.start();
    }
}
