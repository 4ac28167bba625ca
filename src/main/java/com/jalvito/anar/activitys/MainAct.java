/*
 * Runs the app's main screen: a left navigation drawer whose rows either swap fragments into the
 * content container or start other activities, with the shared home fragment shown first.
 * Services, helpers and that home fragment are created in bindObjects. Views are found in
 * bindViews and sized in bindPixel, which needs both earlier steps. bindMethod handles an optional
 * product id from the launch extras, requests a server popup, registers the push token, builds the
 * menu and loads home. Menu clicks are dispatched by list position, so the entry order in
 * bindMethod, the click handler and onResume must stay in step. Login state is read from the
 * stored checkout user id each time, and an empty string means logged out.
 */
package com.jalvito.anar.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.adapter.MainCategoryAdapterPagination;
import com.jalvito.anar.adapter.MenuListAdapter;
import com.jalvito.anar.api.getPopup;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.insertTokenApi;
import com.jalvito.anar.customs.ContactDialog;
import com.jalvito.anar.drawer.DrawerArrowDrawable;
import com.jalvito.anar.fragments.FragContact;
import com.jalvito.anar.fragments.FragHome;
import com.jalvito.anar.fragments.FragMyAccount;
import com.jalvito.anar.fragments.FragNotification;
import com.jalvito.anar.fragments.FragWishList;
import com.jalvito.anar.models.DrawerPojo;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.models.PopupModel;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainAct extends BaseAct {
    Context mContext;

    ArrayList<DrawerPojo> menuData;
    MenuListAdapter menuAdapter;

    /**
     * Last slide fraction reported by the drawer, passed to the arrow drawable as its progress;
     * flipped keeps the arrow's direction between the open and closed thresholds used in
     * onDrawerSlide.
     */
    private float offset;
    private boolean flipped;
    private DrawerArrowDrawable drawerArrowDrawable;
    MainCategoryAdapterPagination mainCategoryAdapterPagination;

    getPopup api;
    insertTokenApi apiNoti;
    getSelectedProduct apigetSelectedProduct;
    private ProgressDialog placingDialog;

    /**
     * Holds the products returned by the latest getProduct call; it is cleared at the start of
     * each call so element 0 comes from the current response.
     */
    ArrayList<NewProductPojo> selectedProduct;

    SizeUtil mSizeUtil;

    RelativeLayout headingBar;
    ImageView drawerButton, giftIcon;
    DrawerLayout drawerLayout;
    LinearLayout profileLayout;
    RecyclerView navMenuListView;
    NavigationView navigationView;

    /**
     * One home fragment reused by the first load and by back navigation, so returning home puts
     * this same instance back into the container rather than a new one.
     */
    FragHome mFragHome;
    /**
     * Built with the default sign-in options plus email; in this class it is only used by
     * logoutSocial to sign the Google account out.
     */
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindObjects(Context mContext) {
        // Kept for the dialogs, intents and preference lookups below; loadPopup casts it to
        // Activity, so the context passed in must be an Activity.
        this.mContext = mContext;
        selectedProduct = new ArrayList<>();
        // Retrofit services are created once here and reused for every request; getProduct,
        // loadPopup and insertToken all depend on them.
        apigetSelectedProduct = ServiceGenerator.createService(getSelectedProduct.class);
        mSizeUtil = new SizeUtil(mContext);
        menuData = new ArrayList<>();
        mFragHome = new FragHome();
        api = ServiceGenerator.createService(getPopup.class);
        apiNoti = ServiceGenerator.createService(insertTokenApi.class);
        // Created here but only given its color and set as the drawer button's image in
        // bindMethod.
        drawerArrowDrawable = new DrawerArrowDrawable(this.getResources());
        mGoogleSignInClient = GoogleSignIn.getClient(mContext,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build());
    }

    @Override
    public void bindViews() {
        headingBar = findViewById(R.id.headingBar);

        drawerButton = findViewById(R.id.drawerButton);
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawerLayout);

        profileLayout = findViewById(R.id.profileLayout);
        navMenuListView = findViewById(R.id.navMenuListView);

        giftIcon = findViewById(R.id.giftIcon);
    }

    @Override
    public void bindPixel() {
        // Uses mSizeUtil from bindObjects and the views found in bindViews, so both must have run
        // before this method.
        mSizeUtil.setLinearLayoutMatchWidth(headingBar, 140, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayoutMatchWidth(profileLayout, 520, 0, 0, 0, 0, 0);

        mSizeUtil.setRelative(giftIcon, 110, 110, 0, 30, 30, 0, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        mSizeUtil.setRelative(drawerButton, 80, 80, 0, 30, 30, 0, RelativeLayout.CENTER_VERTICAL);
    }

    @Override
    public void bindListener() {
        // A drawer that is visible, even partly open, is closed; otherwise it is opened from the
        // start edge.
        drawerButton.setOnClickListener(v -> {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset = slideOffset;
                // The flip state changes only near the ends of the slide and is kept in between:
                // opening from 0 keeps flipped false until the offset reaches 0.995, and closing
                // keeps it true until the offset falls to 0.005 or below.
                if (slideOffset >= .995) {
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }
                // Runs on every slide event after any flip change, so the drawable always gets the
                // current progress.
                drawerArrowDrawable.setParameter(offset);
            }
        });

        giftIcon.setOnClickListener(v -> {
            // Opens the subcategory screen for a fixed category built from the literal id "37",
            // the name "Auto" and an empty third value.
            Intent intent = new Intent(mContext, SubCategoryAct.class);
            intent.putExtra("selectedCategory", new TempCategory("37", "Auto", ""));
            startActivity(intent);
        });
    }

    private void getProduct(String productId) {
        // Emptied first because the list is a field shared across calls; without this, element 0
        // could be a product from an earlier request.
        selectedProduct.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        // The user can't dismiss the dialog; only onResponse or onFailure below close it.
        placingDialog.setCancelable(false);

        // The body is a JSON object with one key, for example {"pro_id":"42"} for product id 42,
        // sent with a UTF-8 JSON content type.
        Map<String, String> params = new ArrayMap<>();
        params.put("pro_id", productId);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                (new JSONObject(params)).toString());

        System.out.println("SELECTED PRO : response : " + (new JSONObject(params)).toString());

        apigetSelectedProduct.getMovies(body).enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    System.out.println("SELECTED PRO : response : " + response.body());
                    // Copies every returned product into selectedProduct; an empty list leaves it
                    // empty, and then no screen is opened although the dialog is already closed.
                    for (int i = 0; i < response.body().size(); i++) {
                        selectedProduct.add(response.body().get(i));
                    }
                    if (selectedProduct.size() > 0) {
                        // Only the first product is passed to the details screen, even when the
                        // server returns several.
                        Intent intent = new Intent(mContext, ProductDetailsAct.class);
                        intent.putExtra("selectedProduct", selectedProduct.get(0));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }
                // On a network or parsing failure the dialog is closed and the message logged; the
                // user stays on this screen.
                System.out.println("SELECTED PRO : response : " + t.getMessage());

            }
        });
    }

    private void loadPopup() {
        // Requested every time bindMethod runs; a failed request is only logged and shows nothing.
        api.getPopup().enqueue(new Callback<PopupModel>() {
            @Override
            public void onResponse(Call<PopupModel> call, Response<PopupModel> response) {
                System.out.println("POPUP : " + response.body());
                if (response.isSuccessful()) {
                    // The dialog opens only when the returned image string passes URLUtil's URL
                    // check, so an empty or malformed value shows no popup.
                    if (URLUtil.isValidUrl(response.body().getImage())) {
                        new ContactDialog().showDialog((Activity) mContext, response.body().getImage());
                    }
                }
            }

            @Override
            public void onFailure(Call<PopupModel> call, Throwable t) {
                System.out.println("POPUP : " + t.getMessage());
            }
        });
    }

    @Override
    public void bindMethod() {
        // When launch extras exist, only a true isFromNoti flag starts the product lookup with the
        // productId extra; Bundle returns false for a missing flag.
        Bundle mData = getIntent().getExtras();
        if (mData != null) {
            boolean isNoti = mData.getBoolean("isFromNoti");
            System.out.println("REDIRECT : " + isNoti);
            System.out.println("REDIRECT : " + mData.getString("productId"));

            if (isNoti) {
                getProduct(mData.getString("productId"));
            }
        }

        loadPopup();
        //==============================Notification============================
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Firebase is initialized before the instance id is requested. Once the token arrives
        // asynchronously, it is sent together with the device's ANDROID_ID through insertToken.
        // Only a success listener is registered, so a failed token request is ignored.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                insertToken(newToken, deviceId);
                System.out.println("NOTIFICATION : device token : " + newToken);
                System.out.println("NOTIFICATION : device id : " + deviceId);
            }
        });

        //=================================Notification=========================
        navMenuListView.setLayoutManager(new GridLayoutManager(mContext, 1));

        // The arrow is drawn in the theme's white and becomes the drawer button's image, so the
        // slide listener in bindListener animates this button.
        drawerArrowDrawable.setStrokeColor(getResources().getColor(R.color.themeWhite));
        drawerButton.setImageDrawable(drawerArrowDrawable);
        // The click handler and onResume address entries by index. 3 is For You, 5 Favorites, 6 My
        // Account, 7 Login or Logout, 10 About us, 11 Rate us, 12 Share, 14 Terms & Conditions and
        // 15 Privacy Policy. Entries 2, 4 and 9 carry fragments that the fallback branch loads; 0,
        // 1, 8, 13 and 16 have none, and a click on them does nothing. Adding or removing an entry
        // shifts every later index.
        menuData.add(new DrawerPojo("Privacy Policy", R.drawable.privacy, false, null, false));
        menuData.add(new DrawerPojo("Privacy Policy", R.drawable.privacy, false, null, false));
        menuData.add(new DrawerPojo("Home", R.drawable.home, true, new FragHome(), false));
        menuData.add(new DrawerPojo("For You", R.drawable.star, false, null, false));
        menuData.add(new DrawerPojo("Notifications", R.drawable.noti_icon, false, new FragNotification(), false));
        menuData.add(new DrawerPojo("Favorites", R.drawable.like, false, null, false));
        menuData.add(new DrawerPojo("My Account", R.drawable.myaccountr, false, null, false));

        // The label of entry 7 depends on the stored checkout user id: any non-empty value shows
        // Logout, an empty one shows Login.
        if (!new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals(""))
            menuData.add(new DrawerPojo("Logout", R.drawable.loginn, false, null, false));
        else
            menuData.add(new DrawerPojo("Login", R.drawable.loginn, false, null, false));

        menuData.add(new DrawerPojo("My Account", R.drawable.myaccountr, false, null, true));
        // The contact fragment gets a done callback with an empty body, so nothing extra happens
        // in this activity when it reports completion.
        menuData.add(new DrawerPojo("Contact us", R.drawable.contact, false, new FragContact(new FragContact.onDoneSubmit() {
            @Override
            public void done() {

            }
        }), false));
        menuData.add(new DrawerPojo("About us", R.drawable.about, false, null, false));
        menuData.add(new DrawerPojo("Rate us", R.drawable.rate_us, false, null, false));
        menuData.add(new DrawerPojo("Share", R.drawable.share, false, null, false));
        menuData.add(new DrawerPojo("Share", R.drawable.share, false, null, true));
        menuData.add(new DrawerPojo("Terms & Conditions", R.drawable.terms, false, null, false));
        menuData.add(new DrawerPojo("Privacy Policy", R.drawable.privacy, false, null, false));
        menuData.add(new DrawerPojo("Privacy Policy", R.drawable.privacy, false, null, true));

        menuAdapter = new MenuListAdapter(mContext, menuData,
                new MenuListAdapter.onClickMenuItem() {
                    @Override
                    public void onClick(int position) {
                        // Favorites, For You and My Account need a stored user id; when it is
                        // empty, each of them opens the login screen instead.
                        if (position == 5) {
                            System.out.println("REGI : response : " + new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "") + " ********");
                            if (new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("")) {
                                startActivity(new Intent(mContext, LoginAct.class));
                            } else {
                                loadThis(position, new FragWishList());
                            }
                        } else if (position == 3) {
                            if (new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("")) {
                                startActivity(new Intent(mContext, LoginAct.class));
                            } else {
                                startActivity(new Intent(mContext, DrawerForYouAct.class));
                            }

                        } else if (position == 6) {
                            System.out.println("REGI : response : " + new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "") + " ********");
                            if (new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("")) {
                                startActivity(new Intent(mContext, LoginAct.class));
                            } else {
                                loadThis(position, new FragMyAccount());
                            }
                        } else if (position == 7) {
                            if (new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("")) {
                                startActivity(new Intent(mContext, LoginAct.class));
                            } else {
                                // Logout calls Constant.logOut, signs out of Google and Facebook,
                                // then starts a new MainAct whose menu is rebuilt from the stored
                                // user id.
                                Constant.logOut(mContext);
                                logoutSocial();
                                startActivity(new Intent(mContext, MainAct.class));
                            }

                        } else if (position == 10) {
                            startActivity(new Intent(mContext, AboutAct.class));
                        } else if (position == 11) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            // Opens the store listing for this package through a market URI; if no
                            // app handles it, startActivity throws ActivityNotFoundException and a
                            // toast is shown instead.
                            final Uri uri1 = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                            try {
                                startActivity(goToMarket1);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        } else if (position == 12) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Anar");
                                String shareMessageStart = "";
                                // The shared text is the app's store page address followed by two
                                // newlines, offered through a system chooser; any exception while
                                // sharing is caught and dropped.
                                String shareMessageEnd = "https://play.google.com/store/apps/details?id=" + "com.jalvito.anar" + "\n\n";
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessageStart + shareMessageEnd);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception e) {
                            }
                        } else if (position == 14) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            Intent intent = new Intent(mContext, TermsAct.class);
                            intent.putExtra("choice", "Terms & Conditions");
                            startActivity(intent);
                        } else if (position == 15) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            Intent intent = new Intent(mContext, TermsAct.class);
                            intent.putExtra("choice", "Privacy Policy");
                            startActivity(intent);
                        } else {
                            // Other positions load the entry's own fragment when it has one; for
                            // position 2 this is a separate FragHome instance, not mFragHome.
                            if (menuData.get(position).getmFragment() != null)
                                loadThis(position, menuData.get(position).getmFragment());
                        }
                    }
                });
        navMenuListView.setAdapter(menuAdapter);

        // The first screen is the shared home fragment, which onBackPressed also uses as its
        // fallback.
        loadThis(0, mFragHome);
    }

    void logoutSocial() {
        // Google sign-out finishes asynchronously and its result is ignored; the Facebook logout
        // below runs at once without waiting for it.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches entry 7 to Logout only when a user id is stored and never back to Login here;
        // it relies on bindMethod having built menuData and menuAdapter.
        if (!new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").equals("")) {
            menuData.get(7).setName("Logout");
            menuAdapter.notifyItemChanged(7);
        }
    }

    /**
     * Closes the drawer, then replaces whatever is in the content container and adds the
     * transaction to the back stack, on every call.
     */
    void loadThis(int pos, Fragment mFragment) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.contentContainer, mFragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer closed, any FragHome instance in the
        // container (the one from menu entry 2 included) finishes this activity and those below it
        // in the task. Any other fragment is replaced by mFragHome.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof FragHome) {
                finishAffinity();
            } else {
                loadThis(0, mFragHome);
            }
        }
    }

    private void tokenpost(String newToken, String deviceId) {
        new Thread(new Runnable() {
            public void run() {

                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("tokenid", newToken)
                            .add("deviceid", deviceId)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("https://www.shop-host.example/goadmin/Notification1/token")
                            .post(formBody)
                            .build();

                    okhttp3.Response response = null;
                    try {
                        response = client.newCall(request).execute();
                        System.out.println("NOTIFICATION : response : " + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("NOTIFICATION : error : " + e.getMessage());
                    }

                    try {
                        System.out.println("NOTIFICATION : response : " + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("NOTIFICATION : error 1 : " + e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("NOTIFICATION : error : 2 " + e.getMessage());
                }

            }
        }).start();

    }

    private void insertToken(String newToken, String deviceId) {
        // Sends the push token and device id as a JSON object with keys tokenid and deviceid; the
        // reply or failure is only logged, and the request is not retried here.
        Map<String, String> params = new ArrayMap<>();
        params.put("tokenid", newToken);
        params.put("deviceid", deviceId);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                (new JSONObject(params)).toString());

        System.out.println("MAIN DEAL : " + (new JSONObject(params)));

        apiNoti.getStringScalar(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("MAIN DEAL : " + response.isSuccessful());
                System.out.println("MAIN DEAL : " + response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MAIN DEAL : " + t.getMessage());
            }
        });
    }
}
