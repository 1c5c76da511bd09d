/*
 * Shows a full-screen splash in which four layouts bounce up and back one after another, then
 * opens DashboardActivity and closes itself. Both steps are posted with fixed delays from onCreate
 * on one Handler, and onDestroy removes whatever is still pending, so no animation or navigation
 * runs after the activity is gone.
 */
package com.bribelor.postmake;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribelor.postmake.Activites.DashboardActivity;

public class SplashActivity extends AppCompatActivity {


    private RelativeLayout rlRed;
    private RelativeLayout rlYellow;
    private RelativeLayout rlGreen;
    private RelativeLayout rlBlue;
    private TextView txtAppName;
    /**
     * One handler carries every delayed task, so the single removeCallbacksAndMessages call in
     * onDestroy cancels all of them.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flags are set before setContentView so the first layout pass already
        // uses the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        // The fields must be set before the runnables below run, because those read them.
        init();
        // The 1000 ms wait lets layout finish, so getHeight() returns measured heights rather than
        // 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each layout rises by its own height. REVERSE with one repeat then brings it
                // back, taking 1000 ms up and 1000 ms down.
                ObjectAnimator upDownAnimRed = ObjectAnimator.ofFloat(rlRed, "translationY", 0, -rlRed.getHeight());
                upDownAnimRed.setDuration(1000);
                upDownAnimRed.setRepeatMode(ValueAnimator.REVERSE);
                upDownAnimRed.setRepeatCount(1);
                upDownAnimRed.start();
                ObjectAnimator upDownAnimYellow = ObjectAnimator.ofFloat(rlYellow, "translationY", 0, -rlYellow.getHeight());
                upDownAnimYellow.setDuration(1000);
                upDownAnimYellow.setRepeatMode(ValueAnimator.REVERSE);
                upDownAnimYellow.setRepeatCount(1);
                // Start delays rise in 200 ms steps (0, 200, 400, 600), so the layouts bounce one
                // after another.
                upDownAnimYellow.setStartDelay(200);
                upDownAnimYellow.start();
                ObjectAnimator upDownAnimGreen = ObjectAnimator.ofFloat(rlGreen, "translationY", 0, -rlGreen.getHeight());
                upDownAnimGreen.setDuration(1000);
                upDownAnimGreen.setRepeatMode(ValueAnimator.REVERSE);
                upDownAnimGreen.setRepeatCount(1);
                upDownAnimGreen.setStartDelay(400);
                upDownAnimGreen.start();
                ObjectAnimator upDownAnimBlue = ObjectAnimator.ofFloat(rlBlue, "translationY", 0, -rlBlue.getHeight());
                upDownAnimBlue.setDuration(1000);
                upDownAnimBlue.setRepeatMode(ValueAnimator.REVERSE);
                upDownAnimBlue.setRepeatCount(1);
                upDownAnimBlue.setStartDelay(600);
                upDownAnimBlue.start();
            }
        }, 1000);


        // This runs at 5000 ms, after the last bounce ends at about 3600 ms. finish() takes the
        // splash out of the back stack, so Back does not return to it. Leaving earlier cancels it
        // in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // navigation to the dashboard.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        rlRed = findViewById(R.id.rlRed);
        rlYellow = findViewById(R.id.rlYellow);
        rlGreen = findViewById(R.id.rlGreen);
        rlBlue = findViewById(R.id.rlBlue);
        txtAppName = findViewById(R.id.txtAppName);
        setFont();
    }

    private void setFont() {
        // The font is loaded from the app's assets each time the activity is created and applied
        // only to the app name text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/anurati_regular.otf");
        txtAppName.setTypeface(typeface);
    }
}
