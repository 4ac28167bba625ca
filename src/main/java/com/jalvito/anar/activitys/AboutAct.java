/*
 * Shows a static page chosen by the caller: the intent extra "choice" becomes the title and picks
 * one of two bundled HTML assets to load into a WebView with JavaScript enabled. The back button
 * just finishes the activity. bindObjects must run before bindPixel, since it creates the SizeUtil
 * that bindPixel uses.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.utils.SizeUtil;

public class AboutAct extends BaseAct {

    SizeUtil mSizeUtil;
    Context mContext;
    LinearLayout titleBarLayout;
    ImageView backButton, aboutLogo;
    TextView titleTv;
    String choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);
        aboutLogo = findViewById(R.id.aboutLogo);

    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(aboutLogo, 512, 512, 30, 0, 0, 30, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindMethod() {
        // With no extras at all, the title stays as laid out and the WebView loads nothing.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            choice = b.getString("choice");
            titleTv.setText(choice);

            // Only an exact, case-sensitive match on "Terms & Conditions" loads the terms asset;
            // every other value falls through to the p_p asset.
            if (choice.equals("Terms & Conditions"))
                loadThis("term");
            else
                loadThis("p_p");

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_abour;
    }

    void loadThis(String this_) {
        WebView myWebView = findViewById(R.id.webview1);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl("file:///android_asset/" + this_ + ".html");
    }
}
