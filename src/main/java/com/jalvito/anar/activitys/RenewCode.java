/*
 * Shows renewal plans from the getRenew service as a one-column list, and opens PaymentAct with
 * the plan the user taps. bindObjects creates the row list, the id list and the service. bindViews
 * looks up the widgets. bindMethod attaches the adapter and starts the single request. The
 * request's callback appends plans whose id is new, hides the loading bar, and shows the empty
 * text when nothing can be listed. Adapter positions are used directly as indexes into
 * mTransectionList, so the adapter's rows must stay in the same order as that list.
 */
package com.jalvito.anar.activitys;

import android.content.Context;
import android.content.Intent;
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
import com.jalvito.anar.adapter.RenewAadpter;
import com.jalvito.anar.api.getRenew;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.fragments.RenewModel;
import com.jalvito.anar.payme.PaymentAct;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewCode extends BaseAct {


    Context mContext;
    SizeUtil mSizeUtil;
    ImageView backButton;
    RecyclerView transectionListView;
    TextView emptyLogo;
    ProgressBar loadingBar;
    LinearLayout titleBarLayout;
    RenewAadpter mTransectionWithPagination;
    getRenew api;
    /**
     * Ids already added to mTransectionList. A plan whose id is found here is skipped, so an id
     * repeated in a response produces only one row.
     */
    ArrayList<String> duplicate;
    /**
     * Rows given to the adapter in bindMethod. The click handler reads the tapped plan from this
     * list by position. It must be created before bindMethod runs, because the adapter and the
     * click handler use it.
     */
    ArrayList<RenewModel> mTransectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_renew;
    }


    @Override
    public void bindObjects(Context context) {
        this.mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        duplicate = new ArrayList<>();
        mTransectionList = new ArrayList<>();
        api = ServiceGenerator.createService(getRenew.class);
    }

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
        // A grid with one span lays the rows out as a plain single-column list.
        transectionListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mTransectionWithPagination = new RenewAadpter(mContext, mTransectionList, new onProductClick() {
            @Override
            public void click(int position) {
                // The tapped plan is sent to PaymentAct under the extra key "selectedPlanes".
                // Position 3, for example, sends mTransectionList.get(3).
                Intent i = new Intent(mContext, PaymentAct.class);
                i.putExtra("selectedPlanes", mTransectionList.get(position));
                startActivity(i);
            }
        });

        transectionListView.setAdapter(mTransectionWithPagination);

        PrefHelper mPrefHelper = new PrefHelper(mContext);

        // Reads the stored checkout user id, using an empty string when none is saved.
        load(mPrefHelper.get_STRING(Constant.checkout_user_id, ""));


    }


    private void load(String userId) {
        api.getCategory().enqueue(new Callback<List<RenewModel>>() {
            @Override
            public void onResponse(Call<List<RenewModel>> call, Response<List<RenewModel>> response) {
                // Both indicators are hidden first, so the branches below only need to turn the
                // empty text back on.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {

                        // The id check is done by equals. For example, a response with ids a, b, a
                        // adds two rows, and the second a is dropped.
                        if (duplicate.contains(response.body().get(i).getId()) == false) {
                            duplicate.add(response.body().get(i).getId());
                            mTransectionList.add(response.body().get(i));
                        }
                    }
                    // A successful response that leaves the list empty still shows the empty text.
                    if (mTransectionList.size() == 0)
                        emptyLogo.setVisibility(View.VISIBLE);

                    mTransectionWithPagination.notifyDataChanged();
                } else {
                    emptyLogo.setVisibility(View.VISIBLE);
                }
                // This runs after both successful and unsuccessful responses. Fewer than 10 rows
                // in total turns off the adapter's more-data flag. For example, 7 plans gives 7 <
                // 10, so the flag becomes false.
                if (mTransectionList.size() < 10) {
                    mTransectionWithPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<RenewModel>> call, Throwable t) {
                // On a network or conversion failure the spinner is hidden, the empty text is
                // shown, and the list is left as it was.
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.VISIBLE);
            }
        });
    }

}
