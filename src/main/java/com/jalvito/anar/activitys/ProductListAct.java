/*
 * Shows the products of one category and subcategory as a single-column list, fetching them from
 * ProductListApi and appending further batches when the adapter asks for more. bindObjects must
 * run before bindPixel, which uses mSizeUtil, and bindViews must run before bindMethod, which
 * wires the views, adapter and first request. load fills productLists with the first batch.
 * loadMore appends a "load" placeholder row, requests the next batch, then replaces the
 * placeholder with the new items. Both skip any product whose pro_id is already in duplicate, and
 * both end by telling the adapter the data changed.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalvito.anar.api.ProductListApi;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.tempModels.ModelSubCate;
import com.jalvito.anar.tempModels.TempCategory;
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

public class ProductListAct extends BaseAct {

    LinearLayout titleBarLayout;
    ImageView backButton;
    TextView titleTv;
    Context mContext;
    SizeUtil mSizeUtil;
    RecyclerView productListView;
    ProgressBar loadingBar;
    TextView emptyLogo;
    /**
     * The adapter's click positions are used as indexes into this list, so the adapter's rows and
     * this list must stay in the same order.
     */
    ArrayList<NewProductPojo> productLists;
    TempCategory selectedCategory;
    ModelSubCate selectedSubCategory;
    ProductListAdapterPagination mProductListAdapterPagination;
    /**
     * Holds the pro_id values already added to productLists; a product whose id is found here is
     * dropped, so a batch that overlaps earlier results adds only its new items.
     */
    ArrayList<String> duplicate;
    ProductListApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_list;
    }

    @Override
    public void bindObjects(Context context) {
        mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList<String>();
        productLists = new ArrayList<NewProductPojo>();
        api = ServiceGenerator.createService(ProductListApi.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);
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
        // A span count of 1 makes the grid a single column.
        productListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        Bundle mBundle = getIntent().getExtras();
        // Without extras no adapter is set and no request is sent, so the list stays empty. With
        // extras, selectedSubCategory must be present, or getSerializable yields null and setText
        // throws.
        if (mBundle != null) {
            selectedCategory = (TempCategory) mBundle.getSerializable("selectedCategory");
            selectedSubCategory = (ModelSubCate) mBundle.getSerializable("selectedSubCategory");
            titleTv.setText(selectedSubCategory.getSubcategory_name());
            mProductListAdapterPagination = new ProductListAdapterPagination(mContext, productLists, new ProductListAdapterPagination.onProductClick() {
                @Override
                public void click(int position) {
                    Intent i = new Intent(mContext, ProductDetailsAct.class);
                    // The clicked item is read from productLists at the adapter's position and
                    // passed to ProductDetailsAct under "selectedProduct".
                    i.putExtra("selectedProduct", productLists.get(position));
                    startActivity(i);
                }
            });
            mProductListAdapterPagination.setLoadMoreListener(new ProductListAdapterPagination.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Posting defers the change to a later pass of the main message queue, so the
                    // placeholder is not inserted while RecyclerView is still scrolling or laying
                    // out, which it rejects.
                    productListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is computed before loadMore adds its placeholder, so with 10
                            // products loaded the index is 9, and that value is sent as pro_id.
                            int index = productLists.size() - 1;
                            System.out.println("MAIN CATEGORY : load more " + index);
                            loadMore(index);
                        }
                    });
                }
            });
            productListView.setHasFixedSize(true);
            productListView.setAdapter(mProductListAdapterPagination);
            // Fetches the first batch; later batches arrive only through the load-more listener
            // above.
            load(0);
        }
    }

    private void load(int currentPage) {
        Map<String, Object> jsonParams = new ArrayMap<>();
        // The body is just the two ids as a JSON object, e.g. {"sub_cat_id":…,"cat_id":…}; no
        // paging value is sent for the first batch.
        jsonParams.put("sub_cat_id", selectedSubCategory.getSubcat_id());
        jsonParams.put("cat_id", selectedCategory.getCategory_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonParams).toString());
        System.out.println("PRODUCTS : response : " + new JSONObject(jsonParams).toString());
        System.out.println("PRODUCTS : sub_cat_id" + selectedSubCategory.getSubcat_id());
        System.out.println("PRODUCTS : cat_id" + selectedCategory.getCategory_id());
        api.getMovies(body).enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                // Both indicators are hidden on any HTTP answer, including error codes, which then
                // show emptyLogo again below.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    System.out.println("PRODUCTS : " + response.body().size());
                    for (int i = 0; i < response.body().size(); i++) {
                        // Each id is found by a linear search in duplicate; e.g. a batch with ids
                        // A, B, A adds A and B once each.
                        if (!duplicate.contains(response.body().get(i).getPro_id())) {
                            duplicate.add(response.body().get(i).getPro_id());
                            productLists.add(response.body().get(i));
                        }
                        System.out.println("PRODUCTS : " + response.body().get(i).getMultipleimage());
                    }
                    mProductListAdapterPagination.notifyDataChanged();
                } else {
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // This also runs for error responses. If fewer than 10 products exist after the
                // first batch, e.g. 7, the adapter is told there is nothing more to load. An error
                // answer leaves the list at 0, which also turns paging off.
                if (productLists.size() < 10) {
                    mProductListAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                // A network failure shows emptyLogo but leaves the adapter's more-data flag
                // unchanged.
                System.out.println("PRODUCTS : " + t.getMessage());
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadMore(int lastPosition) {
        // Adds a placeholder entry marked "load" at the end, and tells the adapter about just that
        // one inserted position.
        productLists.add(new NewProductPojo("load"));
        mProductListAdapterPagination.notifyItemInserted(productLists.size() - 1);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("sub_cat_id", selectedSubCategory.getSubcat_id());
        // lastPosition is the list index computed in onLoadMore, sent under the pro_id key
        // alongside the two category ids.
        jsonParams.put("pro_id", lastPosition);
        jsonParams.put("cat_id", selectedCategory.getCategory_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonParams).toString());
        api.getMovies(body).enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                // Drops the placeholder on every answer, before appending results. This relies on
                // it still being the last entry.
                productLists.remove(productLists.size() - 1);
                // With the placeholder gone, a non-empty successful batch is merged through the
                // same pro_id filter. An empty batch turns paging off, while an error code leaves
                // the flag unchanged.
                if (response.isSuccessful()) {
                    List<NewProductPojo> result = response.body();
                    if (result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            if (!duplicate.contains(result.get(i).getPro_id())) {
                                duplicate.add(result.get(i).getPro_id());
                                productLists.add(result.get(i));
                            }
                        }
                    } else {
                        mProductListAdapterPagination.setMoreDataAvailable(false);
                    }
                }
                // A full refresh covers both the removed placeholder and any appended items.
                mProductListAdapterPagination.notifyDataChanged();
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                // On failure the placeholder is removed and emptyLogo is shown, even though
                // earlier products remain in the list.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
                productLists.remove(productLists.size() - 1);
                mProductListAdapterPagination.notifyDataChanged();
            }
        });
    }
}
