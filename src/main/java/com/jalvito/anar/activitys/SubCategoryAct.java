/*
 * Shows the subcategories of the category passed in the starting intent as a two-column grid, and
 * opens ProductListAct for the tapped one. bindMethod reads that category, sets up the adapter
 * with a click handler and a load-more listener, and then calls load(0). Both load and loadMore
 * send a JSON body with sub_cat_id and cat_id, and append each subcategory whose subcat_id is not
 * yet in duplicate. After the first page the first row is also copied into index 2, which the span
 * lookup draws across both columns. Each load-more request adds a placeholder row before the call
 * and removes it in the callback.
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
import com.jalvito.anar.adapter.SubCategoryAdapterPagination;
import com.jalvito.anar.api.SubCategoryApi;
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

public class SubCategoryAct extends BaseAct {


    Context mContext;
    SizeUtil mSizeUtil;
    SubCategoryApi api;
    /**
     * subcat_ids already added. The copy inserted at index 2 is not recorded here, so its id
     * appears only once.
     */
    ArrayList < String > duplicate;
    /**
     * Rows in adapter order. The list also holds the copy at index 2 and, while a load-more
     * request is pending, the "load" placeholder at the end.
     */
    ArrayList < ModelSubCate > subCatList;
    /**
     * The category from the starting intent. Its id goes into every request and into every
     * ProductListAct intent.
     */
    TempCategory selectedCategory;
    SubCategoryAdapterPagination mSubCategoryAdapterPagination;
    ProgressBar loadingBar;
    TextView emptyLogo;
    RecyclerView subCatListView;
    TextView titleTv;
    LinearLayout titleBarLayout;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void bindObjects(Context context) {

        this.mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList < > ();
        subCatList = new ArrayList < > ();
        api = ServiceGenerator.createService(SubCategoryApi.class);

    }

    @Override
    public void bindViews() {


        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);
        subCatListView = findViewById(R.id.subCatListView);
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


        // Two columns. Every row takes one span except index 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

        // the item at position 2 spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {


                // For example, rows A, B, A, C are laid out as A and B side by side, then A across
                // the whole row, then C alone in the next row.
                if (position == 2) {
                    return 2;
                } else {
                    return 1;
                }


            }
        });
        subCatListView.setLayoutManager(layoutManager);

        // Without extras nothing further happens: no adapter is attached and no request is sent.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {

            // The caller must put a TempCategory under the "selectedCategory" key. The cast fails
            // for any other type.
            selectedCategory = (TempCategory) bundle1.getSerializable("selectedCategory");
            titleTv.setText(selectedCategory.getName());

            mSubCategoryAdapterPagination = new SubCategoryAdapterPagination(mContext, subCatList, new SubCategoryAdapterPagination.onProductClick() {
                @Override
                public void click(int position) {


                    // The parent category and the tapped row are both passed on. Tapping position
                    // 2 sends the copy of the first subcategory, so it opens the same products as
                    // position 0.
                    Intent i = new Intent(mContext, ProductListAct.class);
                    i.putExtra("selectedCategory", selectedCategory);
                    i.putExtra("selectedSubCategory", subCatList.get(position));

                    startActivity(i);

                }

            });
            mSubCategoryAdapterPagination.setLoadMoreListener(new SubCategoryAdapterPagination.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // post delays the work to a later pass of the view's message queue, so
                    // subCatList and the adapter are not changed while the adapter's load-more
                    // callback is still running.
                    subCatListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The last index is sent as sub_cat_id. For example, with 12 rows
                            // loadMore(11) is called, before the placeholder has been added.
                            int index = subCatList.size() - 1;
                            System.out.println("MAIN CATEGORY : load more " + index);
                            loadMore(index);
                        }
                    });
                }
            });

            subCatListView.setHasFixedSize(true);

            subCatListView.setAdapter(mSubCategoryAdapterPagination);

            // The first page is requested with sub_cat_id 0.
            load(0);
        }


    }


    private void load(int a) {


        // Builds {"sub_cat_id": a, "cat_id": category id} and sends it as a JSON request body.
        // ArrayMap is the Android map type, and JSONObject reads its entries.
        Map < String, Object > jsonParams = new ArrayMap < > ();
        jsonParams.put("sub_cat_id", a);
        jsonParams.put("cat_id", selectedCategory.getCategory_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());

        System.out.println("SUB CAT : response : " + (new JSONObject(jsonParams)).toString());

        api.getMovies(body).enqueue(new Callback < List < ModelSubCate >> () {
            @Override
            public void onResponse(Call < List < ModelSubCate >> call, Response < List < ModelSubCate >> response) {

                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        System.out.println("MAIN CATEGORY : " + response.body().get(i).getOffer_image());

                        // Dedup uses subcat_id, compared with equals. Ids repeated in the
                        // response, or already loaded, are skipped.
                        if (duplicate.contains(response.body().get(i).getSubcat_id()) == false) {
                            duplicate.add(response.body().get(i).getSubcat_id());
                            subCatList.add(response.body().get(i));
                        }
                    }

                    // This only happens when there are more than two rows. The first row is
                    // inserted again at index 2, which pushes the old index 2 and every later row
                    // down by one. For example, A, B, C becomes A, B, A, C.
                    if (subCatList.size() > 2) {
                        subCatList.add(2, subCatList.get(0));
                    }
                    mSubCategoryAdapterPagination.notifyDataChanged();
                } else {
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // The count includes the inserted copy. For example, 8 unique rows become 9, and 9
                // < 10 turns the more-data flag off. 9 unique rows become 10, and the flag is left
                // unchanged.
                if (subCatList.size() < 10) {
                    mSubCategoryAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call < List < ModelSubCate >> call, Throwable t) {
                // A failed first load hides the spinner and shows the empty text, with the list
                // still empty.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }


    private void loadMore(int a) {
        // Placeholder row for the adapter to show while loading. It must stay the last element,
        // because every response, and a failure, removes the last element.
        subCatList.add(new ModelSubCate("load"));
        // notifyItemInserted tells the adapter about only the new last row, so the other rows are
        // not rebound.
        mSubCategoryAdapterPagination.notifyItemInserted(subCatList.size() - 1);

        // Same body shape as load. Here a is the last index at the moment the load-more request
        // was triggered.
        Map < String, Object > jsonParams = new ArrayMap < > ();
        jsonParams.put("sub_cat_id", a);
        jsonParams.put("cat_id", selectedCategory.getCategory_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());

        api.getMovies(body).enqueue(new Callback < List < ModelSubCate >> () {
            @Override
            public void onResponse(Call < List < ModelSubCate >> call, Response < List < ModelSubCate >> response) {

                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                // Removes the placeholder before any new rows are appended. It only works while
                // the placeholder is still last.
                subCatList.remove(subCatList.size() - 1);
                // A non-2xx response appends nothing and leaves the more-data flag as it was.
                if (response.isSuccessful()) {
                    List < ModelSubCate > scoreList = response.body();
                    // Within loadMore, only an empty successful page turns paging off. A page
                    // whose ids are all known keeps paging on, even though it adds no rows.
                    if (scoreList.size() > 0) {
                        for (int i = 0; i < scoreList.size(); i++) {
                            if (duplicate.contains(scoreList.get(i).getSubcat_id()) == false) {
                                duplicate.add(scoreList.get(i).getSubcat_id());
                                subCatList.add(scoreList.get(i));
                            }

                        }
                    } else {
                        mSubCategoryAdapterPagination.setMoreDataAvailable(false);
                    }
                }
                // Redraws after the placeholder is removed and any new rows are appended. This
                // runs for both successful and non-2xx responses.
                mSubCategoryAdapterPagination.notifyDataChanged();
            }

            @Override
            public void onFailure(Call < List < ModelSubCate >> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
                // On failure the placeholder is still removed and the list redrawn. The more-data
                // flag is left as it was.
                subCatList.remove(subCatList.size() - 1);
                mSubCategoryAdapterPagination.notifyDataChanged();
            }
        });
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sub_category;
    }
}
