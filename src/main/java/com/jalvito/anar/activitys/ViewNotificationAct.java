/*
 * Shows one notification's title and message, taken from a NotificationVO passed in the
 * selectedNotification extra, under a title bar whose back button closes the screen. bindObjects
 * must run before bindPixel, because it creates the SizeUtil used there. bindViews must run before
 * bindMethod, because bindMethod fills the text views it looks up.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.notifications.NotificationVO;
import com.jalvito.anar.utils.SizeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewNotificationAct extends BaseAct {
    String selectedItem;
    Context mContext;
    SizeUtil mSizeUtil;
    /**
     * Set only in bindMethod when the extra is present; otherwise it stays null.
     */
    NotificationVO selectedNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_view_notification;
    }

    @Override
    public void bindObjects(Context ctx) {
        mContext = ctx;
        mSizeUtil = new SizeUtil(mContext);
    }

    LinearLayout titleBarLayout;
    ImageView backBtn;
    TextView titleBarTv, notiHeading, notiBody;
    CircleImageView profile_image;

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backBtn = findViewById(R.id.backBtn);
        titleBarTv = findViewById(R.id.titleBarTv);
        profile_image = findViewById(R.id.profile_image);
        notiHeading = findViewById(R.id.notiHeading);
        notiBody = findViewById(R.id.notiBody);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0,0,0,0, 0);
        mSizeUtil.setLinearLayout(backBtn, 70, 70, 0,30, 30,0, Gravity.CENTER);

    }

    @Override
    public void bindListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindMethod() {
        // Without the notification extra, the heading and body keep whatever text the layout
        // gives them.
        Bundle extras = getIntent().getExtras();
        // Checking containsKey means a launch that has other extras but no notification is handled
        // the same as a launch with no extras.
        if (extras != null && extras.containsKey("selectedNotification")) {
            // The extra must be a NotificationVO for this cast.
            selectedNotification = (NotificationVO) extras.getSerializable("selectedNotification");
            // The notification's title goes to the heading view and its message to the body view.
            notiHeading.setText(selectedNotification.getTitle());
            notiBody.setText(selectedNotification.getMessage());
        }
    }
}
