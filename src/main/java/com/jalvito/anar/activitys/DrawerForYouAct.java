/*
 * Shows products for the sub-categories the user saved locally, in a one-column list, and opens a
 * product's details on tap. bindMethod reads the saved ids from DbSelectedForYou. When there are
 * any, it joins them into one comma-separated string that load posts to the server. Otherwise only
 * the empty view is shown and no request is made. load keeps each product whose id is new in
 * productLists, the list the adapter was built with, and toggles the loader and empty view on the
 * result.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.adapter.ProductListAdapterPagination;
import com.jalvito.anar.api.getForYouProducts;
import com.jalvito.anar.database.DbSelectedForYou;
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

public class DrawerForYouAct extends BaseAct {

    LinearLayout titleBarLayout;
    ImageView backButton;
    RecyclerView productListView;
    ProgressBar loadingBar;
    TextView emptyLogo;

    Context mContext;
    SizeUtil mSizeUtil;
    /**
     * Product ids already in productLists, so a product returned under several saved
     * sub-categories appears once.
     */
    ArrayList<String> duplicate;
    ArrayList<NewProductPojo> productLists;
    ProductListAdapterPagination mProductListAdapterPagination;
    getForYouProducts api;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_drawer_for_you;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList<>();
        productLists = new ArrayList<>();
        api = ServiceGenerator.createService(getForYouProducts.class);

    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        productListView = findViewById(R.id.productListView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyLogo = findViewById(R.id.emptyLogo);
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
        productListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mProductListAdapterPagination = new ProductListAdapterPagination(mContext, productLists, new ProductListAdapterPagination.onProductClick() {
            // Unlike the deal screen, no second request is made: the tapped list item itself goes
            // into the intent.
            @Override
            public void click(int position) {
                System.out.println("FOR YOU : "+productLists.get(position).getCat_name());
                System.out.println("FOR YOU : "+productLists.get(position).getSingleimage());
                System.out.println("FOR YOU : "+productLists.get(position).getThreeSixtyimage());
                Intent intent = new Intent(mContext, ProductDetailsAct.class);
                intent.putExtra("selectedProduct", productLists.get(position));
                startActivity(intent);
            }
        });
        productListView.setAdapter(mProductListAdapterPagination);
        // Load products for the sub-categories the user saved as "for you"
        if (new DbSelectedForYou(mContext).getAllBookmark().size()>0){
            // The ids are joined with commas, e.g. saved ids 3 and 7 give "3,7", which load sends
            // as {"sub_cat_id": "3,7"}.
            load(TextUtils.join(",", new DbSelectedForYou(mContext).getAllBookmark()));
        }else{
            // With no saved sub-categories there is nothing to ask for, so the loader is hidden
            // and the empty view shown directly.
            loadingBar.setVisibility(View.GONE);
            emptyLogo.setVisibility(View.VISIBLE);
        }
    }

    private void load(String subCatId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("sub_cat_id", subCatId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(params)).toString());
        final Call<List<NewProductPojo>> call = api.getCategory(body);
        System.out.println("PRODUCTS : response : " + new JSONObject(params).toString());
        call.enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                loadingBar.setVisibility(View.GONE);
                // The empty view is hidden on any response and shown again when the response is
                // unsuccessful or brings no products.
                emptyLogo.setVisibility(View.GONE);
                System.out.println("PRODUCTS : " + response.message());
                System.out.println("PRODUCTS : " + response.code());
                if (response.isSuccessful()) {
                    System.out.println("PRODUCTS : " + response.body().size());
                    // Keeps the first product per product id; later copies in the same response
                    // are skipped.
                    for (int i = 0; i < response.body().size(); i++) {
                        if (!duplicate.contains(response.body().get(i).getPro_id())) {
                            duplicate.add(response.body().get(i).getPro_id());
                            productLists.add(response.body().get(i));
                        }
                        System.out.println("PRODUCTS : " + response.body().get(i).getMultipleimage());
                    }
                    mProductListAdapterPagination.notifyDataChanged();
                }
                // Covers both an unsuccessful response and a successful one that leaves the list
                // empty.
                if (productLists.isEmpty()) {
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // Fewer than 10 products, e.g. 4, means there is no further page, so the adapter
                // is told to stop asking for more.
                if (productLists.size() < 10) {
                    mProductListAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                // On a network or parse failure the list stays as it is and the empty view is
                // shown.
                System.out.println("PRODUCTS : " + t.getMessage());
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }
}
