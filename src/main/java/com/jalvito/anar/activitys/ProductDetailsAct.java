/*
 * Shows one product that arrives as a Serializable intent extra: it fills texts, an image slider,
 * an icon row and the optional terms and discount sections, and loads the first related product
 * from the server. bindObjects and bindViews must have run before bindMethod, because bindMethod
 * uses the services, the user id and the views that they set. The code button runs CheckCode,
 * whose background checkMe sets totalavaiable. Its onPostExecute then either opens RenewCode or
 * calls postCode with a new six-character code. The heart icon runs Bg, which asks the server
 * whether the product is wished and then calls removeFromFav or addToFav. Every step shares the
 * one placingDialog field, and each network callback dismisses whichever dialog is current.
 */
package com.jalvito.anar.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.api.addToWishList;
import com.jalvito.anar.api.checkWishlist;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.getTotalCode;
import com.jalvito.anar.api.insertCoupan;
import com.jalvito.anar.api.removeToWishList;
import com.jalvito.anar.customs.ClaimDialog;
import com.jalvito.anar.customs.MobileDialog;
import com.jalvito.anar.customs.ThreeDialog;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsAct extends BaseAct {
    CardView imageTitleLayout, relLayout, titleDescLayout, sellerLayout, discountLayout, termsLayout, reletedCard;
    TextView titleTv, productNameTv, subTitle, percentText, sellerTv, termsText, headTerms, discountTv, productNameTvReleted, productSubNameTv;
    LinearLayout titleBarLayout, percentLayout, codeButton, titleLayout, iconLayout, wishLayout,shareButton;
    ImageView backButton, threeSix, youtube, location, wishFav, wishShare, phoneIcon, assureIcon, wishFavRel, assureIconRel;
    SliderLayout slider;
    RelativeLayout emptyLogo;
    /**
     * Shared progress dialog: getProduct, CheckCode and Bg each replace it with a new
     * non-cancelable instance. The callbacks of getProduct, postCode, addToFav and removeFromFav
     * dismiss the instance current at the time they run.
     */
    private ProgressDialog placingDialog;
    SizeUtil mSizeUtil;
    Context mContext;
    NewProductPojo selectedProduct;
    ArrayList<NewProductPojo> selectedProductReleted;
    getSelectedProduct apigetSelectedProduct;
    String couponExpiryDate;
    insertCoupan api;
    getTotalCode apigetTotalCode;
    addToWishList apiAddFav;
    removeToWishList apiRemove;
    checkWishlist apiCheck;
    /**
     * URLs split from getThreeSixtyimage in bindMethod. It stays null when that value is null, and
     * in that case the threeSix icon keeps its layout visibility.
     */
    List<String> myList;
    /**
     * Written by checkMe on a background thread and read in CheckCode.onPostExecute. 0 sends the
     * user to RenewCode; any other value, including -1, leads to postCode. If checkMe throws
     * before assigning, the value from the previous check remains.
     */
    int totalavaiable = 0;
    /**
     * Set by checkMe from the server's first-time flag; only the exact string "True" makes it
     * true.
     */
    boolean isFirstTime = true;
    /**
     * Double quotes are stripped from the stored id, and an empty string means no logged-in user.
     * shareProductLink is built once in bindMethod and sent by the share button.
     */
    String userID = "", shareProductLink;
    /**
     * Alphabet of 36 characters (digits and upper-case letters) that randomString draws from.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * SecureRandom picks each character of the generated claim code.
     */
    public Random RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_details;
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        // Read once here so that isFav in bindMethod has an id. The click handlers read it again
        // because a login through LoginAct can change it while this screen stays open.
        userID = new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");
        mSizeUtil = new SizeUtil(mContext);
        // Each API service is created once here and reused for every request this screen makes.
        apigetSelectedProduct = ServiceGenerator.createService(getSelectedProduct.class);
        selectedProductReleted = new ArrayList<>();
        api = ServiceGenerator.createService(insertCoupan.class);
        apigetTotalCode = ServiceGenerator.createService(getTotalCode.class);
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
        threeSix = findViewById(R.id.threeSix);
        youtube = findViewById(R.id.youtube);
        location = findViewById(R.id.location);
        iconLayout = findViewById(R.id.iconLayout);
        termsLayout = findViewById(R.id.termsLayout);
        discountTv = findViewById(R.id.discountTv);
        headTerms = findViewById(R.id.headTerms);
        // Adds the underline flag to the terms heading and keeps the paint flags it already has.
        headTerms.setPaintFlags(headTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        wishLayout = findViewById(R.id.wishLayout);
        wishShare = findViewById(R.id.wishShare);
        wishFav = findViewById(R.id.wishFav);
        phoneIcon = findViewById(R.id.phoneIcon);
        reletedCard = findViewById(R.id.reletedCard);
        productNameTvReleted = findViewById(R.id.productNameTvReleted);
        subTitle = findViewById(R.id.subTitle);
        percentText = findViewById(R.id.percentText);
        relLayout = findViewById(R.id.relLayout);
        emptyLogo = findViewById(R.id.emptyLogo);
        assureIcon = findViewById(R.id.assureIcon);
        titleLayout = findViewById(R.id.titleLayout);
        percentLayout = findViewById(R.id.percentLayout);
        assureIconRel = findViewById(R.id.assureIconRel);
        wishFavRel = findViewById(R.id.wishFavRel);
        shareButton = findViewById(R.id.shareButton);
    }

    @Override
    public void bindPixel() {
        // All numeric arguments are interpreted by SizeUtil. The four icons of the icon row use
        // the Weighted variant, while the other views use fixed or wrap-height sizing.
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWidth(wishLayout, 100, 0, 20, 20, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(wishShare, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(wishFav, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(imageTitleLayout, 1060, 520, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(titleDescLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(iconLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(sellerLayout, 1080, 20, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWrapHeight(termsLayout, 1060, 20, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(reletedCard, 1040, 250, 20, 10, 10, 20, Gravity.CENTER);
        mSizeUtil.setLinearLayout(codeButton, 1060, 150, 0, 20, 20, 20, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(threeSix, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(youtube, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(location, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayoutWeighted(phoneIcon, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setRelative(assureIcon, 90, 90, 10, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(titleLayout, 1040, 150, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(percentLayout, 1040, 60, 0, 0, 0, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(wishFavRel, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(assureIconRel, 40, 40, 0, 30, 30, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Three-way gate: with no user id the login screen opens; with no saved mobile number
        // MobileDialog asks for one. Only when both are present does CheckCode start the
        // availability check and code generation.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userID = new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");
                if (userID.equals("")) {
                    startActivity(new Intent(mContext, LoginAct.class));
                } else {
                    if (new PrefHelper(mContext).get_STRING(Constant.ISMOBILE, "").equals("")) {
                        new MobileDialog().showDialog((Activity) mContext);
                    } else {
                        new CheckCode().execute();

                    }
                }
            }
        });
        wishFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the code button; a logged-in user starts Bg, which chooses
                // between adding and removing.
                userID = new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");
                if (userID.equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginAct.class));
                } else {
                    new Bg(wishFav).execute();

                }
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a maps web query from the latitude and longitude strings exactly as
                // stored. Any exception from starting the view intent is caught and shown as a
                // toast instead of closing the screen.
                Intent browserIntent = null;
                try {
                    String lati = selectedProduct.getLatitude();
                    String longi = selectedProduct.getLongitude();
                    String url = "http://maps.google.com/maps?q=loc:" + lati + "," + longi;
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Google map not install or else check latitude and longitude!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindMethod hides this icon when the URL fails URLUtil.isValidUrl, so clicks only
                // come from products with a valid URL.
                openUrl(selectedProduct.getYoutube());
            }
        });
        threeSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because bindMethod only ever assigns ArrayList instances to
                // myList.
                new ThreeDialog().showDialog((Activity) mContext, (ArrayList<String>) myList);
            }
        });
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M onward CALL_PHONE is a runtime permission. When it is missing,
                // checkPermissions requests it and returns false, and the call is placed later in
                // onRequestPermissionsResult. Below M the permission is granted at install, so the
                // call goes out directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + selectedProduct.getPhone()));
                            startActivity(callIntent);
                        } catch (Exception e) {
                            System.out.println("CALL : " + e.getMessage());
                        }
                    }

                } else {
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
        relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailsAct.class);
                // Opens a new copy of this screen for the first related product, using the same
                // extra key that bindMethod reads. getProduct makes relLayout visible only when at
                // least one related product arrived.
                intent.putExtra("selectedProduct", selectedProductReleted.get(0));
                startActivity(intent);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shares the plain-text message built in bindMethod through a chooser; any
                    // exception is swallowed and nothing is shown.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Anar");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareProductLink);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Request code that links the request in checkPermissions to its handling in
     * onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    /**
     * The only permission this screen asks for at runtime, needed to place calls.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE
    };

    /**
     * Collects every listed permission not yet granted. It returns true only when none is missing.
     * Otherwise it starts the asynchronous request and returns false, so the caller does nothing
     * until onRequestPermissionsResult runs.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // only the missing permissions are requested, so there may be a single result
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Same call as the click handler, now that the user has granted the
                    // permission.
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

    @Override
    public void bindMethod() {
        // With no extras the screen stays as laid out and no request is made. selectedProduct must
        // be present under "selectedProduct", because every line below dereferences it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedProduct = (NewProductPojo) extras.getSerializable("selectedProduct");
            // Message for the share button, combining the discount line and the product title.
            shareProductLink = "Get "+ selectedProduct.getDiscount_line() + " at " + selectedProduct.getPro_title() + ", click to download https://play.google.com/store/apps/details?id=com.jalvito.anar";
            // Starts the asynchronous wishlist check first; whenever it answers, it can switch the
            // heart icon to the filled drawable.
            isFav(userID, selectedProduct.getPro_id(), wishFav);
            titleTv.setText(selectedProduct.getPro_title());
            productNameTv.setText(selectedProduct.getPro_title());
            productSubNameTv.setText(selectedProduct.getPro_sub_title());
            sellerTv.setText("Seller " + selectedProduct.getSeller_name());
            // Three cases: a null value leaves myList null, an empty string gives an empty list,
            // and anything else is split on commas with surrounding whitespace trimmed. For
            // example, "a.jpg , b.jpg" becomes [a.jpg, b.jpg].
            if (selectedProduct.getThreeSixtyimage() != null) {
                if (!selectedProduct.getThreeSixtyimage().equals("")) {
                    myList = new ArrayList<String>(Arrays.asList(selectedProduct.getThreeSixtyimage().split("\\s*,\\s*")));
                } else {
                    myList = new ArrayList<String>();
                }
            }
            // All spaces are removed before splitting, so "a.jpg, b.jpg" gives two entries. The
            // slider is filled only for more than one image. A single URL, or an empty string
            // (which splits to one empty entry), leaves it empty.
            List<String> images = new ArrayList<String>(Arrays.asList(selectedProduct.getMultipleimage().replaceAll(" ", "").split(",")));
            if (images.size() > 1) {
                Slider(images);
            }
            if (myList != null) {
                if (myList.size() == 0) {
                    threeSix.setVisibility(View.GONE);
                } else {
                    threeSix.setVisibility(View.VISIBLE);
                }
            }
            // The whole icon row is hidden only when there is no valid video URL and latitude,
            // longitude and phone are all empty or missing.
            if (!URLUtil.isValidUrl(selectedProduct.getYoutube()) && TextUtils.isEmpty(selectedProduct.getLatitude()) && TextUtils.isEmpty(selectedProduct.getLongitude()) && TextUtils.isEmpty(selectedProduct.getPhone())) {
                iconLayout.setVisibility(View.GONE);
            }
            // The location icon is hidden when either coordinate is null or both are empty. When
            // only one of the two is empty, the icon stays visible.
            if (selectedProduct.getLatitude() != null && selectedProduct.getLongitude() != null) {
                if (selectedProduct.getLatitude().equals("") && selectedProduct.getLongitude().equals("")) {
                    location.setVisibility(View.GONE);
                }
            } else {
                location.setVisibility(View.GONE);
            }
            if (!URLUtil.isValidUrl(selectedProduct.getWhatsapp())) {

            }
            if (!URLUtil.isValidUrl(selectedProduct.getYoutube())) {
                youtube.setVisibility(View.GONE);
            }

            // Terms are rendered as HTML and shown only when the value is non-null and non-empty;
            // the discount block below follows the same rule.
            if (selectedProduct.getTerms() != null) {
                if (!selectedProduct.getTerms().equals("")) {
                    termsLayout.setVisibility(View.VISIBLE);
                    termsText.setText(Html.fromHtml(selectedProduct.getTerms()));
                } else {
                    termsLayout.setVisibility(View.GONE);
                }
            } else {
                termsLayout.setVisibility(View.GONE);
            }
            if (selectedProduct.getDiscount() != null) {
                if (!selectedProduct.getDiscount().equals("")) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountTv.setText(Html.fromHtml(selectedProduct.getDiscount()));
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            // The assured badge shows only for the value "yes", compared without regard to case.
            if (selectedProduct.getAnar_assured().equalsIgnoreCase("yes")) {
                assureIcon.setVisibility(View.VISIBLE);
            } else {
                assureIcon.setVisibility(View.GONE);
            }
            // Fetches the related product by the id stored on this product.
            getProduct(selectedProduct.getRelated_product());

        }

    }

    /**
     * Clears the related list, shows a blocking dialog and posts {"pro_id": id} as JSON. A
     * successful response fills the list and shows its first item in the related card. An empty
     * list or a network failure hides the card and shows emptyLogo. An unsuccessful HTTP status
     * only dismisses the dialog, and visibility is left as it was.
     */
    private void getProduct(String proID) {
        selectedProductReleted.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        placingDialog.setCancelable(false);
        // ArrayMap of strings turned into a flat JSON object; the same pattern builds every
        // request body in this class.
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("pro_id", proID);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        System.out.println("SELECTED PRO : response : " + new JSONObject(jsonParams).toString());
        apigetSelectedProduct.getMovies(body).enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                if (response.isSuccessful()) {
                    System.out.println("SELECTED PRO : response : " + String.valueOf(response.body()));
                    // Every returned product is kept, but only index 0 is displayed and opened by
                    // relLayout.
                    for (int i = 0; i < response.body().size(); i++) {
                        selectedProductReleted.add(response.body().get(i));
                    }
                    if (selectedProductReleted.size() > 0) {
                        reletedCard.setVisibility(View.VISIBLE);
                        relLayout.setVisibility(View.VISIBLE);
                        emptyLogo.setVisibility(View.GONE);
                        productNameTvReleted.setText(selectedProductReleted.get(0).getPro_title());
                        subTitle.setText(selectedProductReleted.get(0).getPro_sub_title());
                        percentText.setText(selectedProductReleted.get(0).getDiscount_line());
                    } else {
                        relLayout.setVisibility(View.GONE);
                        emptyLogo.setVisibility(View.VISIBLE);
                        reletedCard.setVisibility(View.GONE);


                    }

                }
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                relLayout.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
                reletedCard.setVisibility(View.GONE);
                System.out.println("SELECTED PRO : response : " + t.getMessage());
            }
        });
    }

    /**
     * AsyncTask flow: onPreExecute shows a dialog on the UI thread, and doInBackground runs the
     * blocking checkMe off the main thread. onPostExecute then reads totalavaiable on the UI
     * thread. The field handoff works because doInBackground always finishes before onPostExecute
     * starts.
     */
    class CheckCode extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            placingDialog = new ProgressDialog(mContext);
            placingDialog.setMessage("checking, please wait.");
            placingDialog.show();
            placingDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            System.out.println("MAIN CODE : *****BGGGGG***** ");
            checkMe(userID);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (placingDialog.isShowing()) placingDialog.dismiss();
            // Zero available means the user must renew. Any other value, such as a positive count
            // or the -1 that checkMe sets for an unexpired non-first-time user, goes on to
            // generate a code.
            if (totalavaiable == 0) {
                startActivity(new Intent(mContext, RenewCode.class));
            } else {
                // This new dialog replaces the one just dismissed, and the postCode callback
                // dismisses it.
                placingDialog = new ProgressDialog(mContext);
                placingDialog.setMessage("Generating code, please wait.");
                placingDialog.show();
                placingDialog.setCancelable(false);
                String coupanId = userID.replaceAll("\"", "");
                // A fresh six-character code is generated here and sent as "randomnumber". When
                // the server answers "300", postCode saves this same value and shows it.
                postCode(new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), selectedProduct.getPro_id(), selectedProduct.getSeller_id(), randomString(6));
            }
            System.out.println("MAIN CODE : *****POST***** " + totalavaiable);

        }


    }

    /**
     * Makes a synchronous OkHttp call, so it must run off the main thread, as it does from
     * CheckCode. It posts {"user_id"} and reads four response fields. First-time users get the
     * parsed "Available Coupon" count, with "null" read as 0. Other users get 0 when compareDate
     * reports expiry and -1 otherwise. Any exception, such as a network error, a missing key or a
     * bad number, is printed, and totalavaiable keeps its earlier value.
     */
    void checkMe(String userID) {
        System.out.println("TRACE : ** " + userID);
        final OkHttpClient client = new OkHttpClient();
        String userId = userID.replaceAll("\"", "");
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://api.shop.example/goadmin/Code/availablecoupon").post(body).build();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            JSONObject jsonObj = new JSONObject(response.body().string());
            // Any double quotes are removed before the "null" test and the integer parse; for
            // example "3" yields totalavaiable 3.
            String availableCoupons = jsonObj.get("Available Coupon").toString().replaceAll("\"", "");
            String currentDate = jsonObj.get("currentdate").toString();
            String expiryDate = jsonObj.get("expirydate").toString();
            String isFirstTimet = jsonObj.get("isFIrstTime").toString();
            // Case-sensitive match: "true" or "TRUE" count as not first time.
            if (isFirstTimet.equals("True")) {
                isFirstTime = true;
            } else {
                isFirstTime = false;
            }
            if (isFirstTime) {
                if (availableCoupons.equals("null")) {
                    totalavaiable = 0;
                } else {
                    totalavaiable = Integer.parseInt(availableCoupons);
                }
            } else {
                if (compareDate(currentDate, expiryDate)) {
                    totalavaiable = 0;
                } else {
                    totalavaiable = -1;
                }
            }
            System.out.println("TRACE : " + jsonObj.toString());
            System.out.println("TRACE : expiryDate" + isFirstTimet);
            System.out.println("TRACE : expiryDate" + compareDate(currentDate, expiryDate));
        } catch (Exception e) {
            System.out.println("TRACE : " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Parses both strings as day-month-year. It reports expired when the strings are equal or when
     * the current instant is on or after expiry. A current date one day before expiry gives false.
     * If either string fails to parse, the exception is printed and false, meaning not expired, is
     * returned.
     */
    boolean compareDate(String currentDate, String expiryDate) {//dd-MM-yyyy
        boolean isExpired = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date validity = sdf.parse(expiryDate);
            Date current = sdf.parse(currentDate);
            if (currentDate.equals(expiryDate)) {
                isExpired = true;
            } else if (current.getTime() >= validity.getTime()) {
                isExpired = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TRACE : " + e.getMessage());
        }

        return isExpired;
    }

    /**
     * Sends a generic view intent for the URL, so the system picks the app that opens it.
     */
    void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Keys each image URL by its index string, so duplicate URLs still produce separate slides.
     * Each slide gets an empty description, fit scaling and a bundle extra holding that key. The
     * slider then uses an accordion transition, a bottom-centered indicator and a 3000 ms
     * interval.
     */
    private void Slider(List<String> imagesList) {
        HashMap<String, String> url_maps = new HashMap<String, String>();
        for (int i = 0; i < imagesList.size(); i++) {
            url_maps.put(i + "", imagesList.get(i));
        }

        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description("")
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3000);

    }

    /**
     * Builds len characters, each drawn uniformly from DATA. For len 6 there are 36^6 =
     * 2,176,782,336 possible codes; len 0 returns an empty string.
     */
    public String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    /**
     * Posts user, product, seller and generated code. Result "100" opens RenewCode and "200" shows
     * an already-generated toast. "300" saves the code under GENRETED_CODE and opens ClaimDialog
     * with the working hours; any other result does nothing visible.
     */
    private void postCode(String userID, String proId, String sellerId, final String randomnumber) {
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userID);
        jsonParams.put("product_id", proId);
        jsonParams.put("seller_id", sellerId);
        jsonParams.put("randomnumber", randomnumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        System.out.println("CODE : response : " + new JSONObject(jsonParams));
        api.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                if (response.isSuccessful()) {
                    System.out.println("CODE : response : " + String.valueOf(response.body()));
                    // Gson's toString on a string element keeps the JSON quotes, so "\"300\"" is
                    // stripped to 300 before comparing; the wishlist callbacks do the same.
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();
                    if (result.equals("100")) {
                        startActivity(new Intent(mContext, RenewCode.class));
                    } else if (result.equals("200")) {
                        new BasicHelper().Show_Toast(mContext, codeButton, "You have already generated code !");
                    } else if (result.equals("300")) {
                        new PrefHelper(mContext).save_STRING(Constant.GENRETED_CODE, randomnumber);
                        System.out.println("CODE : response : " + String.valueOf(response.body()));
                        new ClaimDialog().showDialog((Activity) mContext, selectedProduct.getWorking_hours(), randomnumber, selectedProduct);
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
     * Adds the product to the wishlist; result "300" switches the icon to the filled drawable, and
     * "200" leaves it unchanged. It dismisses the dialog that Bg.onPostExecute opened.
     */
    private void addToFav(String userId, String proId, ImageView icn) {
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId);
        jsonParams.put("product_id", proId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        apiAddFav.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                if (response.isSuccessful()) {
                    System.out.println("WISHLIST :  " + String.valueOf(response.body()));
                    System.out.println("WISHLIST :  " + response.message());
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();
                    if (result.equals("200")) {
                    } else if (result.equals("300")) {
                        icn.setImageResource(R.drawable.like_pre);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * The remove endpoint answers with a JSON array. For each element whose result is "300", the
     * icon goes back to the outline drawable. A "200" result changes nothing.
     */
    private void removeFromFav(String userId, String proId, ImageView icn) {
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId);
        jsonParams.put("product_id", proId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        apiRemove.getStringScalar(body).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        for (int j = 0; j < response.body().size(); j++) {
                            JsonObject jsonObject = response.body().get(i).getAsJsonObject();
                            String result = jsonObject.get("result").toString().replaceAll("\"", "");
                            String message = jsonObject.get("message").toString();
                            System.out.println("WISHLIST : remove** " + String.valueOf(response.body()));
                            System.out.println("WISHLIST : remove** " + result);
                            System.out.println("WISHLIST : remove** " + message);
                            if (result.equals("200")) {
                            } else if (result.equals("300")) {
                                icn.setImageResource(R.drawable.like);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (placingDialog.isShowing()) placingDialog.dismiss();
                System.out.println("WISHLIST : remove** 1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Runs once when the screen opens, without a progress dialog; result "300" marks the icon as
     * wished, and a failure is only printed.
     */
    private void isFav(String userId, String proId, ImageView icn) {
        Map<String, String> jsonParams = new ArrayMap<String, String>();
        jsonParams.put("user_id", userId);
        jsonParams.put("product_id", proId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        System.out.println("WISHLIST :  " + new JSONObject(jsonParams));
        apiCheck.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    System.out.println("WISHLIST :  " + String.valueOf(response.body()));
                    System.out.println("WISHLIST :  " + response.message());
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();
                    if (result.equals("200")) {
                    } else if (result.equals("300")) {
                        icn.setImageResource(R.drawable.like_pre);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());
            }
        });
    }

    /**
     * Decides between removing and adding: doInBackground asks the server on a worker thread, and
     * onPostExecute starts the matching request with a new dialog. The icon passed to the
     * constructor is the one that the callbacks update.
     */
    class Bg extends AsyncTask<Void, Void, Void> {
        ImageView wishFav;
        boolean isAvail = false;

        public Bg(ImageView wishFav) {
            this.wishFav = wishFav;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            placingDialog = new ProgressDialog(mContext);
            placingDialog.setMessage("checking, please wait.");
            placingDialog.show();
            placingDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Resolves to the two-argument checkMe defined inside this class, not to the
            // activity's one-argument checkMe.
            isAvail = checkMe(userID, selectedProduct.getPro_id());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (placingDialog.isShowing()) placingDialog.dismiss();
            // True means the server reported the product as already wished, so this click removes
            // it; otherwise it adds it.
            if (isAvail) {
                placingDialog = new ProgressDialog(mContext);
                placingDialog.setMessage("removing from wishlist, please wait.");
                placingDialog.show();
                placingDialog.setCancelable(false);
                removeFromFav(userID, selectedProduct.getPro_id(), wishFav);
            } else {
                placingDialog = new ProgressDialog(mContext);
                placingDialog.setMessage("Adding to wishlist, please wait.");
                placingDialog.show();
                placingDialog.setCancelable(false);
                addToFav(userID, selectedProduct.getPro_id(), wishFav);
            }
            System.out.println("WISHLIST : **BG**" + isAvail);

        }


        /**
         * Blocking POST of user and product ids. Any result other than "200" is read as already in
         * the wishlist, and an exception returns false, so the click falls through to adding.
         */
        boolean checkMe(String userID, String productID) {
            System.out.println("TRACE : ** " + userID);
            System.out.println("TRACE : ** " + productID);
            final OkHttpClient client = new OkHttpClient();
            Map<String, String> jsonParams = new ArrayMap<String, String>();
            jsonParams.put("user_id", userID);
            jsonParams.put("product_id", productID);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
            okhttp3.Request request = new okhttp3.Request.Builder().url("https://api.shop.example/goadmin/Wishlist/listcheck").post(body).build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                JSONObject jsonObj = new JSONObject(response.body().string());
                System.out.println("TRACE : ** " + jsonObj.toString());
                System.out.println("TRACE : ** " + jsonObj.getString("result"));
                System.out.println("TRACE : ** " + jsonObj.getString("message"));
                return !jsonObj.getString("result").equals("200");
            } catch (Exception e) {
                System.out.println("TRACE : " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

}
