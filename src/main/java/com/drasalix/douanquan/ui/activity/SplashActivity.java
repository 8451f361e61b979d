/*
 * Shows the launch screen, plays an animation resource on the logo, and after two seconds runs
 * SplashNavigator.
 */
package com.drasalix.douanquan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.drasalix.douanquan.R;

public class SplashActivity extends InstrumentedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startLogoAnimation();
    }

    private void startLogoAnimation() {
        ImageView logoImageView = (ImageView)findViewById(R.id.iv_logo);
        Animation anim_al = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_splash);
        logoImageView.startAnimation(anim_al);
        Handler handler = new Handler();
        // The delay counts from when the animation starts, so the two overlap. A Handler created
        // on the main thread runs the task on that thread.
        handler.postDelayed(new SplashNavigator(this), 2000);
    }
}
