/*
 * Shows the stored user's wishlist in a single-column list and opens a product's detail screen
 * when an entry is tapped. The user id saved in preferences is sent in one JSON request, and each
 * returned entry is added unless its wishlist id is already present. A tap sends that entry's
 * product id to the product details endpoint behind a non-cancelable progress dialog, then starts
 * ProductDetailsAct with the first product returned.
 */
package com.jalvito.anar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.BaseFrag;
import com.jalvito.anar.R;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.adapter.WishListAdapterPagination;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.getWishList;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.models.WishListModel;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragWishList extends BaseFrag {

    RecyclerView notificationListView;
    ProgressBar loadingBar;
    TextView emptyLogo;
    Context mContext;
    getWishList api;
    ArrayList<WishListModel> notificationList;
    /**
     * Wishlist ids already in notificationList; each incoming entry is checked against this list
     * before it is added.
     */
    ArrayList<String> duplicate;
    WishListAdapterPagination mWishListAdapterPagination;
    SizeUtil mSizeUtil;
    private ProgressDialog placingDialog;
    getSelectedProduct apigetSelectedProduct;
    /**
     * Results of the latest details request; emptied at the start of each tap.
     */
    ArrayList<NewProductPojo> selectedProduct;

    @Override
    public int getLayoutResourceId() {
        return R.layout.frag_wish;
    }


    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList<String>();
        notificationList = new ArrayList<WishListModel>();
        selectedProduct = new ArrayList<>();

        api = ServiceGenerator.createService(getWishList.class);

        apigetSelectedProduct = ServiceGenerator.createService(getSelectedProduct.class);
    }

    @Override
    public void bindViews(View mView) {
        notificationListView = mView.findViewById(R.id.notificationListView);
        loadingBar = mView.findViewById(R.id.loadingBar);
        emptyLogo = mView.findViewById(R.id.emptyLogo);

    }

    @Override
    public void bindMethod() {
        notificationListView.setLayoutManager(new GridLayoutManager(mContext, 1));

        // The click position indexes notificationList, the same list this fragment fills in load,
        // to find the product id.
        mWishListAdapterPagination = new WishListAdapterPagination(mContext, notificationList, new WishListAdapterPagination.onProductClick() {
            @Override
            public void click(int position) {
                getProduct(notificationList.get(position).getProduct_id());
            }
        });


        notificationListView.setAdapter(mWishListAdapterPagination);

        PrefHelper mPrefHelper = new PrefHelper(mContext);
        // Every double quote is stripped, so a stored value of "\"15\"" is sent as 15; a missing
        // preference gives an empty user id.
        String user_id = mPrefHelper.get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");

        load(user_id);
    }

    @Override
    public void bindPixel() {
    }

    @Override
    public void bindListener() {


    }


    private void load(String user_id) {
        Map<String, Object> postParam = new ArrayMap<>();
        // For user 15, the body sent is {"user_id":"15"}.
        postParam.put("user_id", user_id);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postParam).toString());

        System.out.println("PRODUCTS : response : " + new JSONObject(postParam).toString());

        api.getMovies(requestBody)
                .enqueue(new Callback<List<WishListModel>>() {
                    @Override
                    public void onResponse(Call<List<WishListModel>> call, Response<List<WishListModel>> response) {
                        loadingBar.setVisibility(View.GONE);
                        emptyLogo.setVisibility(View.GONE);
                        // Guarded against a null body, which Retrofit gives for an error status.
                        System.out.println("PRODUCTS : " + (response.body() != null ? response.body().size() : 0));
                        if (response.isSuccessful()) {

                            for (int i = 0; i < response.body().size(); i++) {
                                if (!duplicate.contains(response.body().get(i).getWishlist_id())) {
                                    duplicate.add(response.body().get(i).getWishlist_id());
                                    notificationList.add(response.body().get(i));
                                }
                            }

                            mWishListAdapterPagination.notifyDataChanged();
                        } else {
                            emptyLogo.setVisibility(View.VISIBLE);
                        }

                        // No load-more listener is set in this fragment, so all entries come from
                        // this one request; fewer than 10 entries turns paging off in the adapter.
                        if (notificationList.size() < 10) {
                            mWishListAdapterPagination.setMoreDataAvailable(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<WishListModel>> call, Throwable t) {
                        // A failed request leaves the list as it was and shows the empty view.
                        System.out.println("PRODUCTS : " + t.getMessage());
                        loadingBar.setVisibility(View.GONE);
                        emptyLogo.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void getProduct(String pro_id) {
        // Clearing first keeps get(0) pointing at this request's first product.
        selectedProduct.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        // Back presses cannot close the dialog; only a callback below dismisses it.
        placingDialog.setCancelable(false);

        Map<String, Object> postParam = new ArrayMap<>();
        postParam.put("pro_id", pro_id);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postParam).toString());

        System.out.println("SELECTED PRO : response : " + new JSONObject(postParam).toString());

        apigetSelectedProduct.getMovies(requestBody)
                .enqueue(new Callback<List<NewProductPojo>>() {
                    @Override
                    public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {

                        // Checked so that dismiss is called only while the dialog is still on
                        // screen.
                        if (placingDialog.isShowing()) {
                            placingDialog.dismiss();
                        }
                        if (response.isSuccessful()) {

                            System.out.println("SELECTED PRO : response : " + String.valueOf(response.body()));
                            for (int i = 0; i < response.body().size(); i++) {
                                selectedProduct.add(response.body().get(i));
                            }

                            // An empty result, or a fragment the user has left meanwhile, opens
                            // nothing. Only the first returned product is passed to the detail screen.
                            if (selectedProduct.size() > 0 && isAdded()) {
                                Intent mIntent = new Intent(mContext, ProductDetailsAct.class);
                                // ProductDetailsAct has to read the product back under the same
                                // "selectedProduct" key.
                                mIntent.putExtra("selectedProduct", selectedProduct.get(0));
                                startActivity(mIntent);
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                        if (placingDialog.isShowing()) {
                            placingDialog.dismiss();
                        }
                        // A failed details request only closes the dialog; no screen opens and
                        // nothing is shown to the user.
                        System.out.println("SELECTED PRO : response : " + t.getMessage());
                    }
                });

    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
