package com.jalvito.anar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * onCreate calls the subclass hooks in a fixed order: layout before bindViews, context before
 * bindObjects, so each hook may rely on the earlier ones.
 */
public abstract class BaseAct extends AppCompatActivity {

    /**
     * this your context
     */
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //  To setup layout
        setContentView(getLayoutResourceId());

        // To create background gradiant
        setStatusBarGradiant();

        // setting context
        mContext = this;

        // To create objects of all classes who are going to use in this class
        bindObjects(mContext);

        // finding view by id.
        bindViews();

        // To set managers and typefaces
        bindPixel();

        // To make ClickListeners, textChangeListeners
        bindListener();

        //  call main methods who will perform major task
        bindMethod();


    }

    /**
     * To make an gradiant background on status bar
     */
    public void setStatusBarGradiant() {
        // setStatusBarColor and setNavigationBarColor need API 21, so older devices keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.ic_status_bar);
            // Without this flag the window does not paint the bar backgrounds, so the colors set
            // below would have no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            // This drawable fills the whole window and shows through both transparent bars.
            window.setBackgroundDrawable(background);
        }
    }


    /**
     * This method will inflates layout
     *
     * @return the layout resource id
     */
    public abstract int getLayoutResourceId();

    /**
     * this method will binds or init the all the objects and classes
     */
    public abstract void bindObjects(Context context);

    /**
     * this method will bind the views
     */
    public abstract void bindViews();

    /**
     * this method will set the font and manager
     */
    public abstract void bindPixel();

    /**
     * this method will bind the listener like clicklistner,text change listener
     */
    public abstract void bindListener();

    /**
     * this method will bind the main methods
     */
    public abstract void bindMethod();


}
