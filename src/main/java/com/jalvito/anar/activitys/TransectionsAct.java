/*
 * Shows the signed-in user's transactions in a single-column RecyclerView backed by
 * TransectionWithPagination, fetched once from the getTransection service. bindObjects creates the
 * list, SizeUtil and service, and bindViews looks up the widgets. bindMethod builds the adapter
 * over that same list and calls load, so bindObjects and bindViews must both have run before it.
 * load posts the user id as JSON; its callback appends the results to the shared list, sets the
 * loading bar and empty label, and tells the adapter whether more pages exist.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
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
import com.jalvito.anar.adapter.TransectionWithPagination;
import com.jalvito.anar.api.getTransection;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.models.TransectionModel;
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

public class TransectionsAct extends BaseAct {
    Context mContext;
    SizeUtil mSizeUtil;
    getTransection api;

    ArrayList<String> duplicate;
    /**
     * The activity owns this list and shares it by reference with the adapter; load appends to it
     * and then notifies the adapter instead of handing over a new list.
     */
    ArrayList<TransectionModel> mTransectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_transections;
    }

    @Override
    public void bindObjects(Context ctx) {
        mContext = ctx;
        mSizeUtil = new SizeUtil(mContext);

        duplicate = new ArrayList<>();
        mTransectionList = new ArrayList<>();

        api = ServiceGenerator.createService(getTransection.class);
    }

    LinearLayout titleBarLayout;
    ImageView backButton;
    RecyclerView transectionListView;
    TextView emptyLogo;
    ProgressBar loadingBar;

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        transectionListView = findViewById(R.id.transectionListView);
        emptyLogo = findViewById(R.id.emptyLogo);
        loadingBar = findViewById(R.id.loadingBar);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0,0,0,0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0,30, 30,0, Gravity.CENTER);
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
        // A span count of 1 lays the grid out as a plain vertical list.
        transectionListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mTransectionWithPagination = new TransectionWithPagination(mContext, mTransectionList, new onProductClick() {
            @Override
            public void click(int pos) {
            }
        });
        transectionListView.setAdapter(mTransectionWithPagination);

        // The user id is the value saved under checkout_user_id at login, with any double quotes
        // stripped; when nothing is saved, the empty default is sent as the id.
        load(new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""));
    }

    TransectionWithPagination mTransectionWithPagination;
    private void load(String userId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", userId);
        // The body is a JSON object with the single key user_id, for example {"user_id":"42"},
        // sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());
        System.out.println("MAIN CATEGORY : " + (new JSONObject(map)));

        Call<List<TransectionModel>> call = api.getCategory(body);
        call.enqueue(new Callback<List<TransectionModel>>() {
            @Override
            public void onResponse(Call<List<TransectionModel>> call, Response<List<TransectionModel>> response) {
                // Both indicators are hidden first, so the empty label comes back only when the
                // branches below decide it should.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Items are appended, not replaced, so anything already in the list is kept.
                    for (int i = 0; i < response.body().size(); i++) {
                        mTransectionList.add(response.body().get(i));
                    }
                    if(mTransectionList.size() == 0) {
                        emptyLogo.setVisibility(View.VISIBLE);
                    }
                    mTransectionWithPagination.notifyDataChanged(); // notify the adapter that we have new items
                } else {
                    emptyLogo.setVisibility(View.VISIBLE);
                }

                // This check runs after both successful and unsuccessful responses. With 7 items,
                // 7 < 10 turns further pages off, and an error response leaves 0, which does the
                // same. Exactly 10 items leaves the adapter's flag as it was.
                if (mTransectionList.size() < 10) {
                    // Fewer than 10 items loaded, no more items to load
                    mTransectionWithPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<TransectionModel>> call, Throwable t) {
                // A network failure leaves the list and the adapter's more-data flag untouched;
                // only the indicators change.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }
}
