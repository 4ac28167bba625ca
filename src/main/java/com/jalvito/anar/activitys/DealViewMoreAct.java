/*
 * Lists deals fetched from the server in a two-column grid and opens a product's details when a
 * deal is tapped. bindObjects creates the lists and Retrofit services, bindViews finds the
 * widgets, and bindMethod needs both done before it wires the adapter to mDealList and starts
 * loadDeals. loadDeals adds each deal whose id is new to mDealList. A tap passes the deal's id to
 * getProduct, which asks the server for that product and starts ProductDetailsAct with it. Both
 * requests are asynchronous and set the loader, retry view or progress dialog from their
 * callbacks.
 */
package com.jalvito.anar.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.adapter.ViewMoreDealAdapterPagination;
import com.jalvito.anar.api.getCategory;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.models.DealModel;
import com.jalvito.anar.models.NewProductPojo;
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

public class DealViewMoreAct extends BaseAct {

    LinearLayout titleBarLayout;
    ImageView backButton;
    LinearLayout retryLayoutDeal;
    ProgressBar loadingBarDeals;
    RecyclerView trendingRecyclerView;

    Context mContext;
    SizeUtil mSizeUtil;
    getCategory apigetCategory;
    /**
     * Ids already added to mDealList, used to drop repeated deals; loadDeals empties it before
     * each request.
     */
    ArrayList<String> duplicatedeal;
    ArrayList<DealModel> mDealList;
    ViewMoreDealAdapterPagination mDealAdapterPagination;

    /**
     * Products from the latest getProduct response, deduplicated by product id through duplicate;
     * only the first one is sent to the details screen.
     */
    ArrayList<NewProductPojo> selectedProduct;
    getSelectedProduct apigetSelectedProduct;
    ArrayList<String> duplicate;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_deal_view_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        duplicatedeal = new ArrayList<>();
        duplicate = new ArrayList<>();
        mDealList = new ArrayList<>();
        mSizeUtil = new SizeUtil(mContext);
        selectedProduct = new ArrayList<>();
        apigetCategory = ServiceGenerator.createService(getCategory.class);
        apigetSelectedProduct = ServiceGenerator.createService(getSelectedProduct.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        loadingBarDeals = findViewById(R.id.loadingBarDeals);
        retryLayoutDeal = findViewById(R.id.retryLayoutDeal);
        trendingRecyclerView = findViewById(R.id.trendingRecyclerView);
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
        // The retry view is shown only after a failed or unsuccessful deal request, so tapping it
        // repeats the same request.
        retryLayoutDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDeals();
            }
        });
    }

    @Override
    public void bindMethod() {
        trendingRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mDealAdapterPagination = new ViewMoreDealAdapterPagination(mContext, mDealList, new ViewMoreDealAdapterPagination.onProductClick() {
            @Override
            public void click(int position) {
                // The tapped position is used as an index into mDealList, the list handed to the
                // adapter, and only the deal's id goes on to getProduct.
                getProduct(mDealList.get(position).getId());
            }
        });
        trendingRecyclerView.setAdapter(mDealAdapterPagination);
        loadDeals();
    }

    private void loadDeals() {
        // Hide retry and show the loader before the asynchronous request, so a retry tap shows
        // progress at once.
        retryLayoutDeal.setVisibility(View.GONE);
        loadingBarDeals.setVisibility(View.VISIBLE);
        duplicatedeal.clear();
        final Call<List<DealModel>> call = apigetCategory.getCategory();
        call.enqueue(new Callback<List<DealModel>>() {
            @Override
            public void onResponse(final Call<List<DealModel>> call, Response<List<DealModel>> response) {
                loadingBarDeals.setVisibility(View.GONE);
                retryLayoutDeal.setVisibility(response.isSuccessful() ? View.GONE : View.VISIBLE);
                System.out.println("MAIN DEAL : "+response.isSuccessful());
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        System.out.println("MAIN DEAL : "+response.body().get(i).getImage());
                        // Keeps the first deal for each id: ids a, b, a in one response give two
                        // entries, a and b.
                        if (!duplicatedeal.contains(response.body().get(i).getId())) {
                            duplicatedeal.add(response.body().get(i).getId());
                            mDealList.add(response.body().get(i));
                        }
                    }
                    // The adapter is notified only on success. An unsuccessful response shows the
                    // retry view.
                    mDealAdapterPagination.notifyDataChanged();
                }
                // Runs on unsuccessful responses too; with fewer than 10 deals in the list, e.g.
                // 7, the adapter is told no more pages follow.
                if (mDealList.size() < 10) {
                    mDealAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<DealModel>> call, Throwable t) {
                loadingBarDeals.setVisibility(View.GONE);
                retryLayoutDeal.setVisibility(View.VISIBLE);
                System.out.println("MAIN DEAL : "+t.getMessage());
            }
        });
    }

    private ProgressDialog placingDialog;

    /**
     * Sends the product id as the JSON body {"pro_id": id} and blocks the screen with a progress
     * dialog until a reply or failure arrives. It then opens ProductDetailsAct with the first
     * distinct product returned.
     */
    private void getProduct(String id) {
        // Both are cleared so that a product from an earlier tap cannot be the one opened.
        selectedProduct.clear();
        duplicate.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        // Not cancelable, so the back key cannot close the dialog; only the callbacks below
        // dismiss it.
        placingDialog.setCancelable(false);
        Map<String, String> params = new ArrayMap<>();
        params.put("pro_id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(params)).toString());
        final Call<List<NewProductPojo>> call = apigetSelectedProduct.getMovies(body);
        System.out.println("SELECTED PRO : response : " + new JSONObject(params).toString());
        call.enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                // Both callbacks dismiss the dialog only while it is still showing.
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    System.out.println("SELECTED PRO : response : " + response.body() + "");
                    for (int i = 0; i < response.body().size(); i++) {
                        if (!duplicate.contains(response.body().get(i).getPro_id())) {
                            duplicate.add(response.body().get(i).getPro_id());
                            selectedProduct.add(response.body().get(i));
                        }
                    }
                    // An empty or unsuccessful result opens nothing; the user only sees the dialog
                    // close.
                    if (selectedProduct.size() > 0) {
                        Intent intent = new Intent(mContext, ProductDetailsAct.class);
                        // The whole first product object goes into the intent under the key
                        // "selectedProduct", the same key DrawerForYouAct uses.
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
                // A failed request only closes the dialog and logs the message; nothing is shown
                // to the user.
                System.out.println("SELECTED PRO : response : " + t.getMessage());
            }
        });
    }
}
