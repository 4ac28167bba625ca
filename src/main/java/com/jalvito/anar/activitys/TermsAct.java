/*
 * Shows one of two bundled HTML pages in a WebView, under a title taken from the starting intent's
 * "choice" extra. bindMethod sets the title and picks the page from that same text. loadThis then
 * loads the page from the app's assets folder. The back button closes the screen.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.utils.SizeUtil;

public class TermsAct extends BaseAct {


    Context mContext;
    SizeUtil mSizeUtil;
    LinearLayout titleBarLayout;
    ImageView backButton;
    String choice;
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void bindObjects(Context context) {


        this.mContext = context;
        mSizeUtil = new SizeUtil(mContext);

    }

    @Override
    public void bindViews() {


        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);


    }

    @Override
    public void bindPixel() {

        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);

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

        // Without extras the title is left as it is and no page is loaded.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            choice = bundle1.getString("choice");
            titleTv.setText(choice);
            // The match is exact and case-sensitive. "Terms & Conditions" loads term, and any
            // other text, such as "Privacy Policy", loads p_p.
            if (choice.equals("Terms & Conditions")) {
                loadThis("term");
            } else {
                loadThis("p_p");
            }
        }


    }


    // loads the bundled asset page <choices>.html
    void loadThis(String choices) {

        WebView wv1 = findViewById(R.id.webview1);
        // JavaScript is turned on for the loaded page.
        wv1.getSettings().setJavaScriptEnabled(true);
        // For example, "term" resolves to term.html in the app's assets folder.
        wv1.loadUrl("file:///android_asset/" + choices + ".html");

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_terms;
    }
}
