/*
 * Lists products from the getAllProducts service in one column and narrows the list as the user
 * types in the search box. bindMethod attaches the adapter and sends one request. Its response
 * appends each product whose pro_id is new to productLists. Every text change calls filter, which
 * builds a fresh list from productLists and passes it to the adapter. filter never changes
 * productLists, so clearing the box shows every product again. Text typed before the response
 * arrives filters only the products received so far.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.adapter.ProductListAdapterPagination;
import com.jalvito.anar.api.getAllProducts;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAct extends BaseAct {


    Context mContext;
    SizeUtil mSizeUtil;
    getAllProducts api;
    /**
     * pro_ids already in productLists. It stops a repeated id from adding a second row.
     */
    ArrayList < String > duplicate;
    /**
     * The full set of downloaded products, in arrival order. filter reads this list and never
     * writes to it.
     */
    ArrayList < NewProductPojo > productLists;
    TempCategory selectedCategory;
    ProductListAdapterPagination mProductListAdapterPagination;
    ProgressBar loadingBar;
    TextView emptyLogo;
    RecyclerView subCatListView;
    TextView titleTv;
    EditText edtSearch;
    LinearLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void bindObjects(Context context) {


        this.mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList < > ();
        productLists = new ArrayList < > ();
        api = ServiceGenerator.createService(getAllProducts.class);

    }

    @Override
    public void bindViews() {


        titleTv = findViewById(R.id.titleTv);
        subCatListView = findViewById(R.id.subCatListView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyLogo = findViewById(R.id.emptyLogo);
        edtSearch = findViewById(R.id.edtSearch);
        titleBar = findViewById(R.id.titleBar);

    }

    @Override
    public void bindPixel() {

        mSizeUtil.setLinearLayoutMatchWidth(titleBar, 160, 0, 0, 0, 0, 0);
      
    }

    @Override
    public void bindListener() {

        // afterTextChanged fires after every edit, deletions included, so the filter is always
        // recomputed from the whole current text. The other two callbacks do nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input
                filter(s.toString());

            }
        });


    }

    @Override
    public void bindMethod() {


        // One span per row gives a single-column list.
        subCatListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // The click callback is empty, so tapping a product does nothing.
        mProductListAdapterPagination = new ProductListAdapterPagination(mContext, productLists, new ProductListAdapterPagination.onProductClick() {
            @Override
            public void click(int position) {
            }

        });

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relaying out itself when items change.
        subCatListView.setHasFixedSize(true);

        subCatListView.setAdapter(mProductListAdapterPagination);

        load(0);

    }


    /**
     * Case-insensitive substring match on the product title. For example, "tea" keeps "Green Tea"
     * and "TEAPOT" but drops "Coffee". An empty query matches every title, so all of productLists
     * is kept. The result keeps productLists' order.
     */
    void filter(String text) {
        ArrayList < NewProductPojo > temp = new ArrayList();
        for (NewProductPojo d: productLists) {
            if (d.getPro_title().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        //update recyclerview
        mProductListAdapterPagination.updateList(temp);
    }


    private void load(int a) {
        api.getCategory().enqueue(new Callback < List < NewProductPojo >> () {
            @Override
            public void onResponse(Call < List < NewProductPojo >> call, Response < List < NewProductPojo >> response) {

                // Both indicators are hidden first, and the branches below show the empty text
                // again where needed.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.body() != null) {
                    System.out.println("PRODUCTS : " + response.body().size());
                }
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {


                        // The dedup check uses pro_id. The multipleimage log below it still runs
                        // for every item, including the duplicates that were skipped.
                        if (duplicate.contains(response.body().get(i).getPro_id()) == false) {
                            duplicate.add(response.body().get(i).getPro_id());
                            productLists.add(response.body().get(i));
                        }
                        System.out.println("PRODUCTS : " + response.body().get(i).getMultipleimage());
                    }
                    // A single notify after the loop redraws all appended rows at once.
                    mProductListAdapterPagination.notifyDataChanged();
                } else {
                    // A non-2xx response adds nothing and shows the empty text.
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // Fewer than 10 products in total turns off the adapter's more-data flag. For
                // example, 4 products gives 4 < 10, so the flag becomes false.
                if (productLists.size() < 10) {
                    mProductListAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call < List < NewProductPojo >> call, Throwable t) {
                // A failed call logs its message, hides the spinner, shows the empty text and
                // leaves productLists as it was.
                System.out.println("PRODUCTS : " + t.getMessage());
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search;
    }

}
