/*
 * Shows the splash layout for 1300 ms and then replaces itself with MainAct.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;

public class SplashAct extends BaseAct {


    /**
     * Delay in milliseconds before MainAct is opened.
     */
    private long SPLASH_TIME_OUT = 1300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void bindObjects(Context context) {


    }

    @Override
    public void bindViews() {


    }

    @Override
    public void bindPixel() {
    }

    @Override
    public void bindListener() {


    }

    @Override
    public void bindMethod() {

        // new Handler() is bound to the Looper of the thread that calls bindMethod. The Runnable
        // runs on that thread once, after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(SplashAct.this, MainAct.class);
                startActivity(i);
                // finish removes the splash screen from the back stack, so pressing Back in
                // MainAct does not return here.
                finish();

            }
        }, SPLASH_TIME_OUT);

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

}
