/*
 * Fetches all sub-categories from the server and shows them in a one-column list. bindObjects sets
 * up the list and the service, and bindViews finds the widgets. bindMethod then attaches an
 * AllSubcatAdapter over subCatList before calling load. Its callback adds each sub-category with a
 * new id and refreshes the adapter. Taps on items reach a listener that does nothing here.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.os.Bundle;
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
import com.jalvito.anar.adapter.AllSubcatAdapter;
import com.jalvito.anar.api.getAllSubCategory;
import com.jalvito.anar.tempModels.ModelSubCate;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForYouAct extends BaseAct {

    LinearLayout titleBarLayout;
    ImageView backButton;
    RecyclerView subCatListView;
    ProgressBar loadingBar;
    TextView emptyLogo;

    Context mContext;
    SizeUtil mSizeUtil;
    /**
     * Sub-category ids already in subCatList; repeated ids in a response are skipped.
     */
    ArrayList<String> duplicate;
    ArrayList<ModelSubCate> subCatList;
    AllSubcatAdapter mSubCategoryAdapterPagination;
    getAllSubCategory api;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_for_you;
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
        subCatList = new ArrayList<>();
        api = ServiceGenerator.createService(getAllSubCategory.class);

    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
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
        subCatListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // The click callback does nothing in this activity.
        mSubCategoryAdapterPagination = new AllSubcatAdapter(mContext, subCatList, new AllSubcatAdapter.onProductClick() {
            @Override
            public void click(int position) {
            }
        });
        subCatListView.setAdapter(mSubCategoryAdapterPagination);
        load();
    }

    private void load() {
        // No request body: the service returns the whole sub-category list in one call.
        final Call<List<ModelSubCate>> call = api.getMovies();
        call.enqueue(new Callback<List<ModelSubCate>>() {
            @Override
            public void onResponse(Call<List<ModelSubCate>> call, Response<List<ModelSubCate>> response) {
                loadingBar.setVisibility(View.GONE);
                // The empty view is hidden here and shown again only for an unsuccessful response.
                // A successful but empty response leaves both it and the loader hidden.
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        System.out.println("MAIN CATEGORY : "+response.body().get(i).getImage());
                        if (!duplicate.contains(response.body().get(i).getSubcat_id())) {
                            duplicate.add(response.body().get(i).getSubcat_id());
                            subCatList.add(response.body().get(i));
                        }
                    }
                    mSubCategoryAdapterPagination.notifyDataChanged();
                }else{
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // With fewer than 10 sub-categories, e.g. 6, the adapter is told no further page
                // exists; this also runs after an unsuccessful response.
                if (subCatList.size() < 10) {
                    mSubCategoryAdapterPagination.setMoreDataAvailable(false);

                }
            }

            @Override
            public void onFailure(Call<List<ModelSubCate>> call, Throwable t) {
                // On failure the loader is replaced by the empty view and nothing is logged.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }
}
