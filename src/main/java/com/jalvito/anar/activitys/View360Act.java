/*
 * Downloads the image whose URL arrives in the ImgPath extra and shows it as a 360-degree panorama
 * in a VrPanoramaView. bindMethod starts an AsyncTask that fetches and decodes the bitmap off the
 * main thread. Its onPostExecute then sets up the view and loads the bitmap on the main thread.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.utils.SizeUtil;

import java.io.InputStream;
import java.net.URL;

public class View360Act extends BaseAct {
    Context mContext;
    SizeUtil mSizeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_view360;
    }

    @Override
    public void bindObjects(Context ctx) {
        mContext = ctx;
        mSizeUtil = new SizeUtil(mContext);
    }

    @Override
    public void bindViews() {
        titleLayout = findViewById(R.id.titleLayout);
        backButton = findViewById(R.id.backButton);
        image360 = findViewById(R.id.image360);
    }
    LinearLayout titleLayout;
    ImageView backButton;
    VrPanoramaView image360;

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayout(backButton, 80, 80, 0,30, 30,0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWidth(titleLayout, 160, 0,0, 0, 0, Gravity.CENTER);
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
        // With no extras the download never starts and the panorama view stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String ImgPath = extras.getString("ImgPath");
            new DownloadImageFromInternet().execute(ImgPath);
        }
    }

    /**
     * This is a non-static inner class, so it writes to image360 of the activity that started it.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... imageURL) {
            String imageUrl = imageURL[0];
            Bitmap bit_img = null;
            // try-with-resources closes the stream on both success and failure. Any error, such as
            // a malformed URL or a network failure, is caught and leaves bit_img null.
            try (InputStream in = new URL(imageUrl).openStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                bit_img = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("36 VIEW : " + e.getMessage());
            }
            return bit_img;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            VrPanoramaView.Options options = new VrPanoramaView.Options();
            // TYPE_MONO treats the bitmap as one panorama image rather than a stacked stereo pair.
            options.inputType = VrPanoramaView.Options.TYPE_MONO;
            image360.setDisplayMode(3);
            image360.loadImageFromBitmap(result, options);
        }
    }
}
