/*
 * Shows the details of one item passed in the launching intent and lets the user generate a code
 * for it, toggle it on the wishlist, phone its seller or open its video link. The item is read
 * into selectedProduct in bindMethod, and the click handlers and request builders all read that
 * field afterwards. Code and wishlist actions need a stored user id; without one they open
 * LoginAct. Each server call is asynchronous through Retrofit, and the UI changes only in its
 * callbacks, based on a "result" string such as "300".
 */
package com.jalvito.anar.activitys;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.addToWishList;
import com.jalvito.anar.api.checkWishlist;
import com.jalvito.anar.api.insertCoupan;
import com.jalvito.anar.api.removeToWishList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvito.anar.models.JammuModel;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JammuDetailsAct extends BaseAct {

    Context mContext;

    ImageView backButton;

    TextView titleTv;

    CardView imageTitleLayout;

    CardView titleDescLayout;

    CardView sellerLayout;

    CardView discountLayout;

    SliderLayout slider;
    TextView productNameTv;
    TextView productSubNameTv;
    TextView discountTv;

    TextView sellerTv;

    LinearLayout codeButton;

    /**
     * Set only in bindMethod, and only when the intent has extras; the click handlers and request
     * builders dereference it, so they depend on that assignment having happened.
     */
    JammuModel selectedProduct;
    /**
     * Image URLs taken from the item's comma-separated image field; only used to feed the slider.
     */
    List<String> myList;

    CardView termsLayout;

    TextView termsText;

    TextView headTerms;

    ImageView callButton, youtube, location;

    LinearLayout iconLayout;

    /**
     * Alphabet of 36 characters (ten digits and 26 capital letters) that randomString draws from.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public Random RANDOM = new Random();
    /**
     * Created anew on each code-button click and dismissed in both postCode callbacks, so the
     * screen stays blocked until the request finishes.
     */
    private ProgressDialog placingDialog;

    LinearLayout titleBarLayout;

    LinearLayout wishLayout;

    ImageView wishFav, wishShare;

    SizeUtil mSizeUtil;

    /**
     * Retrofit services made once here; all requests in this class go through these four fields.
     */
    insertCoupan api;
    addToWishList apiAddFav;
    removeToWishList apiRemove;
    checkWishlist apiCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_jammu_details;
    }

    @Override
    public void bindObjects(Context context) {
        // Kept for later use by PrefHelper, SizeUtil, intents and toasts, which all take this
        // context rather than the activity directly.
        mContext = context;

        mSizeUtil = new SizeUtil(mContext);

        api = ServiceGenerator.createService(insertCoupan.class);

        apiAddFav = ServiceGenerator.createService(addToWishList.class);
        apiRemove = ServiceGenerator.createService(removeToWishList.class);
        apiCheck = ServiceGenerator.createService(checkWishlist.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);
        imageTitleLayout = findViewById(R.id.imageTitleLayout);
        titleDescLayout = findViewById(R.id.titleDescLayout);
        sellerLayout = findViewById(R.id.sellerLayout);
        discountLayout = findViewById(R.id.discountLayout);
        slider = findViewById(R.id.slider);
        productNameTv = findViewById(R.id.productNameTv);
        productSubNameTv = findViewById(R.id.productSubNameTv);
        sellerTv = findViewById(R.id.sellerTv);
        codeButton = findViewById(R.id.codeButton);
        termsText = findViewById(R.id.termsText);
        callButton = findViewById(R.id.callButton);
        youtube = findViewById(R.id.youtube);
        iconLayout = findViewById(R.id.iconLayout);
        termsLayout = findViewById(R.id.termsLayout);
        discountTv = findViewById(R.id.discountTv);
        location = findViewById(R.id.location);

        headTerms = findViewById(R.id.headTerms);
        // OR-ing the flag adds underlining while keeping whatever paint flags the view already
        // had.
        headTerms.setPaintFlags(headTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        wishLayout = findViewById(R.id.wishLayout);
        wishShare = findViewById(R.id.wishShare);
        wishFav = findViewById(R.id.wishFav);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWidth(wishLayout, 100, 0, 20, 20, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(wishShare, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(wishFav, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(imageTitleLayout, 1060, 520, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(titleDescLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(discountLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(iconLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(sellerLayout, 1080, 20, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(termsLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(codeButton, 1060, 150, 0, 0, 0, 0, Gravity.CENTER);

        mSizeUtil.setLinearLayoutWeighted(callButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(youtube, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(location, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as logged in when the stored user id is non-empty; a missing key
                // falls back to "", which means logged out.
                boolean login = !new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("");
                if (!login) {
                    startActivity(new Intent(mContext, LoginAct.class));
                } else {
                    // The dialog is shown before the request starts, and setCancelable(false)
                    // prevents dismissing it by tapping outside or pressing back; only postCode's
                    // callbacks close it.
                    placingDialog = new ProgressDialog(mContext);
                    placingDialog.setMessage("Generating code, please wait.");
                    placingDialog.show();
                    placingDialog.setCancelable(false);
                    // The code is six characters, for example "4K9Z0Q", sent to the server as the
                    // item's random number.
                    postCode(randomString(6));
                }
            }
        });

        wishFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean login = !new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("");
                if (!login) {
                    mContext.startActivity(new Intent(mContext, LoginAct.class));
                } else {
                    // Passing true makes checkFav ask the server for the current state and then
                    // flip it, instead of only refreshing the heart icon.
                    checkFav(true);
                }

            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(selectedProduct.getYoutube_link());
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M on, CALL_PHONE is a runtime permission. If it is not granted yet,
                // checkPermissions requests it and returns false, and the call is then placed in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                            startActivity(callIntent);
                        } catch (Exception e) {
                            // A failed call start is only printed to standard output; the user
                            // sees nothing.
                            System.out.println("CALL : " + e.getMessage());
                        }
                    }

                } else {
                    // Below M, the permission is granted at install time, so the call is placed
                    // directly.
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        System.out.println("CALL : " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Request code for the permission dialog; onRequestPermissionsResult only acts on results that
     * carry this value.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    /**
     * Holds only CALL_PHONE, so index 0 of any grant result refers to that permission.
     */
    String[] permissions = new String[]{

            Manifest.permission.CALL_PHONE,
    };

    /**
     * Collects every permission in the array that is not yet granted. It returns true only when
     * that list is empty; otherwise it starts the system request and returns false, and the answer
     * arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {

                // Android may return an empty result array when the request is interrupted, so the
                // length is checked before reading index 0, the CALL_PHONE entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        System.out.println("CALL : " + e.getMessage());
                    }

                } 
                return;
            }
        }
    }

    @Override
    public void bindMethod() {
        // With no extras nothing is filled in and selectedProduct stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedProduct = (JammuModel) bundle.getSerializable("selectedProduct");

            titleTv.setText(selectedProduct.getName());
            productNameTv.setText(selectedProduct.getName());
            productSubNameTv.setText(selectedProduct.getName());
            sellerTv.setText("Seller " + selectedProduct.getName());

            // Spaces are removed before splitting on commas, so "a.jpg, b.jpg" becomes ["a.jpg",
            // "b.jpg"]; an empty field yields the one-element list [""]. The copy into ArrayList
            // gives a resizable list.
            myList = new ArrayList<>(Arrays.asList(selectedProduct.getMiltipleimage().replaceAll(" ", "").split(",")));
            System.out.println("JIG : " + myList.size());
            System.out.println("JIG : " + selectedProduct.getMiltipleimage());
            System.out.println("JIG : " + myList);

            // The slider is filled only when there are at least two images; with one image or none
            // it gets no slides.
            if (myList.size() > 1) {
                Slider(myList);
            }

            // The whole icon row is hidden only when both the phone number and the video link are
            // empty strings.
            if (selectedProduct.getPhone().equals("") && selectedProduct.getYoutube_link().equals("")) {
                iconLayout.setVisibility(View.GONE);
            }
            if (!selectedProduct.getPhone().equals("")) {
                callButton.setVisibility(View.GONE);
            }
            // The video button stays only when URLUtil accepts the link as a URL, so a non-empty
            // but malformed link also hides it.
            if (!URLUtil.isValidUrl(selectedProduct.getYoutube_link())) {
                youtube.setVisibility(View.GONE);
            }

            // The description is rendered as HTML into the terms block, and an empty description
            // hides that block.
            if (selectedProduct.getDescription().equals("")) {
                termsLayout.setVisibility(View.GONE);
            } else {
                termsLayout.setVisibility(View.VISIBLE);
                termsText.setText(Html.fromHtml(selectedProduct.getDescription()));
            }

            // This check runs after the earlier ones, so it decides the call button's visibility:
            // hidden when the phone is empty, visible otherwise.
            if (selectedProduct.getPhone().equals("")) {
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }
            // For a logged-in user the heart icon is set from the server's wishlist state without
            // changing it.
            if (!userId().equals("")) checkFav(false);
        }
    }

    /**
     * The stored id may include JSON quotes, so every double quote is stripped: "\"42\"" becomes
     * "42". It returns "" when no id is stored.
     */
    String userId() {
        return new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");
    }

    /**
     * Each character is picked uniformly from DATA, so a length of 6 gives 36^6 = 2,176,782,336
     * possible codes. Uniqueness is not checked here.
     */
    public String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    /**
     * Asks for a code for this item as ProductDetailsAct does for a product: "100" opens RenewCode,
     * "200" means a code was already generated, "300" saves and shows the new code.
     */
    private void postCode(final String randomnumber) {
        // The request body is a flat JSON object holding the user id, item id, an empty seller id
        // and the generated code.
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId());
        jsonParams.put("product_id", selectedProduct.getId());
        jsonParams.put("seller_id", "");
        jsonParams.put("randomnumber", randomnumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        api.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is closed before the response is inspected, so it also closes when
                // the HTTP status is an error.
                if (placingDialog.isShowing()) placingDialog.dismiss();
                if (response.isSuccessful()) {
                    // The JSON element is stringified and its quotes are removed, so both "300"
                    // and 300 compare equal to "300". Any code other than the three handled ones
                    // is ignored without feedback.
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    if (result.equals("100")) {
                        startActivity(new Intent(mContext, RenewCode.class));
                    } else if (result.equals("200")) {
                        new BasicHelper().Show_Toast(mContext, codeButton, "You have already generated code !");
                    } else if (result.equals("300")) {
                        // The code is stored locally only when the server answers "300".
                        new PrefHelper(mContext).save_STRING(Constant.GENRETED_CODE, randomnumber);
                        new BasicHelper().Show_Toast(mContext, codeButton, "Your code : " + randomnumber);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                System.out.println("CODE : 1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Builds the same user-and-item JSON body for the check, add and remove wishlist requests;
     * each request gets a freshly built body.
     */
    RequestBody wishBody() {
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId());
        jsonParams.put("product_id", selectedProduct.getId());
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
    }

    /**
     * Wishlist/listcheck answers "300" for a listed item. The heart shows that state; with toggle,
     * a listed item is removed and any other is added, and the heart follows a "300" reply.
     */
    private void checkFav(final boolean toggle) {
        // The check request always comes first. With toggle set, its answer decides whether a
        // remove or an add request follows, so one tap costs two round trips.
        apiCheck.getStringScalar(wishBody()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx check response leaves the heart icon and the wishlist unchanged.
                if (!response.isSuccessful()) return;
                boolean listed = response.body().get("result").toString().replaceAll("\"", "").equals("300");
                if (!toggle) {
                    wishFav.setImageResource(listed ? R.drawable.like_pre : R.drawable.like);
                } else if (listed) {
                    // The remove endpoint replies with a JSON array, so the result is read from
                    // its first element. The heart switches back to the empty icon only when that
                    // result is "300".
                    apiRemove.getStringScalar(wishBody()).enqueue(new Callback<JsonArray>() {
                        @Override
                        public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                            if (response.isSuccessful() && response.body().get(0).getAsJsonObject().get("result").toString().replaceAll("\"", "").equals("300"))
                                wishFav.setImageResource(R.drawable.like);
                        }

                        @Override
                        public void onFailure(Call<JsonArray> call, Throwable t) {
                            System.out.println("WISHLIST : remove** 1**error**1 : " + t.getMessage());
                        }
                    });
                } else {
                    // The add endpoint replies with a single object, and the heart fills only on a
                    // "300" result.
                    apiAddFav.getStringScalar(wishBody()).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful() && response.body().get("result").toString().replaceAll("\"", "").equals("300"))
                                wishFav.setImageResource(R.drawable.like_pre);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Opens the link with whatever app handles ACTION_VIEW for it. The video button that calls
     * this is visible only when URLUtil accepted the link in bindMethod.
     */
    void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Each URL is keyed by its list index as a string, and that key is also stored as "extra" in
     * the slide's bundle. Slides are added with empty descriptions and images scaled to fit.
     */
    private void Slider(List<String> urllist) {
        HashMap<String, String> url_maps = new HashMap<>();
        for (int i = 0; i < urllist.size(); i++) {
            url_maps.put(i + "", urllist.get(i));
        }

        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description("")
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            slider.addSlider(textSliderView);
        }
        // Transition, indicator and description animation are set after all slides have been
        // added.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3000);
    }

    // Wraps the first trust manager, delegating every check to it
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }
}
